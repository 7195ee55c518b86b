/*
 * Defines the schema of the app's SQLite file: three tables of TEXT columns, created on first
 * open. DataHelper builds this helper and uses its public constants in every query, so a renamed
 * constant changes schema and queries together.
 */
package com.zallatro.pushNotification.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OpenHelper extends SQLiteOpenHelper{
	private static final String DATABASE_NAME = "example.db";
	  /**
	   * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs.
	   */
	  private static final int DATABASE_VERSION = 1;
	  public static final String TABLE_NAME = "PrayerCount";
	  public static final String C_NO_OF_TIMES="No_of_Times";
	  public static final String C_TIME_IN_MINUTES="Time_in_Minutes";
	  public static final String C_ALARM_TIME = "Alarm_Time";
	  public static final String C_ALARM_TYPE="Alarm_Type";
	  public static final String ALARM_TABLE="PrayerName";
	 public static final String ALARM_ID_TABLE="AlarmID";
	 public static final String C_ALARM_SET_TIME="Alarm_Set_Time";
	 public static final String C_ALARMNUMBER="Alarm_Number";

	  
	  OpenHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	  }

	  @Override
	  public void onCreate(SQLiteDatabase db) {
		  db.execSQL("CREATE TABLE " + TABLE_NAME + " ("+C_NO_OF_TIMES+" TEXT, "+C_TIME_IN_MINUTES+" TEXT, "+C_ALARM_TIME+" TEXT, "+C_ALARM_TYPE+" TEXT);" );
		  db.execSQL("CREATE TABLE " + ALARM_TABLE + " ("+C_ALARM_TIME+" TEXT, "+C_ALARM_TYPE+" TEXT);" );
		  db.execSQL("CREATE TABLE " + ALARM_ID_TABLE + " ("+C_ALARM_SET_TIME+" TEXT, "+C_ALARMNUMBER+" TEXT);" );	
		}

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // Upgrade keeps nothing: all three tables are dropped before onCreate rebuilds them, so
	    // counts and alarms are lost.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	    db.execSQL("DROP TABLE IF EXISTS " + ALARM_TABLE);
	    db.execSQL("DROP TABLE IF EXISTS " + ALARM_ID_TABLE);
	    onCreate(db);
	
	  }
	  
}
