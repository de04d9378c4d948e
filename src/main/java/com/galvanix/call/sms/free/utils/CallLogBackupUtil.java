package com.galvanix.call.sms.free.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/**
 * Looks up the contact that owns a phone number.
 */
public class CallLogBackupUtil {

	/** The contact photo's Uri, or null when the number is no contact or has no photo. */
	public static Uri getImageByNumber(Context context, String number) {
		String photo = getContactColumn(context, number, PhoneLookup.PHOTO_URI);
		return photo == null ? null : Uri.parse(photo);
	}

	/** The contact's display name, or null when the number is no contact. */
	public static String getNameByNumber(Context context, String number) {
		return getContactColumn(context, number, PhoneLookup.DISPLAY_NAME);
	}

	private static String getContactColumn(Context context, String number, String column) {
		if (number == null || number.length() == 0)
			return null;
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
