package com.valberex.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmsc.cmmusic.common.PaymentManagerInterface;
import com.cmsc.cmmusic.common.UserManagerInterface;
import com.valberex.Host;
import com.valberex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** Issue 8: the settings screen (about, open membership, check update, exit, back). */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private static SettingActivity settings() {
		Host.up();
		return Robolectric.setupActivity(SettingActivity.class);
	}

	private static AboutActivity about(SettingActivity settings) {
		settings.findViewById(R.id.setting_guanyu).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
	}

	/** Taps "开通会员" and returns the toast the screen ends with. */
	private static String openMember(SettingActivity settings) {
		ShadowToast.reset();
		settings.findViewById(R.id.setting_kaitonghuiyuan).performClick();
		assertTrue(HomeActivity.loadingDialog.isShowing());
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertNull(HomeActivity.loadingDialog);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aboutShowsItsTextsAndClosesAndBackLeavesSettings() {
		SettingActivity settings = settings();
		AboutActivity about = about(settings);
		ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		String[] texts = { "Valberex简介", "Valberex是一款铃声和音乐应用。", "在这里可以试听歌曲、查看排行和分类。", "还可以订购彩铃、下载全曲和振铃。", "确定" };
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], ((TextView) page.getChildAt(i)).getText().toString());
		}
		about.findViewById(R.id.about_confirmBtn).performClick();
		assertTrue(about.isFinishing());
		settings.findViewById(R.id.setting_fanhui).performClick();
		assertTrue(settings.isFinishing());
	}

	/**
	 * The SDK stand-in keeps the member level for the whole run and has no call that lowers it,
	 * so the unpaid and paid openings are tried only while the level is not yet 3 (this test is
	 * the only one that raises it); the level-3 branch is tried in any case.
	 */
	@Test
	public void openMemberChecksTheLevelAndOpensOnlyBelowThree() {
		SettingActivity settings = settings();
		if (!"3".equals(UserManagerInterface.getUserInfo(settings).getUserInfo().getMemLevel())) {
			assertEquals("开通会员服务失败：支付未完成，未扣费", openMember(settings));
			PaymentManagerInterface.paid = true;
			try {
				assertEquals("成功开通咪咕音乐特级会员服务", openMember(settings));
			} finally {
				PaymentManagerInterface.paid = false;
			}
		}
		assertEquals("您已经开通了会员", openMember(settings));
	}

	@Test
	public void openMemberWithoutNetworkFailsAndClosesTheLoadingDialog() {
		SettingActivity settings = settings();
		shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("开通会员服务失败：网络没有连接", openMember(settings));
	}

	/**
	 * The backend stand-in offers 1.1 and DataHttpRequest reads its address once per run, so a
	 * second backend with another version cannot be reached; the host is told instead that the
	 * installed app already is 1.1 (as after the update), so the check finds nothing newer.
	 */
	@Test
	public void checkUpdateSaysTheVersionIsTheNewestWhenNothingIsNewer() {
		SettingActivity settings = settings();
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.1";
		settings.findViewById(R.id.setting_gengxin).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("当前版本已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@SuppressWarnings("removal")
	public void exitFinishesTheRegisteredScreensAndEndsTheProcess() {
		SettingActivity settings = settings();
		AboutActivity about = about(settings);
		int[] status = { -1 };
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit kept from ending the test JVM");
			}
		});
		try {
			settings.findViewById(R.id.setting_tuichu).performClick();
			fail("exit did not end the process");
		} catch (SecurityException expected) {
			assertEquals(0, status[0]);
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(settings.isFinishing());
		assertTrue(about.isFinishing());
	}
}
