package com.galvanix.call.sms.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvanix.call.sms.free.activity.BlockerMainActivity;
import com.galvanix.call.sms.free.screens.OptionsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from the manifest's launcher, as a user does, and prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + " | ";
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}

	@Test
	public void splashOpensOptionsThenEachPart() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		long start = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Splash: " + texts(splash.getWindow().getDecorView()));
		while (!splash.isFinishing() && System.currentTimeMillis() - start < 5000) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(splash.isFinishing());
		assertTrue(System.currentTimeMillis() - start >= 1500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(OptionsScreen.class.getName(), next.getComponent().getClassName());

		Activity options = Robolectric.buildActivity(OptionsScreen.class, next).setup().get();
		System.out.println("Options: " + texts(options.getWindow().getDecorView()));
		options.findViewById(R.id.buttonRecorder).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
		options.findViewById(R.id.buttonBlocker).performClick();
		assertEquals(BlockerMainActivity.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
	}
}
