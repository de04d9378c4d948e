/*
 * Runs a call through the app's phone-state and outgoing-call receivers and the recording service,
 * then checks what ends up stored. Under Robolectric starting a service only records its intent,
 * so talk builds and runs RecordService itself from that intent and destroys it once the stop
 * request is seen. Every test starts from the folder, audio source and format set in
 * chooseSettings.
 */
package com.galvanix.call.sms.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;

import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.db.DatabaseHandler;
import com.galvanix.call.sms.free.screens.PrefrenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.util.List;

/** Record a call: PHONE_STATE and NEW_OUTGOING_CALL broadcasts, the recording service, the row. */
public class RecorderTest extends AppTest {
	private File folder;

	@Before
	public void chooseSettings() {
		folder = new File(app.getFilesDir(), "recordings");
		PrefrenceUtils.addStringPrefsData(app, "PREF_RECORDING_PATH", folder.getPath());
		// "4" is MediaRecorder.AudioSource.VOICE_CALL and "2" OutputFormat.MPEG_4, which the first
		// test reads back from the recorder.
		PrefrenceUtils.addStringPrefsData(app, "PREF_AUDIO_SOURCE", "4");
		PrefrenceUtils.addStringPrefsData(app, "PREF_AUDIO_FORMAT", "2");
	}

	static void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		// Static, so it takes the application from Robolectric instead of the app field; idle then
		// runs the receivers on the main looper.
		org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(intent);
		idle();
	}

	/** Off-hook to idle, running the service the receiver starts and stops as Android would. */
	private ShadowMediaRecorder talk() throws Exception {
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(RecordService.class.getName(), started.getComponent().getClassName());
		ServiceController<RecordService> service = Robolectric.buildService(RecordService.class, started).create().startCommand(0, 1);
		// The recorder is taken from the running service's mRecorder field now, so its settings
		// can still be checked after the service is destroyed.
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) getField(service.get(), "mRecorder"));
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(RecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		return recorder;
	}

	private CallInfoAttributes onlyRow() {
		List<CallInfoAttributes> rows = DatabaseHandler.getInstance(app).getCallListFromDb();
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	public void incomingCallIsRecordedWithTheChosenSettingsAndStored() throws Exception {
		long before = System.currentTimeMillis();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		ShadowMediaRecorder recorder = talk();
		CallInfoAttributes row = onlyRow();
		assertEquals("InComing", row.getTYPE());
		assertEquals("5551234", row.getNUMBER());
		assertNull(row.getCACHED_NAME());
		// The file is named after the number and ends in .mp4, matching the MPEG 4 format chosen
		// above.
		assertTrue(row.getID().startsWith(folder.getPath() + File.separator + "5551234_") && row.getID().endsWith(".mp4"));
		assertTrue(Long.parseLong(row.getDATE()) >= before);
		assertEquals("0", row.getDURATION());
		assertEquals(MediaRecorder.AudioSource.VOICE_CALL, recorder.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
		assertEquals(row.getID(), recorder.getOutputPath());
		assertTrue(folder.isDirectory());
	}

	@Test
	public void outgoingCallIsRecordedWithTheContactsName() throws Exception {
		TestProviders.addContact("5559876", "Carol");
		// The ordered broadcast's initial result data carries the number the call will dial; the
		// contact Carol must end up as the cached name.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5559876"),
				null, null, null, Activity.RESULT_OK, "5559876", null);
		idle();
		talk();
		CallInfoAttributes row = onlyRow();
		assertEquals("OutGoing", row.getTYPE());
		assertEquals("5559876", row.getNUMBER());
		assertEquals("Carol", row.getCACHED_NAME());
	}

	@Test
	public void cancelledOutgoingCallIsNotStored() {
		// A null result data is how a receiver cancels an outgoing call, so no caller name may be
		// kept for it.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5559876"),
				null, null, null, Activity.RESULT_OK, null, null);
		idle();
		assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("_CALLER_NAme", null));
	}

	@Test
	public void nothingIsRecordedWithRecordingOff() {
		PrefrenceUtils.addPrefsRecordData(app, "PREF_RECORD_CALLS", false);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		// With recording off, off-hook must not even start the service.
		assertNull(shadowOf(app).getNextStartedService());
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertTrue(DatabaseHandler.getInstance(app).getCallListFromDb().isEmpty());
	}
}
