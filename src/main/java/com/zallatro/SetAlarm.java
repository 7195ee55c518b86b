/*
 * Makes sure a daily 15:00 alarm exists, then offers navigation to praying now or to the alarm
 * screens. On creation, init reads all stored alarm times from DataHelper. Only if none equals
 * "15:00" does it schedule a repeating wake-up broadcast to StartPrayerVibratenRing and record the
 * request code, time and mode in the database. Back press asks for confirmation before closing.
 */
package com.zallatro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.zallatro.pushNotification.DB.DataHelper;
import com.zallatro.pushNotification.StartPrayerVibratenRing;

import java.util.ArrayList;
import java.util.Calendar;

public class SetAlarm extends Activity {

	DataHelper dh;

	PendingIntent pendingIntent;
	AlarmManager alarmManager;
	NotificationManager NM; 

	BroadcastReceiver mReceiver;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set fullscreen mode
		getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN); setContentView(R.layout.activity_set_alarm);
		
		dh = new DataHelper(this);

		init();
	}

	private void init() {
		// Only Hour and Minutes set the alarm; with these values the checked string and the stored
		// string both come out as 15:00.
		int Hour=15,Minutes = 0,sameAlarm = 0;

				/*
				 * Prayer time start from here---------------->
				 */
				
				// Getting all alarms from db
				ArrayList<String> alarmTime = dh.selectAllTime();

				for (String AlarmTime : alarmTime) {
					Log.d("SetAlarm****",""+AlarmTime);
					if (AlarmTime.equals(Hour + ":" + "00")) {
						sameAlarm = 1;
					}
				}

				// Skipping when the time is already stored keeps one database row per alarm time
				// across launches.
				if (sameAlarm == 0) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					calendar.set(Calendar.HOUR_OF_DAY,Hour);
					calendar.set(Calendar.MINUTE,Minutes);
					calendar.set(Calendar.SECOND, 0);
					long when = calendar.getTimeInMillis(); // Next Alarm
																														

					// A time already past today moves to tomorrow; e.g. at 16:20, 15:00 today is
					// past, so the first alarm fires at 15:00 the next day.
					if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
						when += AlarmManager.INTERVAL_DAY;
					}

					Intent intent = new Intent(this,StartPrayerVibratenRing.class);
					// The fixed request code is also stored as the alarm ID; scheduling again with
					// a matching PendingIntent replaces the earlier alarm rather than adding one.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(
			                 this,
			                 234324243, // Use the code
			                 intent,
			                 0);
					
					AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
					
					// Wall-clock time that wakes the device, repeating every day.
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, when, AlarmManager.INTERVAL_DAY, pendingIntent);
					String ID = "234324243";
					dh.insertAlarmUniqueNumber(ID, Hour + ":" + "0" + Minutes);
					dh.insertAlarmNew(Hour + ":" + "0" + Minutes, "Ring | Vibrate");

				}
				
				

	}
	
	
	public void PrayNow(View v) {
		Intent startPrayer = new Intent(SetAlarm.this, CountDown.class);
		// Passes a mode string under the key SetAlarm to the opened screen.
		startPrayer.putExtra("SetAlarm", "PrayerStarted");
		startActivity(startPrayer);
		finish();
	}

	public void ReviewAlarm(View v) {
		Intent startPrayer = new Intent(SetAlarm.this, CreateAlarm.class);
		startPrayer.putExtra("SetAlarm", "InvisibleCreateAlarm");
		startActivity(startPrayer);
		finish();
	}

	public void SetNewAlarm(View v) {
		Intent startPrayer = new Intent(SetAlarm.this, CreateAlarm.class);
		startPrayer.putExtra("SetAlarm", "PrayerStarted");
		startActivity(startPrayer);
		finish();
	}

	
	
	 @Override 
	 public void onBackPressed() {
		 AlertBox();
	  }
	 
	 private void AlertBox() {
			// The labels are swapped against the button roles: the positive button, labelled NO,
			// only dismisses, and the negative one, labelled YES, finishes the activity.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			// set title
			alertDialogBuilder.setTitle("Prayer App");
			// set dialog message
			alertDialogBuilder
				.setMessage("Do you want to close ?")
				.setCancelable(false)
				.setPositiveButton("NO",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}
				})
				.setNegativeButton("YES",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, close
						// current activity
						 finish(); 
						}
				});
	 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
	 
				// show it
				alertDialog.show();
	     } 
	 

}
