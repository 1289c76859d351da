package com.valberex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.valberex.player.PlayerService;
import com.valberex.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

/**
 * The host's part, for the tests and the start: Robolectric stands in for the device. It brings
 * up the backend stand-in and points the settings at it, tells the fake media decoder each
 * source's length, hands PlayerService's own binder to bindService, and lets the app's worker
 * threads and the paused main looper run until a condition holds.
 */
public final class Host {

	/** How long the fake decoder says every song lasts. */
	public static final int SONG_MS = 30000;

	private static String url;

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
