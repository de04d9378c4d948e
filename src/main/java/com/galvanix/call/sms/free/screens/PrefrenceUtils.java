package com.galvanix.call.sms.free.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Reads and writes the settings in the default SharedPreferences, the same file SettingScreen
 * reads directly.
 */
public class PrefrenceUtils {

	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** -1 when the key is unset. */
	public static int getSettingsIntPrefs(Context context, String key) {
		return getPrefs(context).getInt(key, -1);
	}

	/** null when the key is unset. */
	public static String getSettingsStringPrefs(Context context, String key) {
		return getPrefs(context).getString(key, null);
	}

	/** false when the key is unset. */
	public static boolean getSettingsPrefs(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	/** true when the key is unset, so calls are recorded until the user turns it off. */
	public static boolean getSettingsRecordPrefs(Context context, String key) {
		return getPrefs(context).getBoolean(key, true);
	}

	public static void addPrefsData(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static void addPrefsRecordData(Context context, String key, boolean value) {
		addPrefsData(context, key, value);
	}

	public static void addStringPrefsData(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static void addIntPrefsData(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	/** The recordings folder on external storage used while no other has been picked. */
	public static String getDefaultPath(Context context) {
		return new File(Environment.getExternalStorageDirectory(), "CallRecorder").getAbsolutePath();
	}
}
