/*
 * Opens or creates the database file. The first time the file is made it creates the calllog
 * table, and a version change leaves the schema as it is.
 */
package com.galvanix.call.sms.free.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{
	public DatabaseHelper(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int version)
	{
		// The factory argument is ignored and null is passed, so the default cursor type is always
		// used.
		super(context, dbName, null, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.i("DatabaseHelper", "OnCreate");
		// Runs only when the database file is first created, not on each open.
		db.execSQL(QueryConstants.CREATE_TABLE_CALLLOG);
	}

	/**
	 * An empty body means a raised DATABASE_VERSION keeps the existing table and data without any
	 * change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
	
	/**
	 * Logs each call and then gives the result of the normal helper open.
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		Log.i("DatabaseHelper", "In getReadableDatabase method");
		return super.getReadableDatabase();
	}
	
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		Log.i("DatabaseHelper", "In getWritableDatabase method");
		return super.getWritableDatabase();
	}
}
