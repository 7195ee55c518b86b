/*
 * Tests CreateAlarm, the screen that lists and adds daily alarms stored through DataHelper and
 * scheduled with AlarmManager. Every test enters through SetAlarm, which has already stored and
 * scheduled its 15:00 Ring | Vibrate alarm, so both the list and the alarm queue start with one
 * entry. The tests cover saving with no time, with a new time and with a duplicate time, deleting
 * a row, checking a row again, and the review mode that hides the form.
 */
package com.zallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallatro.pushNotification.DB.DataHelper;
import com.zallatro.pushNotification.StartPrayerRingtone;
import com.zallatro.pushNotification.StartPrayerVibratenRing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateAlarmTest {

	Context context = RuntimeEnvironment.getApplication();
	AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	DataHelper dh;

	/** Opens CreateAlarm as SetAlarm's button does, after SetAlarm has set its 15:00 alarm. */
	CreateAlarm open(String button) {
		SetAlarm setAlarm = Robolectric.buildActivity(SetAlarm.class).setup().get();
		Screens.click(setAlarm, button);
		Intent intent = shadowOf(setAlarm).getNextStartedActivity();
		// Created after SetAlarm has run, so it reads the same database rows that CreateAlarm
		// shows and writes.
		dh = new DataHelper(context);
		// Passing the captured intent keeps the SetAlarm extra, which decides whether the
		// new-alarm form starts visible.
		return Robolectric.buildActivity(CreateAlarm.class, intent).setup().get();
	}

	View row(CreateAlarm activity, int position, int id) {
		ListView list = (ListView) activity.findViewById(R.id.lv_set_alarm);
		// Asks the adapter for a fresh row view instead of a laid-out child, so the list does not
		// need to have drawn its rows.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	@Test
	public void setsANewDailyAlarm() {
		CreateAlarm activity = open("Set New Alarm");

		Screens.click(activity, "Save Alarm");
		// Saving before a time is picked shows a toast and stores nothing, so only the 15:00 row
		// remains.
		assertEquals("Please Select Timing", ShadowToast.getTextOfLatestToast());
		assertEquals(1, dh.selectAllTime().size());

		Screens.click(activity, "Pick Time");
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 19:05 with spinner position 1 must save as type Ring and schedule StartPrayerRingtone.
		// The row shows the time in 12-hour form, 7:05 PM.
		picker.updateTime(19, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((Spinner) activity.findViewById(R.id.sp_type)).setSelection(1);
		// Idles the main looper so work posted by the dialog and the spinner selection has run
		// before Save reads the form.
		shadowOf(Looper.getMainLooper()).idle();
		Screens.click(activity, "Save Alarm");

		assertEquals("Alarm Set Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(Arrays.asList("15:00", "19:05"), dh.selectAllTime());
		assertEquals(Arrays.asList("Ring | Vibrate", "Ring"), dh.selectAllType());
		assertEquals("7:05 PM", ((TextView) row(activity, 1, R.id.custom_time)).getText().toString());
		List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
		assertEquals(2, alarms.size());
		Screens.assertDailyAlarm(alarms.get(1), 19, 5, StartPrayerRingtone.class);

		// Saving the same time again is refused, adding neither a row nor an alarm.
		Screens.click(activity, "Save Alarm");
		assertEquals("Same Alarm Exist Already", ShadowToast.getTextOfLatestToast());
		assertEquals(2, dh.selectAllTime().size());
		assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
	}

	@Test
	public void deletingARowCancelsItsAlarm() {
		CreateAlarm activity = open("Set New Alarm");

		row(activity, 0, R.id.delete_button).performClick();

		assertTrue(dh.selectAllTime().isEmpty());
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
	}

	@Test
	public void checkingARowSetsItsAlarmAgain() {
		CreateAlarm activity = open("Set New Alarm");
		// Cancels the alarm SetAlarm scheduled, so any alarm found afterwards was set by the
		// checkbox.
		alarmManager.cancel(shadowOf(alarmManager).getNextScheduledAlarm().operation);

		row(activity, 0, R.id.custom_checkBox).performClick();

		ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		Screens.assertDailyAlarm(alarm, 15, 0, StartPrayerVibratenRing.class);
		assertEquals(234324243, shadowOf(alarm.operation).getRequestCode());
	}

	@Test
	public void reviewHidesTheFormUntilNewAlarm() {
		CreateAlarm activity = open("Review Alarms");
		View form = activity.findViewById(R.id.new_alarm_layout);
		assertEquals(View.GONE, form.getVisibility());

		Screens.click(activity, "New Alarm");

		assertEquals(View.VISIBLE, form.getVisibility());
	}
}
