/*
 * Runs the blocker end to end. It blocks a caller picked from the recent calls, then checks that
 * CallStateReceiver ends that number's ringing calls while other callers pass through and get
 * stored. It then unblocks the number. A Robolectric shadow of TelecomManager counts endCall so
 * the test can assert on it.
 */
package com.galvanix.call.sms.free;

import static com.galvanix.call.sms.free.ListTest.button;
import static com.galvanix.call.sms.free.RecorderTest.phoneState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.CallLog.Calls;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.galvanix.call.sms.free.activity.AllUserActivity;
import com.galvanix.call.sms.free.activity.BlockerMainActivity;
import com.galvanix.call.sms.free.common.enumeration.Enum_ListPopulationMode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

/** The blocker: block a recent caller, end its ringing calls, unblock it. */
@Config(shadows = BlockerTest.CountingTelecomManager.class)
public class BlockerTest extends AppTest {

	/** Counts the calls the app ends. */
	@Implements(TelecomManager.class)
	public static class CountingTelecomManager extends ShadowTelecomManager {
		/**
		 * Static and shared across tests, so each test that reads it must reset it first.
		 */
		static int ended;

		@Implementation
		@Override
		public boolean endCall() {
			ended++;
			return true;
		}
	}

	/**
	 * Renders every adapter row and joins their texts, for example "5550100 | " for a single
	 * number row.
	 */
	private static String listed(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.append(texts(list.getAdapter().getView(i, null, list)));
		return shown.toString();
	}

	@Test
	public void pickedRecentCallerIsBlockedItsRingingCallsEndedThenUnblocked() throws Exception {
		CountingTelecomManager.ended = 0;
		TestProviders.registerCallLog();
		// 5550100 calls twice, at one and at three minutes ago, but must appear only once in the
		// pick list.
		TestProviders.addCall("5550100", "Spammer", System.currentTimeMillis() - 60000, Calls.INCOMING_TYPE);
		TestProviders.addCall("5550200", null, System.currentTimeMillis() - 120000, Calls.MISSED_TYPE);
		TestProviders.addCall("5550100", "Spammer", System.currentTimeMillis() - 180000, Calls.INCOMING_TYPE);
		ActivityController<BlockerMainActivity> controller = Robolectric.buildActivity(BlockerMainActivity.class).setup();
		BlockerMainActivity blocker = controller.get();
		assertEquals(View.VISIBLE, blocker.findViewById(android.R.id.empty).getVisibility());

		button(blocker, R.string.add_blocked).performClick();
		Intent pick = shadowOf(blocker).getNextStartedActivity();
		assertEquals(Enum_ListPopulationMode.FROM_RECENT_CALL.getName(), pick.getStringExtra(AllUserActivity.POPULATION_MODE));
		AllUserActivity callers = Robolectric.buildActivity(AllUserActivity.class, pick).setup().get();
		// The caller without a cached name is listed as "Unknown", after the repeated caller.
		assertEquals("Spammer | 5550100 | Unknown | 5550200 | ", listed(callers.getListView()));
		shadowOf(callers.getListView()).performItemClick(0);
		assertEquals("5550100 blocked", ShadowToast.getTextOfLatestToast());

		// Pause and resume run onResume, which reloads the blocked set from preferences.
		controller.pause().resume();
		assertEquals("5550100 | ", listed(blocker.getListView()));
		assertEquals(View.GONE, blocker.findViewById(android.R.id.empty).getVisibility());

		// The blocked call is ended and the receiver returns before storing the number, so
		// _CALLER_NAme stays unset.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
		assertEquals(1, CountingTelecomManager.ended);
		assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("_CALLER_NAme", null));
		// A number that is not blocked is not ended, and it is stored as the incoming caller.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550200");
		assertEquals(1, CountingTelecomManager.ended);
		assertEquals("5550200", PreferenceManager.getDefaultSharedPreferences(app).getString("_CALLER_NAme", null));

		// Position 0 is the only blocked number, so this unblocks 5550100.
		shadowOf(blocker.getListView()).performItemClick(0);
		assertEquals("", listed(blocker.getListView()));
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
		// After unblocking, the count stays at 1.
		assertEquals(1, CountingTelecomManager.ended);
	}

	@Test
	public void listsMenuBlockerOpensTheRecentCallers() throws Exception {
		// The lists screen's blocker menu item must open the caller picker in recent-call mode.
		MainActivity main = ListTest.open(MainActivity.class, null);
		shadowOf(main).clickMenuItem(R.id.action_blocker);
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(AllUserActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(Enum_ListPopulationMode.FROM_RECENT_CALL.getName(), pick.getStringExtra(AllUserActivity.POPULATION_MODE));
	}
}
