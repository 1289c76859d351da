/*
 * Drives the search screen under Robolectric: each test builds SearchActivity through search,
 * enters a keyword or taps a hot word, and waits for the asynchronous answer before checking the
 * shared XListView. The helpers rows, name, loadMore and footer come from RankAndClassifyTest. The
 * last test adds songs to the catalogue map, reached by reflection, and removes them in a finally
 * block so later tests see the catalogue unchanged.
 */
package com.valberex.activitys;

import static com.valberex.activitys.RankAndClassifyTest.footer;
import static com.valberex.activitys.RankAndClassifyTest.home;
import static com.valberex.activitys.RankAndClassifyTest.loadMore;
import static com.valberex.activitys.RankAndClassifyTest.name;
import static com.valberex.activitys.RankAndClassifyTest.open;
import static com.valberex.activitys.RankAndClassifyTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valberex.Host;
import com.valberex.R;
import com.valberex.view.XListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search (issue 5): keyword, hot words, results, next pages, nothing found. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private static SearchActivity search(Intent intent) {
		Host.up();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		return search;
	}

	/** Taps the button (the search button, or a hot word) and waits for the answer. */
	private static XListView tap(SearchActivity search, int button) {
		XListView list = search.findViewById(R.id.searchactivity_listview);
		// The adapter shown before the click is kept so the wait can tell a new result set from
		// the old one.
		Object shown = list.getAdapter();
		search.findViewById(button).performClick();
		// A search that finds nothing may leave the adapter in place, so the 查无结果 hint is the
		// second condition that ends the wait.
		Host.waitFor(() -> list.getAdapter() != shown || text(search, R.id.searchactivity_remensousuoorwujieguo).equals("查无结果"));
		return list;
	}

	private static XListView find(SearchActivity search, String keys) {
		((TextView) search.findViewById(R.id.searchactivity_shuru)).setText(keys);
		return tap(search, R.id.searchactivity_sousuobtn);
	}

	private static String text(SearchActivity search, int id) {
		return ((TextView) search.findViewById(id)).getText().toString();
	}

	@Test
	public void searchFindsSongsBySongOrSingerAndByHotWords() {
		HomeActivity home = home();
		// Search is opened from the ranking page on home, and the intent it starts is reused to
		// build SearchActivity, so the real launch path is tested.
		open(home, R.id.home_gequpaihang).findViewById(R.id.musicrank_sousuo).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
		SearchActivity search = search(started);
		// Hot words arrive asynchronously; the wait is on the fourth slot before the first slot is
		// read.
		Host.waitFor(() -> text(search, R.id.searchactivity_remen_4).equals("城南旧事"));
		assertEquals("林小雨", text(search, R.id.searchactivity_remen_1));

		((TextView) search.findViewById(R.id.searchactivity_shuru)).setText(" ");
		// performClick is called directly because a blank keyword only raises a toast and gives
		// tap no answer to wait for.
		search.findViewById(R.id.searchactivity_sousuobtn).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		XListView list = find(search, "陈思远");
		assertEquals(View.GONE, search.findViewById(R.id.searchactivity_remensousuolayout).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(3, rows(list));
		// The lower-case summer finds Summer Road, so matching ignores case.
		find(search, "summer");
		assertEquals("Summer Road", name(list, 0));

		// Tapping hot word 1 (林小雨) runs a search for it in the same list.
		tap(search, R.id.searchactivity_remen_1);
		assertEquals(4, rows(list));
		assertEquals("晴天的风", name(list, 0));
	}

	@Test
	public void searchSaysNothingFoundWhenTheCatalogueHasNoMatch() {
		// A null intent opens the screen as if started without extras.
		SearchActivity search = search(null);
		XListView list = find(search, "没有这首歌");
		assertEquals("查无结果", text(search, R.id.searchactivity_remensousuoorwujieguo));
		assertEquals(View.VISIBLE, search.findViewById(R.id.searchactivity_remensousuolayout).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.searchactivity_guanjianzilayout).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void loadMoreAsksForThePageAfterTheRowsShown() throws Exception {
		// 21 more songs in the SDK stand-in's catalogue whose names hold the keyword
		Class<?> catalog = Class.forName("com.cmsc.cmmusic.common.Catalog");
		Method get = catalog.getDeclaredMethod("get");
		// Catalog, get and songs are not public, so each needs setAccessible; get returns the one
		// catalogue kept for the whole process, which is the one the activity reads.
		get.setAccessible(true);
		Field field = catalog.getDeclaredField("songs");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, JSONObject> songs = (Map<String, JSONObject>) field.get(get.invoke(null));
		JSONObject model = songs.get("600001");
		try {
			// Keys run 70001 to 700021 and names 回声 1 to 回声 21; the LinkedHashMap keeps that
			// order, so 回声 21 is last.
			for (int i = 1; i <= 21; i++) {
				JSONObject song = (JSONObject) model.clone();
				songs.put("7000" + i, song.fluentPut("musicId", "7000" + i).fluentPut("songName", "回声 " + i));
			}
			SearchActivity search = search(null);
			XListView list = find(search, "回声");
			// With 20 rows per page, page 2 starts at (2 - 1) * 20 = 20 and holds only the 21st
			// song.
			assertEquals(20, rows(list));
			loadMore(list);
			assertEquals(21, rows(list));
			assertEquals("回声 21", name(list, 20));
			// Page 3 would start at 40, past the 21 songs, so it is empty, the count stays 21 and
			// the footer hint shows.
			loadMore(list);
			assertEquals(21, rows(list));
			assertEquals(View.VISIBLE, footer(list).findViewById(R.id.xlistview_footer_hint_textview).getVisibility());
		} finally {
			// Every added key starts with 7000, so this removes exactly what the loop put in.
			songs.keySet().removeIf(id -> id.startsWith("7000"));
		}
	}
}
