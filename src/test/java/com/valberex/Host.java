package com.valberex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.animation.AnimationUtils;

import com.valberex.player.PlayerService;
import com.valberex.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

/**
 * The host's part, for the tests and the start: Robolectric stands in for the device. It brings
 * up the backend stand-in and points the settings at it, tells the fake media decoder each
 * source's length, hands PlayerService's own binder to bindService, and lets the app's worker
 * threads and the paused main looper run until a condition holds. It also closes the windows
 * earlier tests left open.
 */
public final class Host {

	/**
	 * The animation clock runs on real time (robolectric.properties), so a scroll the home banner's
	 * auto-advance starts ends while the paused main looper idles: with the paused clock it would
	 * re-post itself forever.
	 */
	@Implements(AnimationUtils.class)
	public static class AnimationClock {
		private static final long START = System.nanoTime();

		@Implementation
		protected static long currentAnimationTimeMillis() {
			return SystemClock.uptimeMillis() + (System.nanoTime() - START) / 1000000;
		}
	}

	/** How long the fake decoder says every song lasts. */
	public static final int SONG_MS = 30000;

	private static String url;

	private static WindowManagerGlobal windows;

	/** Starts the stand-ins once for this class loader, and sets up the host for one test. */
	public static void up() {
		if (url == null) {
			try {
				url = BackendServer.start(BackendServer.DATA);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("valberex.server", url);
			System.setProperty("cmcc.server", url);
		}
		// Robolectric gives each test a new window manager but leaves the windows of earlier tests
		// attached: close them, so that their views (e.g. the home banner, scrolled by its timer)
		// no longer post work to the main looper.
		WindowManagerGlobal now = WindowManagerGlobal.getInstance();
		if (windows != null && windows != now) {
			for (View view : windows.getWindowViews()) {
				try {
					windows.removeView(view, true);
				} catch (IllegalStateException e) {
					// its views are detached by then; the layout pass it still expected went
					// with that test's main looper queue
				}
			}
		}
		windows = now;
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
		Application app = RuntimeEnvironment.getApplication();
		PlayerService service = Robolectric.setupService(PlayerService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, PlayerService.class), service.onBind(new Intent()));
	}

	/** Runs the main looper and waits for the app's threads until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
