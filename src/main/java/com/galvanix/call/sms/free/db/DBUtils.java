/*
 * Turns a model object into the column-to-value map that DatabaseHandler passes to insert and
 * update. Only the calllog table is mapped.
 */
package com.galvanix.call.sms.free.db;

import android.content.ContentValues;

public class DBUtils
{
	/**
	 * Shared between the two methods. getContentValues replaces it on each call, and the helper
	 * writes into whatever object it holds, so the helper must run right after that assignment.
	 */
	private static ContentValues contentValues;
	public static ContentValues getContentValues(String tableName, Object object)
	{
		contentValues = new ContentValues();
		// The name is compared ignoring case. Any other table name returns an empty ContentValues,
		// and object is then never cast.
		if(tableName.equalsIgnoreCase(DatabaseConstants.TABLE_CALLLOG))
		{
			setContentValuesForCallLog((CallInfoAttributes) object);
			
		}
		return contentValues;
	}
	
	
	/**
	 * All eleven columns are put, and a null getter result is stored as SQL NULL. imageUri and the
	 * selection flag are left out.
	 */
	private static void setContentValuesForCallLog(CallInfoAttributes log)
	{

		contentValues.put(DatabaseConstants.COL_ID, log.getID());
		contentValues.put(DatabaseConstants.COL_CACHED_NUMBER_LABEL, log.getCACHED_NUMBER_LABEL());
		contentValues.put(DatabaseConstants.COL_CACHED_NUMBER_TYPE, log.getCACHED_NUMBER_TYPE());
		
		contentValues.put(DatabaseConstants.COL_DATE, log.getDATE());
		contentValues.put(DatabaseConstants.COL_CACHED_NAME, log.getCACHED_NAME());
		contentValues.put(DatabaseConstants.COL_DURATION, log.getDURATION());
		
		contentValues.put(DatabaseConstants.COL_NEW,log.getNEW());
		contentValues.put(DatabaseConstants.COL_NUMBER, log.getNUMBER());
	
		contentValues.put(DatabaseConstants.COL_TYPE, log.getTYPE());
		contentValues.put(DatabaseConstants.COL_NOTES, log.getNOTES());
		contentValues.put(DatabaseConstants.COL_SUBJECT, log.getSUBJECT());
	}
	
}
