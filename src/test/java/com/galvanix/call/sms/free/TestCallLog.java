package com.galvanix.call.sms.free;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The phone's call log for a test, kept in an in-memory SQLite table. */
public class TestCallLog extends ContentProvider {
	private SQLiteDatabase db;

	static void register() {
		Robolectric.setupContentProvider(TestCallLog.class, CallLog.AUTHORITY);
	}

	/** Adds a call; a null name is left NULL, as the provider does for unknown numbers. */
	static void add(String number, String name, long date, int type) {
		ContentValues values = new ContentValues();
		values.put(Calls.NUMBER, number);
		values.put(Calls.CACHED_NAME, name);
		values.put(Calls.DATE, date);
		values.put(Calls.DURATION, 30);
		values.put(Calls.TYPE, type);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, values);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (" + Calls._ID + " INTEGER PRIMARY KEY, " + Calls.NUMBER + ", "
				+ Calls.CACHED_NAME + ", " + Calls.CACHED_NUMBER_LABEL + ", " + Calls.CACHED_NUMBER_TYPE + ", "
				+ Calls.DATE + " INTEGER, " + Calls.DURATION + ", " + Calls.NEW + ", " + Calls.TYPE + ")");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return db.query("calls", projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, String.valueOf(db.insert("calls", null, values)));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
