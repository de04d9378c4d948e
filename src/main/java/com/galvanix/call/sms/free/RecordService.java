/*
 * Records the current call, then saves it as a calllog row. CallStateReceiver starts this service
 * when a call goes off-hook and stops it when the phone is idle. onStartCommand reads the number
 * and type stored in the default preferences for the call, builds the output file and starts
 * MediaRecorder. onDestroy stops the recorder and inserts the row. A non-null mRecorder marks a
 * recording in progress, and mFile, mNumber, mType and mStart carry what onDestroy needs from the
 * start of the call.
 */
package com.galvanix.call.sms.free;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.db.DatabaseConstants;
import com.galvanix.call.sms.free.db.DatabaseHandler;
import com.galvanix.call.sms.free.screens.PrefrenceUtils;
import com.galvanix.call.sms.free.utils.CallLogBackupUtil;

import java.io.File;

/**
 * Records the current call with the audio source, format and folder chosen in the settings, and
 * stores it as one calllog row, whose ID is the file's path, when it is stopped.
 */
public class RecordService extends Service {

	private MediaRecorder mRecorder;
	private File mFile;
	private String mNumber, mType;
	private long mStart;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while a recording runs is ignored, so a repeated off-hook broadcast
		// neither opens another recorder nor overwrites the fields of the current call.
		if (mRecorder != null)
			return START_NOT_STICKY;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mNumber = prefs.getString("_CALLER_NAme", null);
		mType = prefs.getString("_CALL_TYPE", null);
		// Stored as MediaRecorder.AudioSource and MediaRecorder.OutputFormat values, with
		// SettingScreen's defaults.
		int source = Integer.parseInt(prefs.getString("PREF_AUDIO_SOURCE", "1"));
		int format = Integer.parseInt(prefs.getString("PREF_AUDIO_FORMAT", "3"));
		String path = PrefrenceUtils.getSettingsStringPrefs(this, "PREF_RECORDING_PATH");
		if (path == null)
			path = PrefrenceUtils.getDefaultPath(this);
		File folder = new File(path);
		folder.mkdirs();
		mStart = System.currentTimeMillis();
		// MPEG_4 gives ".mp4" and THREE_GPP gives ".3gp"; any other format falls through to
		// ".amr".
		String extension = format == MediaRecorder.OutputFormat.MPEG_4 ? ".mp4"
				: format == MediaRecorder.OutputFormat.THREE_GPP ? ".3gp" : ".amr";
		// For example, number 5550100 started at 1000 ms gives "5550100_1000.amr" in the chosen
		// folder.
		mFile = new File(folder, mNumber + "_" + mStart + extension);

		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(source);
			mRecorder.setOutputFormat(format);
			// AAC is paired only with MPEG_4; every other format is encoded as AMR_NB.
			mRecorder.setAudioEncoder(format == MediaRecorder.OutputFormat.MPEG_4
					? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mFile.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			Log.e("RecordService", "Recording failed", e);
			// The recorder is released and nulled so that onDestroy, which stopSelf triggers,
			// skips the row for a file that was never recorded.
			mRecorder.release();
			mRecorder = null;
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Only a recorder that actually started produces a row.
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
			CallInfoAttributes call = new CallInfoAttributes();
			// The row's ID is the recording's absolute path, which ties the row to its file.
			call.setID(mFile.getAbsolutePath());
			call.setNUMBER(mNumber);
			call.setTYPE(mType);
			call.setCACHED_NAME(CallLogBackupUtil.getNameByNumber(this, mNumber));
			call.setDATE(String.valueOf(mStart));
			// Whole seconds, truncated: a call of 12,900 ms is stored as "12".
			call.setDURATION(String.valueOf((System.currentTimeMillis() - mStart) / 1000));
			DatabaseHandler.getInstance(this).insert(DatabaseConstants.TABLE_CALLLOG, call, null);
		}
		super.onDestroy();
	}
}
