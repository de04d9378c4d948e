/*
 * Checks that each SettingScreen control writes its preference at once and that a newly opened
 * screen shows the stored value. Controls are reached by the text they show, and values are read
 * back raw from the default shared preferences, so a boolean, string or int is compared by its
 * toString. Dialog choices are made by index, and the expected strings show how each index maps to
 * a stored value.
 */
package com.galvanix.call.sms.free;

import static com.galvanix.call.sms.free.ListTest.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galvanix.call.sms.free.dropboxservices.DropBoxLinkingScreen;
import com.galvanix.call.sms.free.screens.PrefrenceUtils;
import com.galvanix.call.sms.free.screens.SettingScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import ru.bartwell.exfilepicker.ExFilePickerActivity;

/** SettingScreen: each control stores its value at once and shows it when the screen opens again. */
public class SettingsTest extends AppTest {

	private static SettingScreen open() {
		return Robolectric.buildActivity(SettingScreen.class).setup().get();
	}

	/** Taps the row or box that shows this text. */
	private static void tap(Activity activity, int text) {
		View view = button(activity, text);
		// A label may not be clickable itself, so the loop climbs to the nearest clickable parent;
		// some ancestor must be clickable for the cast to hold.
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
	}

	private static void pick(int item) {
		// Clicks an item of the newest dialog, so each pick must follow the tap that opened it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String pref(String key) {
		// The key must already be stored; an absent key gives null and toString fails.
		return PreferenceManager.getDefaultSharedPreferences(app).getAll().get(key).toString();
	}

	@Test
	public void eachChoiceIsStoredAndShownAgain() {
		SettingScreen settings = open();
		assertTrue(((CheckBox) settings.findViewById(R.id.checkBoxRecordCalls)).isChecked());
		assertEquals("Mic", shown(settings, R.id.textViewAudioType));
		assertEquals("AMR", shown(settings, R.id.textViewFileType));
		// With nothing stored yet the screen shows recording on, Mic, AMR and an inbox of 50.
		assertEquals("Total :50", shown(settings, R.id.textViewInbox));

		tap(settings, R.string.record_calls);
		tap(settings, R.string.external_player);
		tap(settings, R.string.audio_source);
		// Audio source item 3 is stored as 4, VOICE_CALL; file type item 2 as 1, THREE_GPP; inbox
		// item 2 as 2, shown as 100.
		pick(3);
		tap(settings, R.string.file_type);
		pick(2);
		tap(settings, R.string.inbox_size);
		pick(2);
		assertEquals("false", pref("PREF_RECORD_CALLS"));
		assertEquals("true", pref("PREF_EXTERNAL_PLAYER"));
		assertEquals("4", pref("PREF_AUDIO_SOURCE"));
		assertEquals("1", pref("PREF_AUDIO_FORMAT"));
		assertEquals("2", pref("PREF_INBOX_FORMAT"));

		settings = open();
		assertFalse(((CheckBox) settings.findViewById(R.id.checkBoxRecordCalls)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.checkBoxExternalPlayer)).isChecked());
		assertEquals("Voice Call", shown(settings, R.id.textViewAudioType));
		assertEquals("3gpp", shown(settings, R.id.textViewFileType));
		// Opening the screen again does not rewrite the stored format.
		assertEquals("1", pref("PREF_AUDIO_FORMAT"));
		assertEquals("Total :100", shown(settings, R.id.textViewInbox));

		tap(settings, R.string.file_type);
		pick(0);
		assertEquals("2", pref("PREF_AUDIO_FORMAT"));
		// Item 0 stores 2, MPEG_4, shown as "MPEG 4".
		assertEquals("MPEG 4", shown(open(), R.id.textViewFileType));
	}

	@Test
	public void recordingFolderIsPickedThenReset() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		new File(storage, "Calls").mkdirs();
		// The folder picker must list the Calls directory but not the photo file beside it.
		new File(storage, "photo.jpg").createNewFile();
		SettingScreen settings = open();
		assertEquals(PrefrenceUtils.getDefaultPath(app), shown(settings, R.id.textViewrecordinPath));

		tap(settings, R.string.recording_path);
		Intent pickIntent = shadowOf(settings).getNextStartedActivity();
		ExFilePickerActivity picker = Robolectric.buildActivity(ExFilePickerActivity.class, pickIntent).setup().get();
		ListView list = picker.getListView();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Calls", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker's result is handed to the settings screen by hand, as the activity result
		// Android would deliver.
		shadowOf(settings).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		String picked = storage.getAbsolutePath() + File.separator + "Calls";
		// The open screen prefixes the path with "Path: ", while a newly opened one shows the bare
		// path.
		assertEquals("Path: " + picked, shown(settings, R.id.textViewrecordinPath));
		assertEquals(picked, pref("PREF_RECORDING_PATH"));
		assertEquals(picked, shown(open(), R.id.textViewrecordinPath));

		tap(settings, R.string.reset_path);
		assertEquals(PrefrenceUtils.getDefaultPath(app), pref("PREF_RECORDING_PATH"));
		assertEquals(PrefrenceUtils.getDefaultPath(app), shown(settings, R.id.textViewrecordinPath));
	}

	@Test
	public void notificationIsPostedWithTheCountAndCancelled() {
		addCall("/rec/a.amr", "5550001", null, "InComing", 1000);
		addCall("/rec/b.amr", "5550002", null, "OutGoing", 2000);
		SettingScreen settings = open();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		tap(settings, R.string.notification);
		assertEquals("true", pref("PREF_ISNOTIFICATION_ON"));
		// Two stored calls give a count of 2 in the notification with id 101.
		assertEquals("You have 2 new recordings", shadowOf(shadowOf(notifications).getNotification(101)).getContentText());
		tap(settings, R.string.notification);
		// Tapping again cancels it and stores the box as unchecked.
		assertNull(shadowOf(notifications).getNotification(101));
		assertFalse(((CheckBox) open().findViewById(R.id.checkBoxNotification)).isChecked());
	}

	@Test
	public void cloudAndStoreRowsOpenTheirScreens() {
		SettingScreen settings = open();
		tap(settings, R.string.cloud);
		pick(0);
		// Item 0 is Dropbox; choosing it also opens the linking screen.
		assertEquals("Dropbox", pref("PREF_CLOUD_SOURCE"));
		assertEquals("Dropbox", shown(settings, R.id.textViewCloundAc));
		assertEquals(DropBoxLinkingScreen.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// About, Buy pro and Rate us each open the store page of the app's own package.
		for (int row : new int[] { R.string.about_app, R.string.buy_pro, R.string.rate_us }) {
			tap(settings, row);
			Intent store = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=com.galvanix.call.sms.free", store.getDataString());
		}
	}

	@Test
	public void backWithRecordingOffAsksToTurnItOn() {
		SettingScreen settings = open();
		tap(settings, R.string.record_calls);
		settings.onBackPressed();
		// Turning recording off and going back asks first; the positive button turns it back on
		// and keeps the screen open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(((CheckBox) settings.findViewById(R.id.checkBoxRecordCalls)).isChecked());
		assertEquals("true", pref("PREF_RECORD_CALLS"));
		assertFalse(settings.isFinishing());

		tap(settings, R.string.record_calls);
		settings.onBackPressed();
		// The negative button keeps it off and closes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(settings.isFinishing());
		assertEquals("false", pref("PREF_RECORD_CALLS"));

		settings = open();
		// The new screen starts with recording off, so this tap turns it on and back then closes
		// with no question.
		tap(settings, R.string.record_calls);
		settings.onBackPressed();
		idle();
		assertTrue(settings.isFinishing());
	}
}
