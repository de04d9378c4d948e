/*
 * String names for call-log items. Each value except ITEMS equals the matching column name in
 * DatabaseConstants.
 */
package com.galvanix.call.sms.free.db;

public class XmlFileAttributes
{
	/**
	 * ITEMS is the only name with no matching table column.
	 */
	public final static String ITEMS = "ITEMS";
	public final static String TYPE = "TYPE";
	public final static String ID = "ID";
	public final static String NUMBER = "NUMBER";
	public final static String NEW = "NEW";
	public final static String DURATION = "DURATION";
	public final static String DATE = "DATE";
	public final static String CACHED_NUMBER_TYPE = "CACHED_NUMBER_TYPE";
	public final static String CACHED_NUMBER_LABEL = "CACHED_NUMBER_LABEL";	
	public final static String CACHED_NAME = "CACHED_NAME";
	public final static String NOTES = "NOTES";
	public final static String SUBJECT = "SUBJECT";
}
