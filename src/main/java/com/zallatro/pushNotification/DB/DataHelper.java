/*
 * Wraps one writable SQLite database, opened through OpenHelper in the constructor, and reads and
 * writes its three tables. The tables hold a counter row of prayer count and accumulated minutes,
 * alarm time and type pairs, and pairs that link an alarm time to a number. Every method uses the
 * shared db field, so the constructor must run before any other call. All values go in and come
 * out as strings, and Utility parses them to int.
 */
package com.zallatro.pushNotification.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {
	OpenHelper oh;
	private SQLiteDatabase db;
	private Context context;
	
	public DataHelper(Context context) {
		
		this.context =context;
		oh= new OpenHelper(this.context);
		// getWritableDatabase runs OpenHelper.onCreate on first use, so the tables exist before
		// any method here queries them.
		db=oh.getWritableDatabase();
		}
	public void insert(List<String> strings) {
		}
	/**
	 * Rows are matched by their old minutes value rather than by a key, so every row holding
	 * OldTime is rewritten. Utility passes the exact string it just read from getTimeinSeconds.
	 */
	public void UpdateCounter(String counter,String NewTime,String OldTime){
		ContentValues values = new ContentValues();		
		values.put(OpenHelper.C_NO_OF_TIMES, counter);
		values.put(OpenHelper.C_TIME_IN_MINUTES, NewTime);
		// Which row to update, based on the old time value
		String selection = OpenHelper.C_TIME_IN_MINUTES + "=?";
		String[] selectionArgs = new String[]{OldTime};
		db.update(
				OpenHelper.TABLE_NAME,
			    values,
			    selection,
			    selectionArgs);
	}
	/**
	 * Walks all rows and keeps only the last row's count. An empty table yields the empty string,
	 * which Utility takes to mean no counter yet; it then inserts count 1 and 30 minutes.
	 */
	public String getHowManyTimes(){
		String string="";
		Cursor c = db.rawQuery("SELECT * FROM " + OpenHelper.TABLE_NAME, null);
		if (c!=null) {
			if  (c.moveToFirst()) {
				do {
					string = c.getString(c.getColumnIndex(OpenHelper.C_NO_OF_TIMES));
				} while (c.moveToNext());
			
			}
			c.close();
		}
		else
		{
			string ="not found";
		}
		return string;
	}
	
	/**
	 * Runs the same scan as getHowManyTimes but over the minutes column. On an empty table it
	 * returns null rather than the empty string.
	 */
	public String getTimeinSeconds(){
		String string=null;
		Cursor c = db.rawQuery("SELECT * FROM " + OpenHelper.TABLE_NAME, null);
		if(c!=null){
			if (c.moveToFirst()) {
				do {
					string = c.getString(c.getColumnIndex(OpenHelper.C_TIME_IN_MINUTES));
				} while(c.moveToNext());
			}
			c.close();
		}
		else {
			string="not found";
		}
		return string;
	}
	/**
	 * Returns one entry per alarm row, or an empty list when the table has no rows.
	 */
	public ArrayList<String> selectAllTime(){
		ArrayList<String> Time= new ArrayList<String>();
		Cursor c=db.rawQuery("SELECT * FROM " + OpenHelper.ALARM_TABLE, null);
		if(c != null) {
			if (c.moveToFirst()) {
				do {
					String time=c.getString(c.getColumnIndex(OpenHelper.C_ALARM_TIME));
					Time.add(time);
				}
				while(c.moveToNext());
			}
		}
		c.close();
		return Time;
		
	}
	/**
	 * Reads the same table as selectAllTime with the same query, but returns the type column.
	 */
	public List<String> selectAllType(){
		ArrayList<String> Type= new ArrayList<String>();
		Cursor c=db.rawQuery("SELECT * FROM " + OpenHelper.ALARM_TABLE, null);
		if(c != null) {
			if (c.moveToFirst()) {
				do {
					String type=c.getString(c.getColumnIndex(OpenHelper.C_ALARM_TYPE));
					Type.add(type);
				}
				while(c.moveToNext());
			}
		}
		c.close();
		return Type;
		
	}
	public void insertAlarmNew(String TimeString,String AlarmType){
		ContentValues values = new ContentValues();
		values.put(OpenHelper.C_ALARM_TIME, TimeString);
		values.put(OpenHelper.C_ALARM_TYPE, AlarmType);
		db.insert(OpenHelper.ALARM_TABLE, null, values);
	}
	public void insertCounterNew(String No_of_times,String Time_in_Minutes){
		ContentValues values = new ContentValues();
		values.put(OpenHelper.C_NO_OF_TIMES, No_of_times);
		values.put(OpenHelper.C_TIME_IN_MINUTES, Time_in_Minutes);
		db.insert(OpenHelper.TABLE_NAME, null, values);
	}
	/**
	 * Deletes every alarm row whose time string equals currentTime exactly, so callers must pass
	 * the same format used at insert.
	 */
	public void deleteRecord(String currentTime){
		db.delete(OpenHelper.ALARM_TABLE, OpenHelper.C_ALARM_TIME + "=?", new String[]{currentTime});
	}
	
	/**
	 * The time string is the lookup key; getUniqueIDNumber and deleteAlarmTime find this row by
	 * it.
	 */
	public void insertAlarmUniqueNumber(String iD,String time){
		ContentValues values = new ContentValues();
		values.put(OpenHelper.C_ALARM_SET_TIME, time);
		values.put(OpenHelper.C_ALARMNUMBER, iD);
		db.insert(OpenHelper.ALARM_ID_TABLE, null, values);
		
	}
	
	public String getUniqueIDNumber(String Time)
	{
		// The time is bound as a query argument rather than concatenated, and the first matching
		// row's number is returned.
		Cursor c = db.rawQuery("SELECT * FROM " + OpenHelper.ALARM_ID_TABLE+" WHERE "+OpenHelper.C_ALARM_SET_TIME+"=?", new String[]{Time});
		
		if (c != null) {
			
			c.moveToFirst();
		}
		
		try {
			return c.getString(c.getColumnIndex(OpenHelper.C_ALARMNUMBER));
		} finally {
			c.close();
		}
	}
	public void deleteAlarmTime(String currentTime){
		db.delete(OpenHelper.ALARM_ID_TABLE, OpenHelper.C_ALARM_SET_TIME + "=?", new String[]{currentTime});
	}
}
