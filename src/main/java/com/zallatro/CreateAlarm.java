/*
 * Lists stored prayer alarms and creates, re-arms and cancels them as daily repeating AlarmManager
 * broadcasts. Times are stored through DataHelper as "H:MM" strings with zero-padded minutes. Each
 * new alarm's request code is stored against its time, so the same PendingIntent can be rebuilt
 * later for cancelling or re-arming. The notification type string picks the receiver class, one of
 * four StartPrayer broadcast classes. The user picks a time in a TimePickerDialog and a type in a
 * spinner; UpdateDB rejects a time already stored before createAlarm schedules and saves it.
 * CustomAdapter rows show each time in 12-hour form, with a checkbox that re-arms the alarm and a
 * delete button that cancels it.
 */
package com.zallatro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zallatro.pushNotification.DB.DataHelper;
import com.zallatro.pushNotification.StartPrayer;
import com.zallatro.pushNotification.StartPrayerRingtone;
import com.zallatro.pushNotification.StartPrayerSilent;
import com.zallatro.pushNotification.StartPrayerVibratenRing;

import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class CreateAlarm extends Activity {

	TextView tvSetTime;

	Spinner SPType;
	/**
	 * Stores the picked time in the fields UpdateDB and createAlarm read; the label shows minutes
	 * unpadded, so 7:05 appears as "7 : 5".
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker arg0, int hourOfDay, int minutes) {

			Hour = hourOfDay;
			Minutes = minutes;

			tvSetTime.setText(Hour + " : " + minutes);
		}
	};
	// whether the calling activity was SetAlarm or the invisible create
	// alarm one; the new alarm layout is hidden for the latter
	String CheckActivity;
	/**
	 * These exact strings are stored as the alarm type and compared in UpdateDB and in the row
	 * handlers to choose a receiver class.
	 */
	String[] NotificationType = { "Vibrate", "Ring", "Silent", "Ring | Vibrate" };
	String Type;

	// Hour stays -1 until a time is picked, so midnight (0:00) counts as picked.
	int Hour = -1, Minutes;

	private String[] alarmTime;
	private String[] alarmType;

	// ListView
	ListView lvSetAlarm;
	CustomAdapter adapter;
	// DB
	private DataHelper dh;
	private RelativeLayout AlarmLayout;

	TextView tvNoAlarm;

	/**
	 * Set to 1 when UpdateDB finds the picked time already stored; reset to 0 after every attempt
	 * so the next check starts clean.
	 */
	int sameAlarm = 0;

	/**
	 * Passed to showDialog and matched in onCreateDialog to build the time picker.
	 */
	static final int TIME_DIALOG_ID = 1111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_create_alarm);

		// The "SetAlarm" extra decides visibility in init: the value "InvisibleCreateAlarm" hides
		// the new-alarm form, and any other value shows it.
		CheckActivity = getIntent().getExtras().getString("SetAlarm");

		dh = new DataHelper(this);

		List<String> Times = dh.selectAllTime();

		// The adapter pairs alarmTime and alarmType by index, so position i of each is read as the
		// same alarm.
		alarmTime = Times.toArray(new String[Times.size()]);

		List<String> Types = dh.selectAllType();
		alarmType = Types.toArray(new String[Types.size()]);

		tvNoAlarm = findViewById(R.id.no_alarm);

		if (Times.isEmpty()) {
			tvNoAlarm.setText("No Alarms Available");
		}

		init();

	}

	private void init() {

		tvSetTime = findViewById(R.id.tv_set_time);
		SPType = findViewById(R.id.sp_type);
		lvSetAlarm = findViewById(R.id.lv_set_alarm);
		AlarmLayout = findViewById(R.id.new_alarm_layout);

		ArrayAdapter<String> TypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, NotificationType);
		TypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SPType.setAdapter(TypeAdapter);
		SPType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Type = NotificationType[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		adapter = new CustomAdapter(CreateAlarm.this, R.layout.custom_spinner,
				alarmTime, alarmType);
		lvSetAlarm.setAdapter(adapter);

		if (CheckActivity.equals("InvisibleCreateAlarm")) {
			AlarmLayout.setVisibility(View.GONE);
		} else {
			AlarmLayout.setVisibility(1);
		}
	}

	/**
	 * Re-reads both lists from the database and installs a new adapter, so the ListView reflects
	 * inserts and deletes.
	 */
	private void initList() {

		List<String> Times = dh.selectAllTime();

		alarmTime = Times.toArray(new String[Times.size()]);

		List<String> Types = dh.selectAllType();
		alarmType = Types.toArray(new String[Types.size()]);

		adapter = new CustomAdapter(CreateAlarm.this, R.layout.custom_spinner,
				alarmTime, alarmType);
		lvSetAlarm.setAdapter(adapter);
	}

	public void CreateNewAlarm(View v) {
		AlarmLayout.setVisibility(View.VISIBLE);
	}

	public void ShowTimePicker(View v) {
		showDialog(TIME_DIALOG_ID);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		TimePickerDialog mTimePicker = null;

		switch (id) {
		case TIME_DIALOG_ID:

			Calendar calendar = Calendar.getInstance();

			int TimePickerHour = calendar.get(Calendar.HOUR_OF_DAY);
			int TimePickerMinute = calendar.get(Calendar.MINUTE);

			// Opens at the current time in 12-hour mode, because the last argument false turns off
			// 24-hour view.
			mTimePicker = new TimePickerDialog(CreateAlarm.this,
					timePickerListener, TimePickerHour, TimePickerMinute, false);

			break;

		}
		return mTimePicker;
	}

	public void UpdateDB(View v) {

		// check if a time has been set from the time picker or not.
		if (Hour != -1) {

			List<String> Time = dh.selectAllTime();
			tvNoAlarm.setVisibility(View.INVISIBLE);

			// Builds the same "H:MM" key that createAlarm stores, so 9:05 is compared as "9:05"
			// and 14:30 as "14:30"; the hour is never padded.
			if (Minutes < 10) {

				for (String AlarmTime : Time) {
					if (AlarmTime.equals(Hour + ":" + "0" + Minutes))
						sameAlarm = 1;
				}
			} else if (Minutes >= 10) {
				for (String AlarmTime : Time) {
					if (AlarmTime.equals(Hour + ":" + Minutes))
						sameAlarm = 1;
				}
			}

			// Only a time not already stored is scheduled; the receiver comes from the spinner's
			// Type string.
			if (sameAlarm == 0) {

				initList();

				// create alarm based on the create alarm of selected item's
				// value by the user.
				if (Type.equals("Vibrate"))
					createAlarm(StartPrayer.class);
				else if (Type.equals("Ring"))
					createAlarm(StartPrayerRingtone.class);
				else if (Type.equals("Silent"))
					createAlarm(StartPrayerSilent.class);
				else if (Type.equals("Ring | Vibrate"))
					createAlarm(StartPrayerVibratenRing.class);

			}

			else {
				Toast.makeText(getApplicationContext(),
						"Same Alarm Exist Already", Toast.LENGTH_SHORT).show();
				sameAlarm = 0;
			}
		} else {
			Toast.makeText(getApplicationContext(), "Please Select Timing",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void createAlarm(Class<?> Receiver) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Targets today at the picked hour and minute with seconds at zero; if that is already
		// past, the first trigger moves a day on. For example, at 15:00 a pick of 9:30 first fires
		// at 9:30 tomorrow.
		calendar.set(Calendar.HOUR_OF_DAY, Hour);
		calendar.set(Calendar.MINUTE, Minutes);
		calendar.set(Calendar.SECOND, 0);

		long timeToAlarm = calendar.getTimeInMillis();

		// Check we aren't setting it in the past which would trigger it to fire
		// instantly.
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			timeToAlarm += AlarmManager.INTERVAL_DAY;
		}

		// request code taken from the current time keeps each alarm's id
		// unique

		int request_ID = (int) System.currentTimeMillis();

		Intent intent = new Intent(CreateAlarm.this, Receiver);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				CreateAlarm.this, request_ID, intent, 0);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Log.d("CreateAlarm is", "Hour-" + Hour + "Minutes-" + Minutes);

		// After the first trigger the broadcast repeats every INTERVAL_DAY.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeToAlarm,
				AlarmManager.INTERVAL_DAY, pendingIntent);

		// Stored as text; cancelAlarm and createAlarmFromList read it back with getUniqueIDNumber
		// and parse it to rebuild a matching PendingIntent.
		String ID = "" + request_ID;

		// Insert Alarm time to DB

		if (Minutes < 10) {

			dh.insertAlarmUniqueNumber(ID, Hour + ":" + "0" + Minutes);
			dh.insertAlarmNew(Hour + ":" + "0" + Minutes, Type);

		}

		else if (Minutes >= 10) {
			dh.insertAlarmUniqueNumber(ID, Hour + ":" + Minutes);
			dh.insertAlarmNew(Hour + ":" + Minutes, Type);
		}

		initList();

		AlarmAlertBox();

		sameAlarm = 0;
	}

	public void AlarmAlertBox() {
		// Building Alert Dialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("3 O'clock Challenge");

		alertDialogBuilder
				.setMessage("Alarm Set Successfully")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		// show alert
		alertDialog.show();

	}

	/**
	 * Builds one list row per stored alarm from the parallel time and type arrays it was given. A
	 * row's handlers use this adapter's own arrays, so after initList installs a new adapter they
	 * still see the row that was clicked.
	 */
	public class CustomAdapter extends ArrayAdapter<String> {

		CustomAdapter adapter;
		String AlarmTime[], AlarmType[];
		Context cntxt;

		public CustomAdapter(Context context, int textViewResourceId,
				String time[], String type[]) {
			super(context, textViewResourceId, time);
			AlarmTime = time;
			AlarmType = type;
			cntxt = context;
			adapter = this;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// inflate a fresh row for each position
			View row = getLayoutInflater().inflate(R.layout.custom_spinner,
					parent, false);

			TextView time = row.findViewById(R.id.custom_time);

			int checkHour = 0, checkMinute = 0;

			// Splits "H:MM" on the colon; a missing part leaves its value at 0.
			StringTokenizer st = new StringTokenizer(AlarmTime[position], ":");

			if (st.hasMoreElements())
				checkHour = Integer.parseInt(st.nextElement().toString());

			if (st.hasMoreElements())
				checkMinute = Integer.parseInt(st.nextElement().toString());

			Log.d("CreateAlarm", "Hour is- " + checkHour);

			// Converts to 12-hour display: hour 12 stays "12:MM PM", 13 to 23 lose 12 ("15:05"
			// shows "3:05 PM"), and anything below 12 shows the stored text plus AM ("9:05 AM",
			// midnight as "0:30 AM").
			if (checkHour >= 12) {
				if (checkHour == 12) {
					if (checkMinute < 10)
						time.setText(checkHour + ":" + "0" + checkMinute + " "
								+ "PM");
					else
						time.setText(checkHour + ":" + checkMinute + " " + "PM");
				} else {
					checkHour = checkHour - 12;

					if (checkMinute < 10)
						time.setText(checkHour + ":" + "0" + checkMinute + " "
								+ "PM");
					else
						time.setText(checkHour + ":" + checkMinute + " "
								+ "PM");
				}
			} else
				time.setText(AlarmTime[position] + " " + "AM");

			// Getting the Spinner Type text by getting the textview object
			// of the resource and setting the Type text

			TextView type = row.findViewById(R.id.custom_type);

			type.setText(AlarmType[position]);

			CheckBox check = row.findViewById(R.id.custom_checkBox);

			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a check re-arms the alarm; unchecking does nothing.
					if (((CheckBox) v).isChecked()) {

						int checkHour = 0, checkMinute = 0;

						StringTokenizer st = new StringTokenizer(
								AlarmTime[position], ":");
						if (st.hasMoreElements())
							checkHour = Integer.parseInt(st.nextElement()
									.toString());
						if (st.hasMoreElements())
							checkMinute = Integer.parseInt(st.nextElement()
									.toString());

						// create alarm based on the create alarm of selected
						// item's
						// value by the user.
						String DBtype = AlarmType[position];

						if (DBtype.equals("Vibrate"))
							createAlarmFromList(checkHour, checkMinute,
									StartPrayer.class);
						else if (DBtype.equals("Ring"))
							createAlarmFromList(checkHour, checkMinute,
									StartPrayerRingtone.class);
						else if (DBtype.equals("Silent"))
							createAlarmFromList(checkHour, checkMinute,
									StartPrayerSilent.class);
						else if (DBtype.equals("Ring | Vibrate"))
							createAlarmFromList(checkHour, checkMinute,
									StartPrayerVibratenRing.class);

					}

				}
			});

			ImageButton btnDelete = row.findViewById(R.id.delete_button);

			btnDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Captured before initList replaces the adapter; these arrays belong to this
					// adapter and still hold the deleted row.
					String currentTime = AlarmTime[position];

					// delete older record

					dh.deleteRecord(currentTime);
					initList();

					// cancel the alarm for the row's notification type
					String DBtype = AlarmType[position];

					if (DBtype.equals("Vibrate"))
						cancelAlarm(StartPrayer.class, currentTime);
					else if (DBtype.equals("Ring"))
						cancelAlarm(StartPrayerRingtone.class, currentTime);
					else if (DBtype.equals("Silent"))
						cancelAlarm(StartPrayerSilent.class, currentTime);
					else if (DBtype.equals("Ring | Vibrate"))
						cancelAlarm(StartPrayerVibratenRing.class, currentTime);

				}
			});

			return row;
		}

	}

	/**
	 * Schedules the alarm the same way createAlarm does, but reuses the request code stored for
	 * this time, so the PendingIntent matches the one cancelAlarm rebuilds; it writes nothing to
	 * the database.
	 */
	public void createAlarmFromList(int checkHour, int checkMinute,
			Class<?> Receiver) {

		Log.d("CreateAlarm", "Hour-" + checkHour + "-Minute-" + checkMinute);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, checkHour);
		calendar.set(Calendar.MINUTE, checkMinute);
		calendar.set(Calendar.SECOND, 0);

		long timeToAlarm = calendar.getTimeInMillis();

		// Check we aren't setting it in the past which would trigger it to fire
		// instantly.
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			timeToAlarm += AlarmManager.INTERVAL_DAY;
		}

		// Reuse the request code stored for this "H:MM" time, so the row's delete still cancels it.
		String ID = dh.getUniqueIDNumber(checkHour + ":"
				+ (checkMinute < 10 ? "0" : "") + checkMinute);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				CreateAlarm.this, Integer.parseInt(ID), new Intent(CreateAlarm.this, Receiver), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeToAlarm,
				AlarmManager.INTERVAL_DAY, pendingIntent);

		AlarmAlertBox();

	}

	// when go back navigate to Set Alarm page
	@Override
	public void onBackPressed() {

		// Back always returns to SetAlarm and finishes this screen.
		Intent goBack = new Intent(this, SetAlarm.class);
		startActivity(goBack);
		finish();

	}

	// cancel alarm
	public void cancelAlarm(Class<?> Receiver, String currentTime) {

		// Rebuilds the PendingIntent with the stored request code and receiver class;
		// AlarmManager.cancel removes the alarm whose PendingIntent matches on both.
		Log.d("CreateAlarm", "time-" + currentTime);

		// Get Unique ID Number from CurrentTime.
		String ID = dh.getUniqueIDNumber(currentTime);

		// An empty ID means no request code is stored for this time, so nothing is cancelled and
		// deleteAlarmTime is not called.
		if (!ID.equals("")) {

			int id = Integer.parseInt(ID);

			Intent intent = new Intent(this, Receiver);
			PendingIntent sender = PendingIntent.getBroadcast(this, id, intent,
					0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.cancel(sender);

			dh.deleteAlarmTime(currentTime);

		}
	}

}
