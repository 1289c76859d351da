package com.valberex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valberex.bean.MusicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the app in Robolectric, its host, as Android would (the Application,
 * then the launcher activity the manifest names), taps the start button, lets the home screen's
 * requests to the stand-ins finish and prints what that screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.up();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity startPage = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		startPage.findViewById(R.id.start_btn).performClick();
		Intent next = shadowOf(startPage).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		ListView packages = home.findViewById(R.id.home_zhuanshubaoyue);
		ListView games = home.findViewById(R.id.home_zhuanshudianbo);
		AdapterView<?> banner = home.findViewById(R.id.banner_gallery);
		Host.waitFor(() -> packages.getAdapter() != null && games.getAdapter() != null && banner.getAdapter() != null);
		System.out.println("== " + home.getClass().getSimpleName() + " (from " + startPage.getClass().getSimpleName() + ")");
		Adapter gallery = banner.getAdapter();
		for (int i = 0; i < gallery.getCount(); i++) {
			MusicBean song = (MusicBean) gallery.getItem(i);
			System.out.println("banner: " + song.getMusicName() + " - " + song.getSingerName());
		}
		print("package", packages, R.id.name_wholemonth);
		print("game", games, R.id.gamedesc_home);
	}

	private static void print(String what, ListView list, int textId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView text = list.getAdapter().getView(i, null, list).findViewById(textId);
			System.out.println(what + ": " + text.getText());
		}
	}
}
