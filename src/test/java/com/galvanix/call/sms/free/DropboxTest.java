/*
 * Checks the app's Dropbox code under Robolectric: linking from DropBoxLinkingScreen, uploading
 * recordings with Sync all or on a Wi-Fi connectivity broadcast, and deleting local recordings
 * whose uploaded copy still has the same size. Recordings are real files in the external files
 * dir, each with a call row. An upload counts as done once a file of the expected byte length
 * appears in the files dir's dropbox folder. Uploads finish in the background, so the tests wait
 * on those lengths before asserting.
 */
package com.galvanix.call.sms.free;

import static com.galvanix.call.sms.free.ListTest.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.galvanix.call.sms.free.dropboxservices.DropBoxLinkingScreen;
import com.galvanix.call.sms.free.dropboxservices.Dropbox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Dropbox: the linking screen, Sync all, deleting synced files and the Wi-Fi sync. */
public class DropboxTest extends AppTest {

	/** A recording on disk with its calllog row. */
	private File record(String name, String content) throws IOException {
		File file = new File(app.getExternalFilesDir(null), name);
		FileWriter writer = new FileWriter(file);
		writer.write(content);
		writer.close();
		// The number is "555" plus the name's length, so "a.amr" is stored as 5555, and the date
		// is the name's hash.
		addCall(file.getPath(), "555" + name.length(), null, "InComing", file.getName().hashCode());
		return file;
	}

	/**
	 * Where the test expects the uploaded copy of a recording to appear.
	 */
	private File uploaded(String name) {
		return new File(app.getFilesDir(), "dropbox/" + name);
	}

	@Test
	public void linkTogglesAndSyncAllUploadsEveryRecording() throws Exception {
		record("a.amr", "first call");
		record("b.amr", "second call");
		ActivityController<DropBoxLinkingScreen> controller = Robolectric.buildActivity(DropBoxLinkingScreen.class).setup();
		DropBoxLinkingScreen screen = controller.get();
		TextView link = (TextView) screen.findViewById(R.id.textViewLink);
		assertEquals("Link with Dropbox", link.getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.textViewSyncAll).getVisibility());

		link.performClick();
		assertEquals("Unlink from Dropbox", link.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewSyncAll).getVisibility());
		button(screen, R.string.sync_all).performClick();
		assertEquals("Syncing your data.", ShadowToast.getTextOfLatestToast());
		// Uploads run in the background; "first call" is 10 bytes and "second call" 11, so both
		// lengths mark finished copies.
		waitFor(() -> uploaded("a.amr").length() == 10 && uploaded("b.amr").length() == 11);
		assertEquals(10, uploaded("a.amr").length());
		assertEquals(11, uploaded("b.amr").length());
		// The local recording stays after its upload.
		assertTrue(new File(app.getExternalFilesDir(null), "a.amr").exists());

		link.performClick();
		assertEquals("Link with Dropbox", link.getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.textViewSyncAll).getVisibility());
		// The linked state read again on pause and resume must still be unlinked.
		controller.pause().resume();
		assertEquals("Link with Dropbox", link.getText().toString());
	}

	@Test
	public void deleteAllSynchronizedFilesDeletesOnlyCopiesOfTheSameSize() throws Exception {
		File same = record("same.amr", "kept in the cloud");
		File changed = record("changed.amr", "short");
		File local = record("local.amr", "never uploaded");
		Dropbox dropbox = new Dropbox(app);
		// Before any link nothing counts as synchronized, so no file is deleted.
		dropbox.deleteAllSynchronizedFiles();
		assertTrue(same.exists());

		dropbox.link(null);
		dropbox.syncFile(same);
		dropbox.syncFile(changed.getPath());
		// Growing the local file after its upload leaves its copy shorter, so that file no longer
		// counts as synchronized.
		new FileWriter(changed, true).append(" and longer").close();
		dropbox.deleteAllSynchronizedFiles();
		assertFalse(same.exists());
		assertTrue(changed.exists() && local.exists());
		long deletes = shadowOf(app).getBroadcastIntents().stream()
				.filter(intent -> Dropbox.DELETE_RECORD.equals(intent.getAction())).count();
		// One DELETE_RECORD broadcast, for the one file removed.
		assertEquals(1, deletes);
	}

	@Test
	public void wifiBroadcastUploadsEverythingOnlyWhenLinked() throws Exception {
		record("wifi.amr", "over wifi");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// Nothing is awaited here because nothing should upload; the sleep gives any background
		// upload time to show up before the negative check.
		Thread.sleep(300);
		assertFalse(uploaded("wifi.amr").exists());

		new Dropbox(app).link(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// "over wifi" is 9 bytes.
		waitFor(() -> uploaded("wifi.amr").length() == 9);
		assertEquals(9, uploaded("wifi.amr").length());
	}
}
