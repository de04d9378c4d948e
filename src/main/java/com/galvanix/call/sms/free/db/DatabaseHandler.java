/*
 * Wraps one writable SQLite database that holds the calllog table. The constructor opens it
 * through DatabaseHelper. getInstance hands out one cached handler until closeDatabase clears it.
 * The object-based write methods turn a CallInfoAttributes into ContentValues with DBUtils, while
 * the raw-SQL methods pass their text straight to SQLite. Each read method queries calllog, copies
 * every cursor row into a new CallInfoAttributes through its setters and closes the cursor before
 * returning the list. The read methods that take a Context also look up a contact image for each
 * number through CallLogBackupUtil.
 */
package com.galvanix.call.sms.free.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.galvanix.call.sms.free.utils.CallLogBackupUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseHandler
{
	/**
	 * Filled lazily by getInstance and set back to null by closeDatabase, so the next call builds
	 * a new handler.
	 */
	private static DatabaseHandler databaseHandler;

	private SQLiteDatabase database;
	private Context appContext;
	
	/**
	 * Opening through DatabaseHelper runs its onCreate the first time the database file is made,
	 * which creates the calllog table. The constructor is public, so a handler built here is
	 * separate from the cached one.
	 */
	public DatabaseHandler(Context baseContext)
	{
		appContext = baseContext;
		DatabaseHelper dbHelper = new DatabaseHelper(appContext, DatabaseConstants.DATABASE_NAME,
				null, DatabaseConstants.DATABASE_VERSION);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * The Context passed on the first call is the one kept; later calls get the same handler
	 * whatever Context they pass.
	 */
	public static DatabaseHandler getInstance(Context appContext)
	{
		if (databaseHandler == null)
		{	
			Log.i("DatabaseHandler", "Database handler is null");
			databaseHandler = new DatabaseHandler(appContext);
		}
		return databaseHandler;
	}
	/**
	 * Reused by each raw-statement insert, which compiles into it and closes it again.
	 */
	private SQLiteStatement compiledStatement;
	/**
	 * Compiles, executes and closes query exactly as given.
	 */
	public void insert(String tableName, String query){

		// tableName is not used; the statement text alone decides which table is changed.
		compiledStatement = database.compileStatement(query);
		compiledStatement.execute();
		compiledStatement.close();
	}
	
	/**
	 * Returns the new row id, or -1 when SQLite rejects the row, for example a duplicate ID. The
	 * nullColHack name matters only when the values are empty, which happens for any table other
	 * than calllog.
	 */
	public long insert(String tableName, Object objectToInsert,String nullColHackAttr)
	{
		ContentValues contentValues = DBUtils.getContentValues(tableName, objectToInsert);
		return  database.insert(tableName, nullColHackAttr, contentValues);

	}
	/**
	 * The row id or failure result of the insert is discarded.
	 */
	public void insert(ContentValues values, String tableName)	{
		database.insert(tableName,null,values);
	}

	/**
	 * Returns the number of rows changed. Every mapped column is rewritten, including ID, so the
	 * object must carry all the values the row should keep.
	 */
	public int update(String tableName, Object objectToInsert, String whereClause, String[] whereArgs)
	{
		ContentValues contentValues = DBUtils.getContentValues(tableName, objectToInsert);
		return database.update(tableName, contentValues, whereClause, whereArgs);
	}
	/**
	 * Runs through execSQL, which returns nothing, so a SELECT here yields no rows.
	 */
	public void update(String query){
		database.execSQL(query);
	}
	/**
	 * Each ? in where is bound from whereArgs in order. A null where deletes every row.
	 */
	public void delete(String tableName, String where, String whereArgs[]){

		// The number of deleted rows is discarded.
		database.delete(tableName, where, whereArgs);
	}
	/**
	 * The returned cursor belongs to the caller, who must close it.
	 */
	public Cursor executeQuery(String sql){
		return database.rawQuery(sql, null);
	}
	/**
	 * Each ? in sql is bound from args in order.
	 */
	public Cursor executeQuery(String sql, String[] args){
		return database.rawQuery(sql, args);
	}
	public void executeSQL(String sql){
		database.execSQL(sql);
	}
	/**
	 * Returns every row in storage order, with no limit and no image lookup. An empty table gives
	 * an empty list.
	 */
	public List<CallInfoAttributes> getCallListFromDb(){
		List<CallInfoAttributes> callList = new ArrayList<CallInfoAttributes>();
		CallInfoAttributes callInfo = null;
		String[] columns = {"*"};
		Cursor cursor = database.query(DatabaseConstants.TABLE_CALLLOG, columns, null, null, null, null, null);
		if(cursor.moveToFirst()){
			do{
				callInfo = new CallInfoAttributes();
				callInfo.setID(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_ID)));
				callInfo.setCACHED_NUMBER_LABEL(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_LABEL)));
				callInfo.setCACHED_NUMBER_TYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_TYPE)));
				// DATE is read as a long and made into text, so a stored 1500 becomes "1500".
				callInfo.setDATE(cursor.getLong(cursor.getColumnIndex(DatabaseConstants.COL_DATE))+ "");
				callInfo.setCACHED_NAME(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NAME)));
				callInfo.setDURATION(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_DURATION)));
				callInfo.setNEW(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NEW)));
				callInfo.setNUMBER(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NUMBER)));
				callInfo.setTYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_TYPE)));
				callInfo.setNOTES(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NOTES)));
				callInfo.setSUBJECT(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_SUBJECT)));
				callList.add(callInfo);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return callList;

	}
	
	/**
	 * length becomes the SQL LIMIT over storage order. For example, 20 returns at most the first
	 * 20 rows, 0 returns none, and a negative value returns all.
	 */
	public List<CallInfoAttributes> getCallListFromDb(Context context,int length){
		List<CallInfoAttributes> callList = new ArrayList<CallInfoAttributes>();
		CallInfoAttributes callInfo = null;
		String[] columns = {"*"};
		// length is sent as the LIMIT text, so String.valueOf(20) becomes "20".
		Cursor cursor = database.query(DatabaseConstants.TABLE_CALLLOG, columns, null, null, null, null, null,String.valueOf(length));
		if(cursor.moveToFirst()){
			do{
				callInfo = new CallInfoAttributes();
				callInfo.setID(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_ID)));
				callInfo.setCACHED_NUMBER_LABEL(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_LABEL)));
				callInfo.setCACHED_NUMBER_TYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_TYPE)));
				callInfo.setDATE(cursor.getLong(cursor.getColumnIndex(DatabaseConstants.COL_DATE))+ "");
				callInfo.setCACHED_NAME(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NAME)));
				callInfo.setDURATION(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_DURATION)));
				callInfo.setNEW(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NEW)));
				callInfo.setNUMBER(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NUMBER)));
				callInfo.setTYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_TYPE)));
				callInfo.setNOTES(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NOTES)));
				callInfo.setSUBJECT(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_SUBJECT)));
				// When the image lookup throws, imageUri stays null and the row is still added.
				try{
				callInfo.setImageUri(CallLogBackupUtil.getImageByNumber(context, callInfo.getNUMBER()));
				}catch(Exception e){
					
				}
				callList.add(callInfo);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return callList;

	}
	
	
	public List<CallInfoAttributes> getOutgoingCallList(Context context,int length){
		List<CallInfoAttributes> callList = new ArrayList<CallInfoAttributes>();
		CallInfoAttributes callInfo = null;
		String[] columns = {"*"};
		// The = comparison in SQLite is case-sensitive by default, so only rows whose TYPE is
		// exactly OutGoing are returned.
		String condition = " TYPE='OutGoing'";
		Cursor cursor = database.query(DatabaseConstants.TABLE_CALLLOG, columns, condition, null, null, null, null,String.valueOf(length));
		if(cursor.moveToFirst()){
			do{
				callInfo = new CallInfoAttributes();
				callInfo.setID(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_ID)));
				callInfo.setCACHED_NUMBER_LABEL(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_LABEL)));
				callInfo.setCACHED_NUMBER_TYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_TYPE)));
				callInfo.setDATE(cursor.getLong(cursor.getColumnIndex(DatabaseConstants.COL_DATE))+ "");
				callInfo.setCACHED_NAME(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NAME)));
				callInfo.setDURATION(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_DURATION)));
				callInfo.setNEW(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NEW)));
				callInfo.setNUMBER(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NUMBER)));
				callInfo.setTYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_TYPE)));
				callInfo.setNOTES(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NOTES)));
				callInfo.setSUBJECT(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_SUBJECT)));
				try{
				callInfo.setImageUri(CallLogBackupUtil.getImageByNumber(context, callInfo.getNUMBER()));
				}catch(Exception e){
					
				}
				callList.add(callInfo);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return callList;

	}
	
	public List<CallInfoAttributes> getInComingCallList(Context context,int length){
		List<CallInfoAttributes> callList = new ArrayList<CallInfoAttributes>();
		CallInfoAttributes callInfo = null;
		// Only rows whose TYPE is exactly InComing match. The LIMIT counts matching rows, not all
		// rows.
		String condition = " TYPE='InComing'";
		String[] columns = {"*"};
		Cursor cursor = database.query(DatabaseConstants.TABLE_CALLLOG, columns, condition, null, null, null, null,String.valueOf(length));
		if(cursor.moveToFirst()){
			do{
				callInfo = new CallInfoAttributes();
				callInfo.setID(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_ID)));
				callInfo.setCACHED_NUMBER_LABEL(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_LABEL)));
				callInfo.setCACHED_NUMBER_TYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_TYPE)));
				callInfo.setDATE(cursor.getLong(cursor.getColumnIndex(DatabaseConstants.COL_DATE))+ "");
				callInfo.setCACHED_NAME(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NAME)));
				callInfo.setDURATION(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_DURATION)));
				callInfo.setNEW(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NEW)));
				callInfo.setNUMBER(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NUMBER)));
				callInfo.setTYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_TYPE)));
				callInfo.setNOTES(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NOTES)));
				callInfo.setSUBJECT(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_SUBJECT)));
				try{
				callInfo.setImageUri(CallLogBackupUtil.getImageByNumber(context, callInfo.getNUMBER()));
				}catch(Exception e){
					
				}
				callList.add(callInfo);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return callList;

	}
	
	/**
	 * Takes the 100 rows with the highest DATE, then reverses them so the list runs oldest to
	 * newest. For dates 5, 9 and 3, the query gives 9, 5, 3 and the list becomes 3, 5, 9. NOTES,
	 * SUBJECT and image are not set.
	 */
	public List<CallInfoAttributes> getTop100CallList() {
		List<CallInfoAttributes> callList = new ArrayList<CallInfoAttributes>();
		CallInfoAttributes callInfo = null;
		String[] columns = {"*"};
		String DESC = DatabaseConstants.COL_DATE+" desc";
		Cursor cursor = database.query(DatabaseConstants.TABLE_CALLLOG, columns, null, null, null, null, DESC, "100");
		if(cursor.moveToFirst()){
			do{
				callInfo = new CallInfoAttributes();
				callInfo.setID(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_ID)));
				callInfo.setCACHED_NUMBER_LABEL(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_LABEL)));
				callInfo.setCACHED_NUMBER_TYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_TYPE)));
				callInfo.setDATE(cursor.getLong(cursor.getColumnIndex(DatabaseConstants.COL_DATE))+ "");
				callInfo.setCACHED_NAME(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NAME)));
				callInfo.setDURATION(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_DURATION)));
				callInfo.setNEW(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NEW)));
				callInfo.setNUMBER(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NUMBER)));
				callInfo.setTYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_TYPE)));
				callList.add(callInfo);
			}while(cursor.moveToNext());
			Collections.reverse(callList);
		}
		cursor.close();
		return callList;
	}
	
	
	/**
	 * The input is used as a prefix, so "987" becomes "987%" and matches any stored NUMBER
	 * starting with 987. A % or _ typed in the input also acts as a wildcard.
	 */
	public List<CallInfoAttributes> getMatchingCallList(String number) {
		List<CallInfoAttributes> callList = new ArrayList<CallInfoAttributes>();
		CallInfoAttributes callInfo = null;
		String[] columns = {"*"};
		String[] args = new String[1];
		args[0] = number+"%";
		Cursor cursor=null;
		try{
			// numeric input searches by number, anything else by name
			Long.parseLong(number);
			cursor = database.query(DatabaseConstants.TABLE_CALLLOG, columns, DatabaseConstants.COL_NUMBER+" like ?", args, null, null, null);
		}catch (NumberFormatException e) {
			cursor = database.query(DatabaseConstants.TABLE_CALLLOG, columns, DatabaseConstants.COL_CACHED_NAME+" like ?", args, null, null, null);
		}
		
				
		if(cursor != null && cursor.moveToFirst() ){
			do{
				callInfo = new CallInfoAttributes();
				callInfo.setID(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_ID)));
				callInfo.setCACHED_NUMBER_LABEL(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_LABEL)));
				callInfo.setCACHED_NUMBER_TYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NUMBER_TYPE)));
				callInfo.setDATE(cursor.getLong(cursor.getColumnIndex(DatabaseConstants.COL_DATE))+ "");
				callInfo.setCACHED_NAME(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_CACHED_NAME)));
				callInfo.setDURATION(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_DURATION)));
				callInfo.setNEW(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NEW)));
				callInfo.setNUMBER(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_NUMBER)));
				callInfo.setTYPE(cursor.getString(cursor.getColumnIndex(DatabaseConstants.COL_TYPE)));
				callList.add(callInfo);
			}while(cursor.moveToNext());
			// The rows are reversed from storage order, so the last stored match comes first.
			Collections.reverse(callList);
		}
		cursor.close();
		return callList;
	}
	
	
	/**
	 * Each row is inserted on its own with no surrounding transaction. A row that fails, such as
	 * one with a duplicate ID, is skipped without notice. The method still returns true whenever
	 * the list is non-empty; a null or empty list returns false.
	 */
	public boolean insertBackupData(List<CallInfoAttributes> calllist){
		
		if(calllist != null && calllist.size() > 0){
			ContentValues cval;
			for(CallInfoAttributes call : calllist){
				cval = DBUtils.getContentValues(DatabaseConstants.TABLE_CALLLOG, call);
				database.insert(DatabaseConstants.TABLE_CALLLOG, null, cval);
			}
			return true;
		}
		return false;
		
		
	}
	
	/**
	 * ID has text affinity, so it is cast to a number for ordering: "100" sorts above "99" and is
	 * returned. An empty table returns 100.
	 */
	public int getLastId(){
		// With LIMIT 1 the loop below runs at most once.
		Cursor cursor= executeQuery("select "+DatabaseConstants.COL_ID+" from "+DatabaseConstants.TABLE_CALLLOG+" order by cast("+DatabaseConstants.COL_ID+" as integer) desc limit 1");
		int id = 100;
		if(cursor.moveToFirst()){
			do{
				// id is reset to 100 before each read, so if getInt throws, the result stays 100.
				id = 100;
				try{id = cursor.getInt(0);}catch(Exception e){}
			}while(cursor.moveToNext());
		}
		if(cursor!=null && !cursor.isClosed())
			cursor.close();
		return id;
	}
	
	/**
	 * When this is the handler cached by getInstance, the next getInstance opens a new one.
	 */
	public void closeDatabase()	{
		// The open check means a second close does nothing.
		if (database != null && database.isOpen()){
			database.close();
		}
		// Only the handler held by getInstance clears the cache, so closing a separately built
		// handler leaves the cached one in place.
		if (databaseHandler == this)
			databaseHandler = null;
	}




}
