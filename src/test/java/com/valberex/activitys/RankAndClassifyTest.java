/*
 * Robolectric tests of the song ranking, ringtone ranking and ringtone category pages opened from
 * HomeActivity's buttons, and of XListView's pull-to-refresh and load-more. home() clears the
 * static fragment fields and builds home; open() taps a button and runs the main looper, then
 * returns the view of HomeActivity.currentFragment. The list helpers shift every position by one
 * because an XListView's adapter puts a header row before the data and a footer after it. pull and
 * loadMore feed touch events and taps the way a finger would, and bar finds the cursor by drawing
 * it into a bitmap.
 */
package com.valberex.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valberex.Host;
import com.valberex.R;
import com.valberex.bean.MusicBean;
import com.valberex.bean.MusicRankBean;
import com.valberex.view.CursorView;
import com.valberex.view.XListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Song ranking, ringtone ranking and categories (issue 5), opened from home's buttons. */
@RunWith(RobolectricTestRunner.class)
public class RankAndClassifyTest {

	/** Home as the start opens it; the rank/classify pages are made anew by its buttons. */
	static HomeActivity home() {
		Host.up();
		// The fragments are static, so without this a test would reuse fragments, and their views,
		// left over from an earlier test.
		HomeActivity.musicRankFragment = null;
		HomeActivity.ringtoneRankFragment = null;
		HomeActivity.ringtoneClassifyFragment = null;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AdapterView<?> banner = home.findViewById(R.id.banner_gallery);
		// The test waits until the banner has its adapter before touching it.
		Host.waitFor(() -> banner.getAdapter() != null);
		// A finger on the banner stops its auto-advance: under the host's still clock that
		// fling would never end.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		return home;
	}

	static View open(HomeActivity home, int button) {
		home.findViewById(button).performClick();
		// Running the looper lets the fragment switch finish before currentFragment is read.
		shadowOf(Looper.getMainLooper()).idle();
		return HomeActivity.currentFragment.getView();
	}

	/** Rows of an XListView, without its header and footer; -1 before it has an adapter. */
	static int rows(ListView list) {
		// One header plus one footer gives the minus 2, so an XListView with an adapter but no
		// data gives 0. A null list, as findViewById returns before the pager has made that page,
		// gives -1.
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	static View row(ListView list, int i) {
		// The +1 skips the header row; name() below uses the same shift.
		return list.getAdapter().getView(i + 1, null, list);
	}

	static String name(ListView list, int i) {
		return ((MusicBean) list.getAdapter().getItem(i + 1)).getMusicName();
	}

	static Object inner(ListView list) {
		// The cast holds because the list wraps its adapter for the header and footer. The wrapped
		// adapter changes identity when the list's data is replaced, which is what the assertSame
		// checks rely on.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static View footer(ListView list) {
		// The last position is always the footer.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Taps the footer and waits until the list has stopped loading. */
	static void loadMore(ListView list) {
		// The hint view is looked up before the tap, and becomes visible again once loading has
		// stopped.
		View hint = footer(list).findViewById(R.id.xlistview_footer_hint_textview);
		footer(list).performClick();
		Host.waitFor(() -> hint.getVisibility() == View.VISIBLE);
	}

	/** A finger pulls the list down by dy pixels and lets go. */
	static void pull(XListView list, int dy) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The MOVE and UP events sit dy pixels below the DOWN point at y=10, with event times 0,
		// 10 and 20.
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	static Intent player(HomeActivity home, ListView list, int i) {
		row(list, i).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MusicPlayActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Where the cursor bar is drawn: its first yellow pixel. */
	static int bar(CursorView cursor) {
		Bitmap bitmap = Bitmap.createBitmap(cursor.getWidth(), cursor.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing into a bitmap, then scanning row y=1 from the left, gives the x of the first
		// yellow pixel, or -1 if there is none.
		cursor.draw(new Canvas(bitmap));
		int yellow = cursor.getResources().getColor(R.color.color_yellow);
		for (int x = 0; x < bitmap.getWidth(); x++) {
			if (bitmap.getPixel(x, 1) == yellow) {
				return x;
			}
		}
		return -1;
	}

	@Test
	public void songRankingShowsChartsWithTopSongsAndOpensTheirLists() {
		HomeActivity home = home();
		ListView charts = open(home, R.id.home_gequpaihang).findViewById(R.id.musicrank_listview);
		// The wait also needs item 2's song list, because the chart counts can arrive before their
		// top songs.
		Host.waitFor(() -> charts.getAdapter() != null && charts.getAdapter().getCount() == 3
				&& ((MusicRankBean) charts.getAdapter().getItem(2)).getMusicBeanList() != null);
		View hot = charts.getAdapter().getView(1, null, charts);
		assertEquals("热歌榜", ((TextView) hot.findViewById(R.id.musicrank_rankname)).getText().toString());
		// Each top-song line reads "rank name -- singer".
		assertEquals("1 老街 -- 王一帆", ((TextView) hot.findViewById(R.id.musicrank_music_1)).getText().toString());
		assertEquals("3 茉莉 -- 苏晴", ((TextView) hot.findViewById(R.id.musicrank_music_3)).getText().toString());

		hot.performClick();
		Intent chart = shadowOf(home).getNextStartedActivity();
		// The child screen is built from the very Intent that the tap on the chart started.
		MusicRankChildActivity child = Robolectric.buildActivity(MusicRankChildActivity.class, chart).setup().get();
		XListView songs = child.findViewById(R.id.musicrankchildfragment_listview);
		assertEquals("热歌榜", ((TextView) child.findViewById(R.id.musicrankchildfragment_title)).getText().toString());
		assertEquals(7, rows(songs));
		// Tapping row 1 passes the whole 7-song list with index 1, not just the one song.
		Intent play = player(home, songs, 1);
		assertEquals(7, ((ArrayList<?>) play.getSerializableExtra("musiclist")).size());
		assertEquals(1, play.getIntExtra("musicindex", -1));

		// a chart tapped before its songs came: the list screen fetches them
		MusicRankBean bare = new MusicRankBean();
		bare.setRankId("10003");
		bare.setRankName("经典榜");
		child = Robolectric.buildActivity(MusicRankChildActivity.class,
				new Intent(home, MusicRankChildActivity.class).putExtra("rankbean", bare)).setup().get();
		XListView fetched = child.findViewById(R.id.musicrankchildfragment_listview);
		// The bare bean carries no songs, so the 5 rows can only come from the screen's own fetch.
		Host.waitFor(() -> rows(fetched) == 5);
		assertEquals("远方的信", name(fetched, 0));
	}

	@Test
	public void ringtoneRankingLoadsEachTabWhenFirstShown() {
		HomeActivity home = home();
		View page = open(home, R.id.home_cailingpaihang);
		ViewPager pager = page.findViewById(R.id.ringtonerank_viewpager);
		CursorView cursor = page.findViewById(R.id.ringtonerank_titleline);
		Host.waitFor(() -> rows(pager.findViewById(0)) == 20);
		// The second tab has its adapter but no rows, because it loads only when first shown.
		assertEquals(0, rows(pager.findViewById(1)));
		int start = bar(cursor);

		// a finger drags the pager left: the bar moves along; let go, the next tab is shown
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 250, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
		assertTrue(bar(cursor) > start);
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(1, pager.getCurrentItem());
		int yellow = home.getResources().getColor(R.color.color_yellow);
		int white = home.getResources().getColor(R.color.color_white);
		// Looked up from page, ids 0 and 1 give the tab titles as TextViews; looked up from pager,
		// the same ids give the lists.
		assertEquals(yellow, ((TextView) page.findViewById(1)).getCurrentTextColor());
		assertEquals(white, ((TextView) page.findViewById(0)).getCurrentTextColor());
		Host.waitFor(() -> rows(pager.findViewById(1)) == 6);
		assertEquals("晴天的风", name(pager.findViewById(1), 0));

		Intent play = player(home, pager.findViewById(1), 2);
		assertEquals("茉莉", ((MusicBean) ((ArrayList<?>) play.getSerializableExtra("musiclist")).get(2)).getMusicName());
		// The list sent to the player is the whole tab, and the index is the tapped row.
		assertEquals(2, play.getIntExtra("musicindex", -1));
	}

	@Test
	public void categoriesGiveATitleAndAListEach() {
		HomeActivity home = home();
		View page = open(home, R.id.home_cailingfenlei);
		LinearLayout titles = page.findViewById(R.id.ringtoneclassify_horizonlayout);
		ViewPager pager = page.findViewById(R.id.ringtoneclassify_viewpager);
		Host.waitFor(() -> rows(pager.findViewById(0)) == 11);
		// the backend's entries without an id or a name are left out
		assertEquals(3, titles.getChildCount());
		assertEquals("经典", ((TextView) titles.getChildAt(1)).getText().toString());
		assertEquals("影视", ((TextView) titles.getChildAt(2)).getText().toString());
		// As on the ranking page, the second category list stays empty until its tab is shown.
		assertEquals(0, rows(pager.findViewById(1)));

		// Tapping a title moves the pager to that tab and swaps the title colours.
		titles.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(home.getResources().getColor(R.color.color_yellow), ((TextView) titles.getChildAt(1)).getCurrentTextColor());
		assertEquals(home.getResources().getColor(R.color.color_white), ((TextView) titles.getChildAt(0)).getCurrentTextColor());
		Host.waitFor(() -> rows(pager.findViewById(1)) == 7);
		Intent play = player(home, pager.findViewById(1), 0);
		assertEquals("Morning Tea", ((MusicBean) ((ArrayList<?>) play.getSerializableExtra("musiclist")).get(0)).getMusicName());
	}

	@Test
	public void xListViewCallsRefreshAndLoadMoreAndResetsAfterwards() {
		Host.up();
		MusicRankBean bare = new MusicRankBean();
		bare.setRankId("10001");
		bare.setRankName("新歌榜");
		MusicRankChildActivity child = Robolectric.buildActivity(MusicRankChildActivity.class,
				new Intent().putExtra("rankbean", bare)).setup().get();
		XListView list = child.findViewById(R.id.musicrankchildfragment_listview);
		Host.waitFor(() -> rows(list) == 6);
		View header = list.getAdapter().getView(0, null, list);
		TextView hint = header.findViewById(R.id.xlistview_header_hint_textview);

		// a short pull folds back without refreshing
		Object shown = inner(list);
		// A 60-pixel pull is too short to refresh: the header folds back to height 0 and the
		// wrapped adapter is the same object as before.
		pull(list, 60);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, header.getLayoutParams().height);
		assertSame(shown, inner(list));

		// pulled past the header: refreshing until the answer stops it
		pull(list, 300);
		assertEquals(child.getString(R.string.xlistview_header_hint_loading), hint.getText().toString());
		// The refresh has ended once a new wrapped adapter has been set.
		Host.waitFor(() -> inner(list) != shown);
		assertEquals(0, header.getLayoutParams().height);
		assertEquals(child.getString(R.string.xlistview_header_hint_normal), hint.getText().toString());
		assertEquals(6, rows(list));

		// the footer: each tap loads more once the last load has stopped
		ShadowToast.reset();
		footer(list).performClick();
		footer(list).performClick();
		// Both taps show a toast, so the first load has already stopped when the second tap comes.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("加载已经完成,暂无更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, footer(list).findViewById(R.id.xlistview_footer_hint_textview).getVisibility());
	}

	@Test
	public void listsPageOnFromTheRowsTheyHold() {
		HomeActivity home = home();
		ViewPager pager = open(home, R.id.home_cailingpaihang).findViewById(R.id.ringtonerank_viewpager);
		XListView newest = pager.findViewById(0);
		Host.waitFor(() -> rows(newest) == 20);
		footer(newest).performClick(); // a second tap while loading asks nothing more
		loadMore(newest);
		// The first page held 20 rows and load-more added 2, giving 22.
		assertEquals(22, rows(newest));
		assertEquals("晚风轻吟", name(newest, 18));
		assertEquals("茶香人家", name(newest, 20));
		loadMore(newest);
		// A further load adds nothing, so there are still 22 rows.
		assertEquals(22, rows(newest));
		pull(newest, 300);
		// Refreshing drops the extra rows and goes back to the first 20.
		Host.waitFor(() -> rows(newest) == 20);

		// The ranking page's back control is tapped before the categories are opened.
		HomeActivity.currentFragment.getView().findViewById(R.id.ringtonerank_fanhui).performClick();
		pager = open(home, R.id.home_cailingfenlei).findViewById(R.id.ringtoneclassify_viewpager);
		// The lambda below needs an effectively final variable, and pager is reassigned, hence the
		// copy.
		ViewPager classify = pager;
		// the lists are made once the titles have come
		Host.waitFor(() -> rows(classify.findViewById(0)) == 11);
		XListView pop = pager.findViewById(0);
		Object shown = inner(pop);
		loadMore(pop);
		// Load-more on this list returns no new rows, so the wrapped adapter stays the same object
		// and row 10 is still the last of the 11.
		assertSame(shown, inner(pop));
		assertEquals(11, rows(pop));
		assertEquals("山海", name(pop, 10));
	}
}
