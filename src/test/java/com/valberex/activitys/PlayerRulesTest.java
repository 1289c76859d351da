/*
 * Robolectric tests of the player's rules: how LyricView picks its current line from a time, how
 * PlayerService treats a new source in each MediaPlayer state, how an error resets the player and
 * its screen, and how MusicPlayActivity drops replies for a song that is no longer current. They
 * reuse MusicPlayActivityTest's build, song, withUrl and plays helpers and its static player
 * field. A ShadowMediaPlayer create listener set in up() keeps that field pointing at the shadow
 * of the newest MediaPlayer. close() destroys whatever activity a test has built.
 */
package com.valberex.activitys;

import static com.valberex.activitys.MusicPlayActivityTest.build;
import static com.valberex.activitys.MusicPlayActivityTest.plays;
import static com.valberex.activitys.MusicPlayActivityTest.song;
import static com.valberex.activitys.MusicPlayActivityTest.withUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.valberex.Host;
import com.valberex.R;
import com.valberex.bean.MusicBean;
import com.valberex.player.PlayerService;
import com.valberex.service.cmcc.CmccCheckAndInitService;
import com.valberex.view.LyricView;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** The rules the player rests on (issue 6): lyric lines over time, PlayerService's states, stale replies. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

	private ActivityController<MusicPlayActivity> controller;

	@Before
	public void up() {
		Host.up();
		// Clearing the field first means a test only ever sees players created after it began;
		// when more than one is made, the last created wins.
		MusicPlayActivityTest.player = null;
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> MusicPlayActivityTest.player = shadow);
	}

	@After
	public void close() {
		// Tests that never build an activity leave controller null.
		if (controller != null) {
			controller.destroy();
		}
	}

	private static String lrc(String name) {
		// The server address comes from the valberex.server system property; if that property is
		// unset, the URL starts with "null".
		return System.getProperty("valberex.server") + "/lrc/" + name;
	}

	@Test
	public void lyricViewKeepsTheCurrentLineAsTimePassesAndAfterASeek() {
		LyricView view = new LyricView(RuntimeEnvironment.getApplication());
		// The lines are added out of time order into an unordered HashMap, so the view has to sort
		// them by time itself.
		HashMap<Long, String> lines = new HashMap<Long, String>();
		lines.put(3000L, "二");
		lines.put(1000L, "一");
		lines.put(5000L, "三");
		view.setLrc(lines);
		// index 0 is the blank before the first line, index i the i-th line by time
		int[][] steps = { { 0, 0 }, { 1000, 1 }, { 2900, 1 }, { 3000, 2 }, { 5100, 3 }, { 60000, 3 } };
		for (int[] step : steps) {
			view.updateIndex(step[0]);
			assertEquals("at " + step[0], step[1], view.index);
		}
		view.setProcess(3500);
		assertEquals(2, view.index);
		view.setProcess(500);
		assertEquals(0, view.index);
		view.updateIndex(1200);
		assertEquals(1, view.index);
	}

	@Test
	public void playerServiceTakesASourceOnlyFromIdle() {
		PlayerService service = Robolectric.setupService(PlayerService.class);
		service.init(withUrl(song("600001", "晴天的风", "林小雨")));
		// The first init moves the new player into PREPARING.
		assertEquals(State.PREPARING, MusicPlayActivityTest.player.getState());
		// still preparing the first: the second source is not taken
		service.init(withUrl(song("600003", "远方的信", "林小雨")));
		// Running the main looper lets the preparation finish, and the first song is still the one
		// playing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(plays("600001"));
		// playing is reset to idle first, then the new source is prepared and started
		service.init(withUrl(song("600003", "远方的信", "林小雨")));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(plays("600003"));
	}

	@Test
	public void anErrorResetsThePlayerAndTheScreenAndTheNextSongPlays() {
		MusicBean first = withUrl(song("600001", "晴天的风", "林小雨"));
		first.setLrcUrl(lrc("600001.lrc"));
		controller = build(0, first, withUrl(song("600003", "远方的信", "林小雨"))).setup();
		MusicPlayActivity a = controller.get();
		LyricView lyrics = a.findViewById(R.id.musicplayactivity_geci);
		// The test waits for both playback and loaded lyrics, so that the reset after the error
		// can be seen on both.
		Host.waitFor(() -> plays("600001") && lyrics.isHasLrc());
		MusicPlayActivityTest.player.invokeErrorListener(1, 0);
		// After the error, the total time shows zero, the lyrics are cleared and the static
		// running flag is false.
		assertEquals("00:00", ((TextView) a.findViewById(R.id.musicplayactivity_playtotaltime)).getText().toString());
		assertFalse(lyrics.isHasLrc());
		assertFalse(MusicPlayActivity.running);
		// The next button still works after the reset.
		a.findViewById(R.id.musicplayactivity_xiayishou).performClick();
		Host.waitFor(() -> plays("600003"));
	}

	@Test
	public void repliesForASongNoLongerCurrentAreDropped() throws Exception {
		// as a list gives it: a lyric URL but no listen address yet
		MusicBean first = song("600001", "晴天的风", "林小雨");
		first.setLrcUrl(lrc("600001.lrc"));
		MusicBean second = withUrl(song("600003", "远方的信", "林小雨"));
		// A price of "150" is shown as 1.50 per song (150 / 100), which is what the dialog check
		// at the end looks for.
		second.setPrice("150");
		// created without running the main looper: every reply waits until the user has moved on
		controller = build(0, first, second).create();
		MusicPlayActivity a = controller.get();
		HashMap<String, String> query = new HashMap<String, String>();
		query.put("musicid", "600001");
		// Both reply threads are made for index 0, the first song, and joined, so their replies
		// are queued before the user moves on.
		Thread address = a.new GetListendAddrThread(a, 0, query);
		Thread lyric = a.new GetLrcThread(a, 0);
		address.start();
		lyric.start();
		address.join();
		lyric.join();
		// The tap makes the second song current while the first song's replies are still waiting.
		a.findViewById(R.id.musicplayactivity_xiayishou).performClick();
		// the first song's SDK check (started by onCreate) has answered too
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof CmccCheckAndInitService) {
				t.join();
			}
		}
		// Moving through the lifecycle lets the queued replies run; by then the current index is
		// 1, so every reply meant for index 0 must be dropped.
		controller.start().resume().visible();
		Host.waitFor(() -> plays("600003"));
		LyricView lyrics = a.findViewById(R.id.musicplayactivity_geci);
		// The first song's lyrics were not applied; the second song has none, so the view shows
		// the empty-lyrics text.
		assertFalse(lyrics.isHasLrc());
		assertEquals("暂无歌词", lyrics.getText().toString());
		a.findViewById(R.id.musicplayactivity_zifeitishi).performClick();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The tariff dialog shows the second song's price, not anything left over from the first.
		assertTrue(message, message.contains("彩铃资费：1.50元/首"));
	}
}
