/*
 * Names the calllog table, its eleven columns and the database file and version. The CREATE
 * statement, DBUtils and the cursor lookups all use these same strings.
 */
package com.galvanix.call.sms.free.db;

public class DatabaseConstants
{
	//Database table name 
	public static final String TABLE_CALLLOG = "calllog";
	
	/**
	 * Changing a column name here also changes the CREATE statement. Tables already created keep
	 * the old name.
	 */
	public static final String COL_TYPE = "TYPE";
	
	public static final String COL_ID = "ID";
	public static final String COL_NUMBER = "NUMBER";
	public static final String COL_NEW = "NEW";
	public static final String COL_DURATION = "DURATION";
	public static final String COL_DATE = "DATE";
	public static final String COL_CACHED_NUMBER_TYPE = "CACHED_NUMBER_TYPE";
	public static final String COL_CACHED_NUMBER_LABEL = "CACHED_NUMBER_LABEL";
	public static final String COL_CACHED_NAME = "CACHED_NAME";
	public static final String COL_NOTES = "NOTES";	
	public static final String COL_SUBJECT = "SUBJECT";	
	
	

	public static final String DATABASE_NAME = "CALLLOG_DB";
	/**
	 * Raising this calls DatabaseHelper.onUpgrade, which makes no changes to the schema.
	 */
	public static final int DATABASE_VERSION = 1;
}
