/*
 * Checks Helper.isOnline against the active network that the Robolectric connectivity shadow
 * reports, and that Helper.showToast posts its text as the latest toast.
 */
package com.galvanix.call.sms.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvanix.call.sms.free.utils.Helper;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Helper.isOnline and Helper.showToast. */
public class HelperTest extends AppTest {

	@Test
	public void onlineOnlyWithAnActiveConnectedNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network at all must read as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(Helper.isOnline(app));
		// A Wi-Fi network that is still connecting counts as offline; only the CONNECTED state
		// below counts as online.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertFalse(Helper.isOnline(app));
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Helper.isOnline(app));
	}

	@Test
	public void showToastShowsTheMessage() {
		// ShadowToast records the text of each toast shown.
		Helper.showToast(app, "Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}
}
