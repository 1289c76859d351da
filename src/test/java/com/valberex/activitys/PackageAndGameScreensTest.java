/*
 * Robolectric tests that read the monthly package and game lists through the app's DataService,
 * open the package and game screens with one bean each, and check what those screens show and do.
 * homeList sends one DataService request with a main-looper Handler and returns the ResultObject
 * data once the handler has stored it; pkg and game pick a row from that list, and packageScreen
 * and gameScreen start the activity with the bean as an Intent extra. The package test drives
 * ordering through the static PaymentManagerInterface.paid flag and restores it in finally. The
 * game tests cover the text and info table, the expanding description, and the APK download with
 * its install Intent, including a download that fails.
 */
package com.valberex.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.PaymentManagerInterface;
import com.valberex.Host;
import com.valberex.R;
import com.valberex.bean.GameInfoBean;
import com.valberex.bean.MusicBean;
import com.valberex.bean.ResultObject;
import com.valberex.bean.WholeMonthBean;
import com.valberex.server.BackendServer;
import com.valberex.service.net.DataService;
import com.valberex.util.BasicUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Issue 8: the monthly package screen and the game screen, opened as home's lists open them. */
@RunWith(RobolectricTestRunner.class)
public class PackageAndGameScreensTest {

	/** Home's lists: what the app's own DataService reads from the backend stand-in. */
	private static List<?> homeList(BiConsumer<DataService, Handler> request) {
		Host.up();
		// A one-slot array carries the reply out of the anonymous handler, which can only reach
		// effectively final locals; it stays null until the message comes, and the wait below
		// tests exactly that.
		Object[] got = new Object[1];
		request.accept(new DataService(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A reply whose data is null leaves the slot null, so the wait keeps going rather
				// than returning an empty result.
				got[0] = ((ResultObject) msg.obj).data;
			}
		});
		Host.waitFor(() -> got[0] != null);
		return (List<?>) got[0];
	}

	private static WholeMonthBean pkg(int row) {
		// Each call fetches the list again, so callers get a fresh bean they may change freely;
		// get(row) throws if the list has fewer rows.
		return (WholeMonthBean) homeList((s, h) -> s.doGetWholdMonth(RuntimeEnvironment.getApplication(), h, -1, -1)).get(row);
	}

	private static GameInfoBean game(int row) {
		return (GameInfoBean) homeList((s, h) -> s.doGetGameInfo(RuntimeEnvironment.getApplication(), h, -1, -1)).get(row);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static GameActivity gameScreen(GameInfoBean bean) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("game", bean);
		// setup() runs the full lifecycle up to visible, while packageScreen below only runs
		// create().
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	private static WholeMonthActivity packageScreen(WholeMonthBean bean) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WholeMonthActivity.class).putExtra("wholemonthbean", bean);
		return Robolectric.buildActivity(WholeMonthActivity.class, intent).create().get();
	}

	@Test
	public void packageShowsItsSongsAndIsSubscribedAndCancelledThroughTheSdk() {
		WholeMonthBean bean = pkg(0);
		WholeMonthActivity screen = packageScreen(bean);
		View root = screen.getWindow().getDecorView();
		assertEquals("流行金曲包月", text(root, R.id.wholemonthactivity_mingcheng));
		assertEquals("价格：5元/月", text(root, R.id.wholemonthactivity_jiage));
		assertEquals("每月精选流行新歌，包月畅听畅下。", text(root, R.id.wholemonthactivity_miaoshu));
		ListView songs = screen.findViewById(R.id.wholemonthactivity_gequliebiao);
		// Package row 0 holds four songs, and the loop checks each one.
		assertEquals(4, songs.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View row = songs.getAdapter().getView(i, null, songs);
			assertEquals(bean.getBeanList().get(i).getMusicName(), text(row, R.id.wholemonth_musicname));
			// Tapping row i starts the player with a list whose first song is song i, so an index
			// of 0 points at the tapped song.
			row.performClick();
			// getNextStartedActivity removes the Intent it returns, so the next pass of the loop
			// sees only the Intent from its own tap.
			Intent play = shadowOf(screen).getNextStartedActivity();
			assertEquals(MusicPlayActivity.class.getName(), play.getComponent().getClassName());
			ArrayList<?> list = (ArrayList<?>) play.getSerializableExtra("musiclist");
			assertEquals(bean.getBeanList().get(i).getMusicId(), ((MusicBean) list.get(0)).getMusicId());
			assertEquals(0, play.getIntExtra("musicindex", -1));
		}
		Button order = screen.findViewById(R.id.wholemonthactivity_dinggou);
		// The order button starts disabled on the grey background and becomes enabled later
		// without any test action, hence the wait that follows.
		assertFalse(order.isEnabled());
		assertEquals(R.drawable.wholemonthactivity_button_hui, shadowOf(order.getBackground()).getCreatedFromResId());
		Host.waitFor(order::isEnabled);
		assertEquals("订购包月", order.getText().toString());

		// unpaid: the SDK's answer is neither success nor a cancel, so the screen leaves the button waiting
		order.performClick();
		assertEquals("正在处理", order.getText().toString());
		// Both conditions must hold: the failure log line has been written and no
		// BuyWholeMonthThread is still alive, so the buy attempt has fully ended before the screen
		// is checked.
		Host.waitFor(() -> ShadowLog.getLogsForTag("DataHttpRequest").stream().anyMatch(l -> l.msg.contains("订购包月失败code：303001"))
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof WholeMonthActivity.BuyWholeMonthThread));
		// Running the queued main-looper messages makes sure that any update the thread posted has
		// been applied before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在处理", order.getText().toString());
		assertFalse(order.isEnabled());
		// No toast was shown at all on the unpaid path.
		assertNull(ShadowToast.getTextOfLatestToast());

		// A second screen is opened because the first one's button stays disabled after the unpaid
		// attempt.
		WholeMonthActivity again = packageScreen(bean);
		Button order2 = again.findViewById(R.id.wholemonthactivity_dinggou);
		Host.waitFor(order2::isEnabled);
		PaymentManagerInterface.paid = true;
		try {
			order2.performClick();
			Host.waitFor(() -> "退订包月".equals(order2.getText().toString()));
			assertEquals("包月订购成功", ShadowToast.getTextOfLatestToast());
			// The same button, now showing the cancel text, cancels the subscription on the second
			// click.
			order2.performClick();
			Host.waitFor(() -> "订购包月".equals(order2.getText().toString()) && order2.isEnabled());
			assertEquals("您已成功退订了该包月代码", ShadowToast.getTextOfLatestToast());
		} finally {
			PaymentManagerInterface.paid = false;
			// This runs even when an assert above failed, so the subscription made here does not
			// carry over into other tests.
			CPManagerInterface.cancelCPMonth(again, bean.getMonthId());
		}
	}

	@Test
	public void priceShowsItsLabelGreyAndItsAmountRed() {
		Spanned price = (Spanned) ((TextView) packageScreen(pkg(1)).findViewById(R.id.wholemonthactivity_jiage)).getText();
		assertEquals("价格：3元/月", price.toString());
		// For "价格：3元/月" (7 chars), the label span must cover 0 to 3 and the amount span must end
		// at 7. The start of the amount span is not checked.
		TextAppearanceSpan[] spans = price.getSpans(0, price.length(), TextAppearanceSpan.class);
		assertEquals(2, spans.length);
		for (TextAppearanceSpan span : spans) {
			boolean label = price.getSpanStart(span) == 0;
			assertEquals(label ? 3 : price.length(), price.getSpanEnd(span));
			// The colours are full ARGB ints, so the alpha of 0xFF is part of the match.
			assertEquals(label ? 0xFF888888 : 0xFFE53935, span.getTextColor().getDefaultColor());
		}
	}

	@Test
	public void gameShowsPicturesTextsAndInstallsTheDownloadedApk() throws Exception {
		GameActivity screen = gameScreen(game(0));
		View root = screen.getWindow().getDecorView();
		assertEquals("星际跑酷", text(root, R.id.gameactivity_title));
		ViewGroup strip = screen.findViewById(R.id.gameactivity_tupian);
		// The picture strip fills in later, so the test waits until it holds two children.
		Host.waitFor(() -> strip.getChildCount() == 2);
		TextView desc = screen.findViewById(R.id.gameactivity_yingyongjieshao);
		// The description and the update text both start with four spaces.
		assertEquals("    在星际间奔跑跳跃，躲开障碍，收集能量，挑战无尽关卡。", desc.getText().toString());
		assertEquals("    1. 新增十个关卡\n2. 修复已知问题", text(root, R.id.gameactivity_gengxinneirong));
		View more = screen.findViewById(R.id.gameactivity_yincan_1);
		assertEquals(View.GONE, more.getVisibility());
		// Tapping the expand control shows the hidden part, hides the control itself and clears
		// the description's ellipsize.
		screen.findViewById(R.id.gameactivity_zhankai).performClick();
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.gameactivity_zhankai).getVisibility());
		assertNull(desc.getEllipsize());
		assertEquals(5, ((ViewGroup) screen.findViewById(R.id.gameactivity_xinxiti)).getChildCount());

		Button install = screen.findViewById(R.id.gameactivity_yijiananzhuang);
		install.performClick();
		// The button is disabled right after the tap and stays so while the download runs.
		assertFalse(install.isEnabled());
		Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		File apk = new File(BasicUtil.getSDPath() + "/joe/apk/valberex.apk");
		// The file saved under the SD path must match, byte for byte, the file the backend serves
		// for this game.
		assertArrayEquals(Files.readAllBytes(new File(BackendServer.DATA, "files/game1.apk").toPath()), Files.readAllBytes(apk.toPath()));
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	/**
	 * Collects the text of each child of a column in child order. Every child has to be a
	 * TextView, or the cast throws.
	 */
	private static List<String> table(GameActivity screen, int id) {
		ViewGroup column = screen.findViewById(id);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < column.getChildCount(); i++) {
			texts.add(((TextView) column.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	@Test
	public void infoTableKeepsTheFieldOrderAndLeavesOutWhatTheGameLacks() {
		GameActivity full = gameScreen(game(0));
		assertEquals(List.of("作者", "更新时间", "版本", "系统", "语言"), table(full, R.id.gameactivity_xinxitou));
		assertEquals(List.of("星辰工作室", "2024-05-20", "2.3.1", "Android 2.2 以上", "中文"), table(full, R.id.gameactivity_xinxiti));
		GameActivity partial = gameScreen(game(1));
		// Game 1 has no update time and no system entry, so those rows are left out while the
		// remaining rows keep their order; header and body columns stay aligned.
		assertEquals(List.of("作者", "版本", "语言"), table(partial, R.id.gameactivity_xinxitou));
		assertEquals(List.of("乐趣游戏", "1.0.5", "中文"), table(partial, R.id.gameactivity_xinxiti));
		assertEquals(View.VISIBLE, partial.findViewById(R.id.gameactivity_xinxi).getVisibility());
		// This is a new bean, because game() reads the list again, so clearing fields here does
		// not touch the one shown above.
		GameInfoBean bare = game(1);
		bare.setAppAuthor(null);
		bare.setAppVersion(null);
		bare.setLanguage(null);
		// Once the last three fields are also null, no row is left and the whole info section is
		// GONE.
		assertEquals(View.GONE, gameScreen(bare).findViewById(R.id.gameactivity_xinxi).getVisibility());
	}

	@Test
	public void failedDownloadSaysSoAndGivesTheButtonBack() {
		GameInfoBean bean = game(1);
		// The URL points to a file that the backend does not have, so the download fails.
		bean.setDownloadUrl(BackendServer.baseUrl() + "/files/none.apk");
		GameActivity screen = gameScreen(bean);
		Button install = screen.findViewById(R.id.gameactivity_yijiananzhuang);
		install.performClick();
		Host.waitFor(install::isEnabled);
		assertEquals("下载失败：apk下载失败", ShadowToast.getTextOfLatestToast());
		assertEquals("一键安装", install.getText().toString());
		// A failed download starts no install Intent.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
