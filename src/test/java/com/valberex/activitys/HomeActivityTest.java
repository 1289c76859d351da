/*
 * Drives HomeActivity and SettingActivity in Robolectric against the BackendServer that Host.up
 * starts, checking what the app reports, offers and shows. Each test builds its screen after
 * Host.up, then uses Host.waitFor to run the main looper until the app's worker results have
 * arrived, and asserts on Robolectric shadows (dialogs, toasts, started intents) and on
 * BackendServer's recorded reports and data files. HomeActivity's static fields (loadingDialog,
 * currentFragment, the rank fragments) and the SDK's init state outlive a test in one class
 * loader, so tests clear them first or restore them in finally blocks. Expected texts, apk bytes
 * and images are read from the server's data directory, so the assertions follow that data.
 */
package com.valberex.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.cmsc.cmmusic.init.InitCmmInterface;
import com.valberex.Host;
import com.valberex.R;
import com.valberex.bean.GameInfoBean;
import com.valberex.bean.MusicBean;
import com.valberex.bean.WholeMonthBean;
import com.valberex.server.BackendServer;
import com.valberex.util.BasicUtil;
import com.valberex.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

/** Issue 4, home: the start-up report, the update check, the home content, the tabs and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * The text colours the tabs test expects on the selected tab's label (GOLD) and on every other
	 * label (WHITE).
	 */
	private static final int GOLD = Color.parseColor("#EEB422");
	private static final int WHITE = Color.parseColor("#fffffb");

	/**
	 * Host.up has to come first: it sets the server system properties and binds PlayerService,
	 * which the activity relies on once it is set up.
	 */
	private static HomeActivity open() {
		Host.up();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * Reads version.json from the server's data directory, so the expected message, version number
	 * and apk file come from the same file the server answers with.
	 */
	private static JSONObject version() throws Exception {
		return JSON.parseObject(Files.readString(new File(BackendServer.DATA, "version.json").toPath()));
	}

	/**
	 * Only a BitmapDrawable yields a bitmap; anything else gives null, and same() then returns
	 * false, so a waitFor on an image keeps polling until the real bitmap is set.
	 */
	private static Bitmap bitmap(Drawable drawable) {
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	private static boolean same(Bitmap shown, Bitmap expected) {
		return shown != null && shown.sameAs(expected);
	}

	/**
	 * exitApp undoes SDK initialisation so that opening home has to initialise it again and send a
	 * fresh report.
	 */
	@Test
	public void openingHomeInitialisesTheSdkAndReportsItToTheBackend() {
		InitCmmInterface.exitApp();
		// The count before opening lets the wait accept only a report sent after this point, not
		// one left by an earlier test; the newest report is then the one checked.
		int before = BackendServer.REPORTS.size();
		HomeActivity home = open();
		Host.waitFor(() -> BackendServer.REPORTS.size() > before);
		Map<String, String> report = BackendServer.REPORTS.get(BackendServer.REPORTS.size() - 1);
		assertTrue(InitCmmInterface.initCheck(home));
		assertEquals("0", report.get("resCode"));
		assertEquals("初始化成功", report.get("resInfo"));
		assertEquals(GetAppInfoInterface.getToken(home), report.get("token"));
		assertEquals("valberex_official", report.get("qudaohao"));
		assertEquals("1.0", report.get("appVersion"));
		assertEquals("com.valberex", report.get("packageName"));
	}

	/**
	 * Here the package keeps its default version name, and the test expects home to offer
	 * version.json's version as an update.
	 */
	@Test
	public void aNewerVersionIsOfferedThenDownloadedAndInstalled() throws Exception {
		open();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提示", shadowOf(offer).getTitle());
		assertEquals(version().getString("info"), shadowOf(offer).getMessage());
		// Confirming starts the download on a worker thread; the install intent only appears once
		// the file is written, hence the wait on peekNextStartedActivity.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Application app = RuntimeEnvironment.getApplication();
		Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		File apk = new File(BasicUtil.getSDPath(), "joe/apk/valberex.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		// The saved apk must be byte for byte the file that version.json's url names in the data
		// directory.
		assertArrayEquals(Files.readAllBytes(new File(BackendServer.DATA, version().getString("url")).toPath()),
				Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void theSameVersionOffersNothingAndSettingsSaysItIsTheLatest() throws Exception {
		Host.up();
		Application app = RuntimeEnvironment.getApplication();
		// Setting the installed versionName to version.json's number makes the check find no newer
		// version, so it must toast and show no dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName =
				version().getString("number");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_gengxin).performClick();
		Host.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("当前版本已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void homeShowsThePackagesAndGamesWhichOpenTheirScreens() {
		HomeActivity.loadingDialog = null; // as in a new process: an earlier test may have ended before it went
		HomeActivity home = open();
		ListView packages = home.findViewById(R.id.home_zhuanshubaoyue);
		ListView games = home.findViewById(R.id.home_zhuanshudianbo);
		Bitmap game = BitmapFactory.decodeFile(new File(BackendServer.DATA, "files/game1.png").getPath());
		// getView with a null convertView builds a fresh row each poll, so the wait ends only when
		// the adapter's game image has actually loaded as a bitmap equal to game1.png.
		Host.waitFor(() -> packages.getAdapter() != null && games.getAdapter() != null && same(bitmap(
				((ImageView) games.getAdapter().getView(0, null, games).findViewById(R.id.gameimage_home)).getDrawable()), game));
		// The loading dialog must have been shown during loading, yet once content is in, the
		// static field is cleared and no such dialog is still showing.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog));
		assertNull(HomeActivity.loadingDialog);
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));

		// Row 1's picture is a bundled resource (baoyue_2), not a server image, so it is compared
		// with the decoded drawable.
		View row = packages.getAdapter().getView(1, null, packages);
		assertEquals("经典老歌包月", ((TextView) row.findViewById(R.id.name_wholemonth)).getText().toString());
		assertTrue(same(bitmap(((ImageView) row.findViewById(R.id.image_wholemonth)).getDrawable()),
				BitmapFactory.decodeResource(home.getResources(), R.drawable.baoyue_2)));
		// Clicking the built row fires the listener the adapter attached; the started intent must
		// carry the row's WholeMonthBean under "wholemonthbean".
		row.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(WholeMonthActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("600902000000010002", ((WholeMonthBean) intent.getSerializableExtra("wholemonthbean")).getMonthId());

		games.getAdapter().getView(0, null, games).performClick();
		intent = shadowOf(home).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("星际跑酷", ((GameInfoBean) intent.getSerializableExtra("game")).getAppName());
	}

	@Test
	public void theBannerShowsItsSongsPlaysATappedOneAndAdvancesByItselfUnlessTouched() {
		HomeActivity home = open();
		Gallery banner = home.findViewById(R.id.banner_gallery);
		ViewGroup dots = home.findViewById(R.id.banner_layout);
		Bitmap picture = BitmapFactory.decodeFile(new File(BackendServer.DATA, "files/banner1.png").getPath());
		// The banner is ready once a child exists and the selected item's background is
		// banner1.png from the data directory.
		Host.waitFor(() -> banner.getChildCount() > 0
				&& same(bitmap(banner.getSelectedView().findViewById(R.id.bannerimage).getBackground()), picture));
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertDot(dots, 0);

		// The same down time serves both the DOWN and the later UP event, so the pair forms one
		// gesture at (10, 10).
		long down = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		int at = banner.getSelectedItemPosition();
		// Holding the touch for 6 s of real time while waitFor keeps idling the main looper checks
		// that auto-advance stays paused while a finger is down.
		long until = System.currentTimeMillis() + 6000;
		Host.waitFor(() -> System.currentTimeMillis() > until);
		assertEquals(at, banner.getSelectedItemPosition());
		// Lifting at the same point counts as a tap on the selected item, which opens
		// MusicPlayActivity with a one-song list holding that item.
		banner.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(MusicPlayActivity.class.getName(), play.getComponent().getClassName());
		ArrayList<?> songs = (ArrayList<?>) play.getSerializableExtra("musiclist");
		assertEquals(1, songs.size());
		assertEquals(((MusicBean) banner.getAdapter().getItem(at)).getMusicId(), ((MusicBean) songs.get(0)).getMusicId());

		// Advancing wraps round the three items: at 2 the next expected position is 0. The wait's
		// 10 s limit means auto-advance must resume within that time after the touch ends.
		int next = (at + 1) % 3;
		Host.waitFor(() -> banner.getSelectedItemPosition() == next);
		assertDot(dots, next);
	}

	/**
	 * Exactly the lit dot uses qiehuan_icon_1 and every other dot qiehuan_icon_2, compared through
	 * the resource id the drawable's shadow recorded.
	 */
	private static void assertDot(ViewGroup dots, int lit) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			assertEquals(i == lit ? R.drawable.qiehuan_icon_1 : R.drawable.qiehuan_icon_2,
					shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void theTabsSwitchAndBackReturnsHomeOrAsksToQuit() {
		// Rank pages kept in HomeActivity's static fields belong to an earlier activity; clearing
		// them makes this one build its own.
		noRankPages();
		HomeActivity home = open();
		// Waiting for the update offer first puts it on screen before the quit dialog, so
		// getLatestAlertDialog later returns the quit dialog rather than a late offer.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		int[] tabs = { R.id.mymusic_home_btn, R.id.myringtone_home_btn, R.id.myfriends_home_btn };
		int[] labels = { R.id.home_mymusic_textview, R.id.home_myringtone_textview, R.id.home_myfriends_textview };
		Class<?>[] shown = { HomeFragment.class, MyRingtoneFragment.class, MyFriendsFragment.class };
		// The order 1, 2, 0 leaves the home tab first and ends back on it, so every click switches
		// fragments; with tab 1 clicked, label 1 must be GOLD and labels 0 and 2 WHITE.
		for (int tab : new int[] { 1, 2, 0 }) {
			home.findViewById(tabs[tab]).performClick();
			Host.waitFor(() -> HomeActivity.currentFragment.isVisible());
			assertEquals(shown[tab], HomeActivity.currentFragment.getClass());
			for (int i = 0; i < 3; i++) {
				assertEquals(i == tab ? GOLD : WHITE, ((TextView) home.findViewById(labels[i])).getCurrentTextColor());
			}
		}
		home.findViewById(R.id.setting_home_btn).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		int[] buttons = { R.id.home_gequpaihang, R.id.home_cailingpaihang, R.id.home_cailingfenlei };
		Class<?>[] pages = { MusicRankFragment.class, RingtoneRankFragment.class, RingtoneClassifyFragment.class };
		for (int i = 0; i < 3; i++) {
			home.findViewById(buttons[i]).performClick();
			// Each rank or classify page is shown with homeFragment hidden; back must bring
			// homeFragment back as currentFragment.
			Host.waitFor(() -> HomeActivity.currentFragment.isVisible() && HomeActivity.homeFragment.isHidden());
			assertEquals(pages[i], HomeActivity.currentFragment.getClass());
			back(home);
			Host.waitFor(() -> HomeActivity.homeFragment.isVisible());
			assertSame(HomeActivity.homeFragment, HomeActivity.currentFragment);
		}

		// Back on the home fragment itself asks to quit instead of switching pages.
		back(home);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(quit).getTitle());
		try {
			quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.waitFor(home::isFinishing);
			// Quitting finishes the activity and leaves the SDK uninitialised; the finally block
			// initialises it again and clears the rank pages so later tests start from an
			// initialised SDK.
			assertFalse(InitCmmInterface.initCheck(home));
		} finally {
			InitCmmInterface.initCmmEnv(home);
			noRankPages();
		}
	}

	/** As in a new process: the rank and classify pages made for another activity belong to it. */
	private static void noRankPages() {
		HomeActivity.musicRankFragment = null;
		HomeActivity.ringtoneRankFragment = null;
		HomeActivity.ringtoneClassifyFragment = null;
	}

	/**
	 * onKeyDown must return true, meaning the activity handled back itself rather than leaving it
	 * to the default.
	 */
	private static void back(HomeActivity home) {
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}
}
