/*
 * Reads the device call log through the ContentResolver into a list of CallInfoAttributes, either
 * from the start of the previous day with the newest call first, or the whole log with the oldest
 * call first. Both query methods run the same loop. They look up the column positions, then for
 * each row read every column as a string into a field. setDefaultValue then turns nulls into
 * "Unknown", the values are copied into a new CallInfoAttributes, and setNullValue clears the
 * fields. The cursor is closed before the list is returned.
 */
package com.galvanix.call.sms.free.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.galvanix.call.sms.free.db.CallInfoAttributes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CallLogAccessUtil {
	private Context mContext;

	/**
	 * Per-row values read from the cursor; they are kept as fields so setDefaultValue and
	 * setNullValue can rewrite them between reading a row and copying it into mInfoAttributes.
	 */
	private String id;
	private String name;
	private String number;
	private String date;
	private String duration;
	private String newValue;
	private String type;
	private String cachedNumberLabel;
	private String cachedNumberType;
	private CallInfoAttributes mInfoAttributes;
	/**
	 * Column positions from getColumnIndex, looked up again at the start of each query method
	 * before any row is read.
	 */
	private int idIn;
	private int nameIn;
	private int numberIn;
	private int dateIn;
	private int durationIn;
	private int newIndex;
	private int typeIn;
	private int numberTypeIndex;
	private int numberLabelIndex;

	public CallLogAccessUtil(Context context) {
		mContext = context;
	}

	/**
	 * Returns calls dated from midnight at the start of the previous day up to now, newest first;
	 * if there are no such calls the list is empty.
	 */
	@SuppressLint("InlinedApi")
	public List<CallInfoAttributes> getLatestCallLogDetails(Context context) {
		List<CallInfoAttributes> callInfoAttributes = new ArrayList<CallInfoAttributes>();
		Calendar cal = Calendar.getInstance();
		// Steps back one day; the lenient Calendar rolls over month ends, so on the 1st the day
		// becomes 0 and resolves to the last day of the previous month. The lines below zero the
		// time, so 14:30 on the 15th gives 00:00:00.000 on the 14th.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		Cursor managedCursor;
		ContentResolver contentResolver = context.getContentResolver();
		// The cutoff is bound to the placeholder as a decimal string of epoch milliseconds, and
		// sorting by DATE desc puts the newest call first.
		String queryString = "date>=?";
		managedCursor = contentResolver
				.query(CallLog.Calls.CONTENT_URI, null, queryString,
						new String[] { cal.getTimeInMillis() + "" },
						CallLog.Calls.DATE + " desc");
		idIn = managedCursor.getColumnIndex(CallLog.Calls._ID);
		nameIn = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
		numberLabelIndex = managedCursor
				.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL);
		numberTypeIndex = managedCursor
				.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE);
		dateIn = managedCursor.getColumnIndex(CallLog.Calls.DATE);
		durationIn = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
		newIndex = managedCursor.getColumnIndex(CallLog.Calls.NEW);
		numberIn = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
		typeIn = managedCursor.getColumnIndex(CallLog.Calls.TYPE);

		while (managedCursor.moveToNext()) {
			// Create CallInfoAttributes Model Object
			mInfoAttributes = new CallInfoAttributes();

			// getString returns the text form of numeric columns such as DATE (milliseconds) and
			// DURATION, which CallInfoAttributes stores as strings.
			id = managedCursor.getString(idIn);
			name = managedCursor.getString(nameIn);
			cachedNumberLabel = managedCursor.getString(numberLabelIndex);
			cachedNumberType = managedCursor.getString(numberTypeIndex);
			date = managedCursor.getString(dateIn);
			duration = managedCursor.getString(durationIn);
			newValue = managedCursor.getString(newIndex);
			number = managedCursor.getString(numberIn);
			type = managedCursor.getString(typeIn);

			// Must run after all the reads and before the setters, so no null among the defaulted
			// fields reaches the model.
			setDefaultValue();

			// Add these attributes to CallInfoAttributes Object
			mInfoAttributes.setCACHED_NUMBER_LABEL(cachedNumberLabel);
			mInfoAttributes.setCACHED_NUMBER_TYPE(cachedNumberType);
			mInfoAttributes.setDATE(date);
			mInfoAttributes.setDURATION(duration);
			mInfoAttributes.setNEW(newValue);
			mInfoAttributes.setNUMBER(number);
			mInfoAttributes.setTYPE(type);
			mInfoAttributes.setID(id);
			mInfoAttributes.setCACHED_NAME(name);

			// Each row gets its own object; mInfoAttributes only holds the row in progress.
			callInfoAttributes.add(mInfoAttributes);
			setNullValue();
		}

		// Closed only after the loop, once every row has been copied.
		managedCursor.close();

		return callInfoAttributes;
	}

	/**
	 * Same row mapping as getLatestCallLogDetails, but over the whole call log with no filter,
	 * sorted by DATE ascending so the oldest call comes first.
	 */
	@SuppressLint("InlinedApi")
	public List<CallInfoAttributes> getCallLogDetails(Context context) {
		List<CallInfoAttributes> callInfoAttributes = new ArrayList<CallInfoAttributes>();
		Cursor managedCursor;
		ContentResolver contentResolver = context.getContentResolver();
		managedCursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null,
				null, null, CallLog.Calls.DATE);
		idIn = managedCursor.getColumnIndex(CallLog.Calls._ID);
		nameIn = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
		numberLabelIndex = managedCursor
				.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL);
		numberTypeIndex = managedCursor
				.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE);
		dateIn = managedCursor.getColumnIndex(CallLog.Calls.DATE);
		durationIn = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
		newIndex = managedCursor.getColumnIndex(CallLog.Calls.NEW);
		numberIn = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
		typeIn = managedCursor.getColumnIndex(CallLog.Calls.TYPE);

		while (managedCursor.moveToNext()) {
			// Create CallInfoAttributes Model Object
			mInfoAttributes = new CallInfoAttributes();

			id = managedCursor.getString(idIn);
			name = managedCursor.getString(nameIn);
			cachedNumberLabel = managedCursor.getString(numberLabelIndex);
			cachedNumberType = managedCursor.getString(numberTypeIndex);
			date = managedCursor.getString(dateIn);
			duration = managedCursor.getString(durationIn);
			newValue = managedCursor.getString(newIndex);
			number = managedCursor.getString(numberIn);
			type = managedCursor.getString(typeIn);

			setDefaultValue();

			// Add these attributes to CallInfoAttributes Object
			mInfoAttributes.setCACHED_NUMBER_LABEL(cachedNumberLabel);
			mInfoAttributes.setCACHED_NUMBER_TYPE(cachedNumberType);
			mInfoAttributes.setDATE(date);
			mInfoAttributes.setDURATION(duration);
			mInfoAttributes.setNEW(newValue);
			mInfoAttributes.setNUMBER(number);
			mInfoAttributes.setTYPE(type);
			mInfoAttributes.setID(id);
			mInfoAttributes.setCACHED_NAME(name);

			callInfoAttributes.add(mInfoAttributes);
			setNullValue();
		}

		managedCursor.close();

		return callInfoAttributes;
	}

	/**
	 * Replaces each null among label, number type, date, duration, new flag, number, type and name
	 * with "Unknown"; id is passed through as read. A row whose cached name column is null thus
	 * yields the name "Unknown".
	 */
	private void setDefaultValue() {
		String unknown = "Unknown";
		if (cachedNumberLabel == null)
			cachedNumberLabel = unknown;

		if (cachedNumberType == null)
			cachedNumberType = unknown;

		if (date == null)
			date = unknown;

		if (duration == null)
			duration = unknown;

		if (newValue == null)
			newValue = unknown;

		if (number == null)
			number = unknown;

		if (type == null)
			type = unknown;

		if (name == null)
			name = unknown;
	}

	/**
	 * Clears row fields after a row is stored; each one is read again from the cursor for the next
	 * row before use.
	 */
	private void setNullValue() {
		cachedNumberLabel = null;
		date = null;
		duration = null;
		newValue = null;
		number = null;
		type = null;
		name = null;
	}

}
