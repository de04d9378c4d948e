/*
 * One provider class serves two authorities for tests: the call log, held in an in-memory SQLite
 * table, and contacts lookup, read from static maps. Each registration makes a new instance, and
 * onCreate gives it an empty table. So registerCallLog must run before addCall, and running it
 * again starts an empty log. The maps are static, so every instance sees the same contacts.
 */
package com.galvanix.call.sms.free;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's providers for a test: the call log, kept in an in-memory SQLite table, and the
 * contacts, which answer PhoneLookup by number with a name and a photo Uri, if one was put.
 */
public class TestProviders extends ContentProvider {
	/**
	 * Keyed by the number exactly as it appears in the last path segment of the lookup Uri;
	 * nothing here removes entries.
	 */
	static final Map<String, String> contacts = new HashMap<String, String>();
	/**
	 * Read only for numbers that are also in contacts; a number with no entry gives null in the
	 * photo column.
	 */
	static final Map<String, String> photos = new HashMap<String, String>();
	private SQLiteDatabase callLog;

	static void addContact(String number, String name) {
		Robolectric.setupContentProvider(TestProviders.class, ContactsContract.AUTHORITY);
		contacts.put(number, name);
	}

	static void registerCallLog() {
		Robolectric.setupContentProvider(TestProviders.class, CallLog.AUTHORITY);
	}

	/** Adds a call; a null name is left NULL, as the provider does for unknown numbers. */
	static void addCall(String number, String name, long date, int type) {
		ContentValues values = new ContentValues();
		values.put(Calls.NUMBER, number);
		values.put(Calls.CACHED_NAME, name);
		values.put(Calls.DATE, date);
		values.put(Calls.DURATION, 30);
		values.put(Calls.TYPE, type);
		// The insert goes through the resolver, so it reaches this table only once the call-log
		// authority is registered.
		RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, values);
	}

	@Override
	public boolean onCreate() {
		callLog = SQLiteDatabase.create(null);
		// Only _ID and DATE have declared types, so the other columns keep whatever type each
		// value was put with.
		callLog.execSQL("CREATE TABLE calls (" + Calls._ID + " INTEGER PRIMARY KEY, " + Calls.NUMBER + ", "
				+ Calls.CACHED_NAME + ", " + Calls.CACHED_NUMBER_LABEL + ", " + Calls.CACHED_NUMBER_TYPE + ", "
				+ Calls.DATE + " INTEGER, " + Calls.DURATION + ", " + Calls.NEW + ", " + Calls.TYPE + ")");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// Any path under the call-log authority queries the whole calls table with the caller's
		// selection and sort.
		if (CallLog.AUTHORITY.equals(uri.getAuthority()))
			return callLog.query("calls", projection, selection, args, null, null, sort);
		MatrixCursor cursor = new MatrixCursor(projection);
		// For a lookup Uri ending in "555", the key looked up is "555".
		String name = contacts.get(uri.getLastPathSegment());
		if (name != null) {
			Object[] row = new Object[projection.length];
			// For the projection DISPLAY_NAME, PHOTO_URI, _ID and a known number, the row is the
			// name, then the photo or null, then null.
			for (int i = 0; i < projection.length; i++)
				row[i] = PhoneLookup.DISPLAY_NAME.equals(projection[i]) ? name
						: PhoneLookup.PHOTO_URI.equals(projection[i]) ? photos.get(uri.getLastPathSegment()) : null;
			cursor.addRow(row);
		}
		// An unknown number gives an empty cursor, not null.
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Every insert goes to the calls table whatever the Uri. The new row id is appended, so
		// the first call in a fresh table gives a Uri ending in 1.
		return Uri.withAppendedPath(uri, String.valueOf(callLog.insert("calls", null, values)));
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
