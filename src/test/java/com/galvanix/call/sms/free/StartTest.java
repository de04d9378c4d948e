/*
 * Runs the app from its launcher entry and follows it through the first two screens. The test
 * waits for the splash to finish, checks that this took at least 1.5 seconds and that it started
 * OptionsScreen, then builds OptionsScreen from that same intent. It clicks two of its buttons in
 * turn and checks which activity each one starts.
 */
package com.galvanix.call.sms.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvanix.call.sms.free.activity.BlockerMainActivity;
import com.galvanix.call.sms.free.screens.OptionsScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Starts the app from the manifest's launcher, as a user does, and prints each screen. */
public class StartTest extends AppTest {

	@Test
	public void splashOpensOptionsThenEachPart() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		long start = System.currentTimeMillis();
		// The class named in the launch intent is built with that intent; asSubclass throws
		// ClassCastException if that class is not an Activity.
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Splash: " + texts(splash.getWindow().getDecorView()));
		waitFor(() -> splash.isFinishing());
		assertTrue(splash.isFinishing());
		// The clock starts before setup, so this checks only a lower bound on how long the splash
		// took to finish.
		assertTrue(System.currentTimeMillis() - start >= 1500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(OptionsScreen.class.getName(), next.getComponent().getClassName());

		Activity options = Robolectric.buildActivity(OptionsScreen.class, next).setup().get();
		System.out.println("Options: " + texts(options.getWindow().getDecorView()));
		options.findViewById(R.id.buttonRecorder).performClick();
		// getNextStartedActivity removes the intent it returns, so the check after the second
		// click sees only the intent that click started.
		assertEquals(MainActivity.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
		options.findViewById(R.id.buttonBlocker).performClick();
		assertEquals(BlockerMainActivity.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
	}
}
