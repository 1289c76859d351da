/*
 * Checks the start page's button against the network state reported by Robolectric's
 * ConnectivityManager shadow: with a network it starts HomeActivity and finishes itself; with none
 * it shows a toast, starts nothing and stays open.
 */
package com.valberex.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.valberex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

	@Test
	public void startOpensHomeAndLeavesTheBackStackWhenTheNetworkIsUp() {
		StartPageActivity page = Robolectric.setupActivity(StartPageActivity.class);
		page.findViewById(R.id.start_btn).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void startAsksToCheckTheNetworkAndStaysWhenItIsDown() {
		// The active network is cleared before the activity is built, so the button sees no
		// connection when it is clicked.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		StartPageActivity page = Robolectric.setupActivity(StartPageActivity.class);
		page.findViewById(R.id.start_btn).performClick();
		assertEquals("请检测网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());
	}
}
