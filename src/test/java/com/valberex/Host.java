package com.valberex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.valberex.player.PlayerService;
import com.valberex.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part, for the tests and the start: Robolectric stands in for the device. It brings
 * up the backend stand-in and points the settings at it, tells the fake media decoder each
 * source's length, hands PlayerService's own binder to bindService, and lets the app's worker
 * threads and the paused main looper run until a condition holds. It also keeps the paused clock
 * from stalling a Gallery's scroll, and closes the windows earlier tests left open.
 */
public final class Host {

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
			// The paused clock moves only when told, but a Gallery's scroll (the home banner's)
			// re-posts itself until its time has passed, so idling the main looper would spin
			// forever: while the main thread runs such a scroll, the clock moves on as a device's.
			Thread main = Looper.getMainLooper().getThread();
			Thread clock = new Thread(() -> {
				while (true) {
					for (StackTraceElement e : main.getStackTrace()) {
						if (e.getClassName().equals("android.widget.Gallery$FlingRunnable")) {
							ShadowSystemClock.advanceBy(Duration.ofMillis(16));
							break;
						}
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						return;
					}
				}
			}, "host clock");
			clock.setDaemon(true);
			clock.start();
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
