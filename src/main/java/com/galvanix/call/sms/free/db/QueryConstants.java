/*
 * Holds the SQL that DatabaseHelper.onCreate runs to build the calllog table from the column names
 * in DatabaseConstants.
 */
package com.galvanix.call.sms.free.db;

public class QueryConstants
{
	/**
	 * IF NOT EXISTS makes a repeat run do nothing. ID is the primary key, so a second row with the
	 * same ID is rejected. DATE has integer affinity, so a numeric text date is stored as a
	 * number, which lets getTop100CallList sort it numerically.
	 */
	public static String CREATE_TABLE_CALLLOG = "CREATE TABLE IF NOT EXISTS  "
			+ DatabaseConstants.TABLE_CALLLOG
			+ "("
			+ DatabaseConstants.COL_ID +" varchar(100),"
			+ DatabaseConstants.COL_CACHED_NUMBER_LABEL +" varchar(100),"
			+ DatabaseConstants.COL_CACHED_NUMBER_TYPE +" varchar(100),"
			+ DatabaseConstants.COL_DATE +" int,"
			+ DatabaseConstants.COL_NEW +" varchar(100),"
			+ DatabaseConstants.COL_CACHED_NAME +" varchar(100),"
			+ DatabaseConstants.COL_DURATION +" varchar(100),"
			+ DatabaseConstants.COL_TYPE +" varchar(100),"
			+ DatabaseConstants.COL_NUMBER +" varchar(100),"			
			+ DatabaseConstants.COL_NOTES +" varchar(100),"
			+ DatabaseConstants.COL_SUBJECT +" varchar(100),"
			
			
			+ "PRIMARY KEY("
			+ DatabaseConstants.COL_ID
			+ ")) ;";
}
