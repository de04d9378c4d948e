package com.galvanix.call.sms.free;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The phone's contacts for a test: answers PhoneLookup by number with a name and no photo. */
public class TestContacts extends ContentProvider {
	static final Map<String, String> names = new HashMap<String, String>();

	static void add(String number, String name) {
		Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
		names.put(number, name);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor cursor = new MatrixCursor(projection);
		String name = names.get(uri.getLastPathSegment());
		if (name != null) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				row[i] = PhoneLookup.DISPLAY_NAME.equals(projection[i]) ? name : null;
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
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
