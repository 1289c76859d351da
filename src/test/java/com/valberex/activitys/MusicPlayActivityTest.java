/*
 * Opens MusicPlayActivity with an intent carrying "musiclist" and "musicindex", as the lists do,
 * and checks playback, lyrics, the fee dialog, call handling, ringback purchase and downloads.
 * Playback runs through the PlayerService that Host.up binds; the create listener set in up()
 * stores the ShadowMediaPlayer of each new decoder in the static player, which plays() and the
 * asserts read. The SDK's paid flag, its ringback box and the files under the SD path outlive a
 * test, so tests that change them restore them in finally blocks. close() destroys the activity
 * after each test unless the test already did and nulled the controller.
 */
package com.valberex.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cmsc.cmmusic.common.PaymentManagerInterface;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.data.ToneInfo;
import com.cmsc.cmmusic.init.InitCmmInterface;
import com.valberex.Host;
import com.valberex.R;
import com.valberex.bean.MusicBean;
import com.valberex.server.BackendServer;
import com.valberex.util.BasicUtil;
import com.valberex.view.LyricView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The player (issue 6): opened from a list the way the lists open it, against both stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {

	/** the decoder PlayerService made, told to the test by the host */
	static ShadowMediaPlayer player;

	/**
	 * Set by open(); a test that destroys its activity itself sets it to null so close() does not
	 * destroy it a second time.
	 */
	private ActivityController<MusicPlayActivity> controller;

	/**
	 * The activity under test, taken from the controller once it is set up.
	 */
	private MusicPlayActivity a;

	@Before
	public void up() {
		Host.up();
		// Cleared so that plays() stays false until this test's own decoder has been created.
		player = null;
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
	}

	@After
	public void close() {
		if (controller != null) {
			controller.destroy();
		}
	}

	/**
	 * A song without a listen address: the activity must fetch one from the server before it can
	 * play.
	 */
	static MusicBean song(String id, String name, String singer) {
		MusicBean b = new MusicBean();
		b.setMusicId(id);
		b.setMusicName(name);
		b.setSingerName(singer);
		return b;
	}

	/** a song that already has its listen address, as packages and the ringback box give them */
	static MusicBean withUrl(MusicBean b) {
		// Built from the same server property and path that plays() compares against, so a song
		// given this address is recognised when it plays.
		b.setLinstenUrl(System.getProperty("valberex.server") + "/media/" + b.getMusicId() + ".mp3");
		return b;
	}

	/**
	 * Index 0 opens the first song of the list; the list travels as a serializable ArrayList
	 * extra.
	 */
	static ActivityController<MusicPlayActivity> build(int index, MusicBean... songs) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MusicPlayActivity.class);
		it.putExtra("musiclist", new ArrayList<MusicBean>(Arrays.asList(songs)));
		it.putExtra("musicindex", index);
		return Robolectric.buildActivity(MusicPlayActivity.class, it);
	}

	private void open(MusicBean... songs) {
		controller = build(0, songs).setup();
		a = controller.get();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * True only when the latest decoder is started and its data source is the media address for
	 * that id, e.g. plays("600005") needs .../media/600005.mp3 in STARTED state.
	 */
	static boolean plays(String musicId) {
		return player != null && player.getState() == State.STARTED && player.getDataSource()
				.equals(DataSource.toDataSource(System.getProperty("valberex.server") + "/media/" + musicId + ".mp3"));
	}

	@Test
	public void playsASongFromAListWithItsLyricsAndReportsTheListen() {
		// songs no other test opens, so no other test's listen report arrives meanwhile
		int listens = BackendServer.listenCount("600005");
		open(song("600005", "老街", "王一帆"), song("600002", "夜空下", "陈思远"));
		assertEquals("老街", text(R.id.musicplayactivity_gequmingcheng));
		assertEquals("王一帆", text(R.id.musicplayactivity_geshoumingcheng));
		LyricView lyrics = a.findViewById(R.id.musicplayactivity_geci);
		// the address comes from getListenLink, the player starts by itself, the lyric file is parsed
		Host.waitFor(() -> plays("600005") && lyrics.index == 1 && BackendServer.listenCount("600005") == listens + 1);
		assertEquals("", lyrics.getText().toString());
		assertTrue(a.findViewById(R.id.musicplayactivity_bofangorzanting).isEnabled());
		// The total is 00:30 because Host tells the decoder every song lasts SONG_MS, 30000 ms.
		assertEquals("00:30", text(R.id.musicplayactivity_playtotaltime));

		// Advancing the paused main looper's clock by 5200 ms moves the decoder's position; the
		// time text shows whole seconds (00:05) while the seek bar holds milliseconds (5200).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
		SeekBar bar = a.findViewById(R.id.musicplayactivity_seekbar);
		Host.waitFor(() -> "00:05".equals(text(R.id.musicplayactivity_playtime)) && bar.getProgress() == 5200
				&& lyrics.index == 2);

		click(R.id.musicplayactivity_bofangorzanting);
		assertEquals(State.PAUSED, player.getState());
		click(R.id.musicplayactivity_bofangorzanting);
		assertEquals(State.STARTED, player.getState());

		bar.setProgress(9000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9000, player.getCurrentPositionRaw());
		assertEquals(3, lyrics.index);
	}

	@Test
	public void previousAndNextStopAtTheEndsAndLoadTheNewSong() {
		MusicBean second = withUrl(song("600004", "Summer Road", "The Lanterns"));
		// The second song points at an empty lyric file on the server, to compare with a song
		// whose lyrics are missing.
		second.setLrcUrl(System.getProperty("valberex.server") + "/lrc/empty.lrc");
		int listens = BackendServer.listenCount("600004");
		open(withUrl(song("600001", "晴天的风", "林小雨")), second);
		LyricView lyrics = a.findViewById(R.id.musicplayactivity_geci);
		Host.waitFor(() -> plays("600001"));
		assertEquals("暂无歌词", lyrics.getText().toString());

		// Previous on the first song and, further down, next on the last song leave the title
		// unchanged; only a real move loads the other song.
		click(R.id.musicplayactivity_shangyishou);
		assertEquals("晴天的风", text(R.id.musicplayactivity_gequmingcheng));
		click(R.id.musicplayactivity_xiayishou);
		assertEquals("Summer Road", text(R.id.musicplayactivity_gequmingcheng));
		// an empty lyric file shows the same as none
		Host.waitFor(() -> plays("600004") && "暂无歌词".equals(lyrics.getText().toString())
				&& BackendServer.listenCount("600004") == listens + 1);
		click(R.id.musicplayactivity_xiayishou);
		assertEquals("Summer Road", text(R.id.musicplayactivity_gequmingcheng));
		click(R.id.musicplayactivity_shangyishou);
		Host.waitFor(() -> plays("600001") && "晴天的风".equals(text(R.id.musicplayactivity_gequmingcheng)));
	}

	@Test
	public void anUnknownSongShowsTheBackendsReason() {
		open(song("699999", "无此歌", "无名"));
		// For an unknown id the lyric view shows the server's reason text and the play button
		// stays disabled.
		Host.waitFor(() -> "没有这首歌曲：699999".equals(text(R.id.musicplayactivity_geci)));
		assertFalse(a.findViewById(R.id.musicplayactivity_bofangorzanting).isEnabled());
	}

	@Test
	public void feeInformationShowsThePriceInYuanAndTheStopDate() {
		// Each case is price, stop date and expected fee text: the price is divided by 100 and
		// shown with two decimals, "5" giving "0.05元/首" and "150" giving "1.50元/首"; a null price
		// and date show the placeholder text.
		String[][] cases = { { "5", "2026-12-31", "0.05元/首" }, { "150", "2027-01-31", "1.50元/首" }, { null, null, "暂无" } };
		for (String[] c : cases) {
			MusicBean s = withUrl(song("600001", "晴天的风", "林小雨"));
			s.setPrice(c[0]);
			s.setStopDate(c[1]);
			open(s);
			click(R.id.musicplayactivity_zifeitishi);
			String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			assertTrue(message, message.contains("有效期至：" + (c[1] == null ? "暂无" : c[1]) + "\n彩铃资费：" + c[2] + "\n"));
			// Every case destroys its own activity before the next opens, so each dialog read is
			// the one from the newest activity.
			controller.destroy();
			controller = null;
		}
	}

	/**
	 * The broadcast is only delivered to receivers when the main looper runs, hence the idle right
	 * after sending.
	 */
	private static void outgoingCall() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anOutgoingCallPausesOnlyPlayingMusicAndNothingOnceThePlayerIsClosed() {
		open(withUrl(song("600001", "晴天的风", "林小雨")));
		Host.waitFor(() -> plays("600001"));
		outgoingCall();
		assertEquals(State.PAUSED, player.getState());
		// A second call while paused must not change anything; tapping play afterwards resumes
		// normally.
		outgoingCall();
		assertEquals(State.PAUSED, player.getState());
		click(R.id.musicplayactivity_bofangorzanting);
		assertEquals(State.STARTED, player.getState());
		controller.destroy();
		controller = null;
		// After the activity is destroyed the decoder's state is recorded, and a later call must
		// leave it exactly as it was.
		State closed = player.getState();
		outgoingCall();
		assertEquals(closed, player.getState());
	}

	/**
	 * Scans the SDK's ringback box for a tone id; used to see whether a purchase actually landed.
	 */
	private static boolean inBox(String id) {
		for (ToneInfo t : RingbackManagerInterface.getCrbtBox(RuntimeEnvironment.getApplication()).getToneInfos()) {
			if (id.equals(t.getToneID())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void buyingARingbackToneFailsUnpaidAndFillsTheBoxPaid() {
		// the SDK not signed in yet: the check signs in first, then hands the song on
		InitCmmInterface.exitApp();
		open(withUrl(song("600001", "晴天的风", "林小雨")));
		click(R.id.musicplayactivity_dinggoucailing);
		// With paid false the order fails and the box stays unchanged; paid true then succeeds,
		// and a third order of the same tone is refused as a duplicate.
		Host.waitFor(() -> "订购失败：支付未完成，未扣费".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(inBox("600001"));
		try {
			PaymentManagerInterface.paid = true;
			click(R.id.musicplayactivity_dinggoucailing);
			Host.waitFor(() -> "订购成功".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(inBox("600001"));
			click(R.id.musicplayactivity_dinggoucailing);
			Host.waitFor(() -> "该彩铃已经订购，无需重复订购".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			PaymentManagerInterface.paid = false;
			// Resetting paid and deleting the tone returns the shared box to its earlier contents
			// for other tests.
			RingbackManagerInterface.deletePersonRing(RuntimeEnvironment.getApplication(), "600001");
		}
	}

	@Test
	public void downloadsOfAPackageSongFetchNothingUnpaidAndAreSavedPaid() throws Exception {
		MusicBean s = withUrl(song("600001", "晴天的风", "林小雨"));
		// A month id makes the song belong to a package, which is what gates these downloads on
		// payment.
		s.setMonthId("600902000000010001");
		open(s);
		File dir = new File(BasicUtil.getSDPath(), "joe/music");
		File song = new File(dir, "晴天的风_全曲.mp3");
		File ring = new File(dir, "晴天的风_振铃.mp3");
		// Deleting any earlier copy first makes the later existence check mean this test's
		// download.
		song.delete();
		HomeActivity.stopLoadingDialog(); // none left over from another screen
		click(R.id.musicplayactivity_xiazaiquanqu);
		// Unpaid, the download ends with the loading dialog gone, no toast and no file written.
		Host.waitFor(() -> HomeActivity.loadingDialog == null);
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(song.exists());
		try {
			PaymentManagerInterface.paid = true;
			click(R.id.musicplayactivity_xiazaiquanqu);
			Host.waitFor(() -> ("歌曲存放位置：" + song.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
			// Paid, the saved full song must equal media/600001.mp3 and the ring file
			// media/crbt/600001.mp3 in the server's data directory.
			assertArrayEquals(Files.readAllBytes(new File(BackendServer.DATA, "media/600001.mp3").toPath()),
					Files.readAllBytes(song.toPath()));
			click(R.id.musicplayactivity_xiazaizhenling);
			Host.waitFor(() -> ("歌曲存放位置：" + ring.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
			assertArrayEquals(Files.readAllBytes(new File(BackendServer.DATA, "media/crbt/600001.mp3").toPath()),
					Files.readAllBytes(ring.toPath()));
		} finally {
			// The finally block resets the shared paid flag and removes both files whatever the
			// asserts did.
			PaymentManagerInterface.paid = false;
			song.delete();
			ring.delete();
		}
	}
}
