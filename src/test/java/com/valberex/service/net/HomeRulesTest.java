/*
 * Tests two rules behind the home screen's jobs. A DataService request made with no active network
 * replies through the handler with code 100 and keeps the caller's what and arg1. AppApplication's
 * private checkVersion, reached by reflection, tells whether a version string is newer than the
 * installed 1.0.
 */
package com.valberex.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valberex.activitys.AppApplication;
import com.valberex.bean.ResultObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** Issue 4, the rules under the home jobs: the offline reply, the version comparison (the parsers' codes: DataParseCodesTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	private static void assertCode(int code, ResultObject ro) {
		assertFalse(ro.result);
		assertEquals(code, ro.code);
	}

	@Test
	public void everyRequestAnswersCode100WhenOffline() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied because the looper recycles the original once
				// handleMessage returns.
				got[0] = Message.obtain(msg);
			}
		};
		new DataService().doGetGameInfo(app, handler, 7, 3);
		// The reply is posted to the main looper, so the looper is idled before got[0] is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, got[0].what);
		assertEquals(3, got[0].arg1);
		ResultObject ro = (ResultObject) got[0].obj;
		assertCode(100, ro);
		assertEquals("网络没有连接", ro.data);
	}

	@Test
	public void aVersionIsNewerOnlyByItsFirstDifferingPartOrByMoreParts() throws Exception {
		AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
		Method newer = AppApplication.class.getDeclaredMethod("checkVersion", String.class);
		newer.setAccessible(true);
		assertEquals("1.0", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
		String[] versions = { "1.1", "2.0", "1.0.1", "1.0", "1", "0.9", "0.10.5" };
		// Against 1.0, 1.1 and 2.0 are larger in their first differing part and 1.0.1 has an extra
		// part. 1.0 and 1 are not newer, and neither is 0.10.5, because its first part 0 is
		// already smaller.
		boolean[] expected = { true, true, true, false, false, false, false };
		for (int i = 0; i < versions.length; i++) {
			assertEquals(versions[i], expected[i], newer.invoke(app, versions[i]));
		}
	}
}
