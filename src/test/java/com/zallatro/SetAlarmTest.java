/*
 * Tests SetAlarm, the start screen. Only the first opening stores and schedules one daily 15:00
 * Ring | Vibrate alarm for StartPrayerVibratenRing. Each of its three buttons finishes the screen
 * and opens CountDown or CreateAlarm with a SetAlarm extra naming the mode. Back asks for
 * confirmation before closing.
 */
package com.zallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zallatro.pushNotification.DB.DataHelper;
import com.zallatro.pushNotification.StartPrayerVibratenRing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetAlarmTest {

	Context context = RuntimeEnvironment.getApplication();
	AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

	@Test
	public void openingSchedulesTheDailyThreeOClockAlarmOnce() {
		Robolectric.buildActivity(SetAlarm.class).setup();

		List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
		assertEquals(1, alarms.size());
		ScheduledAlarm alarm = alarms.get(0);
		Screens.assertDailyAlarm(alarm, 15, 0, StartPrayerVibratenRing.class);
		// The first trigger must lie in the future, whatever the time of day the test runs.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

		// After the cancel, a second opening must neither schedule the alarm again nor add a
		// second row.
		alarmManager.cancel(alarm.operation);
		Robolectric.buildActivity(SetAlarm.class).setup();

		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
		DataHelper dh = new DataHelper(context);
		assertEquals(Arrays.asList("15:00"), dh.selectAllTime());
		assertEquals(Arrays.asList("Ring | Vibrate"), dh.selectAllType());
	}

	@Test
	public void buttonsOpenPrayerAndAlarmScreens() {
		// Each row is {button text, started class, value of the SetAlarm extra}.
		// InvisibleCreateAlarm is the mode that hides CreateAlarm's form.
		String[][] buttons = { { "Pray Now", "CountDown", "PrayerStarted" },
				{ "Review Alarms", "CreateAlarm", "InvisibleCreateAlarm" },
				{ "Set New Alarm", "CreateAlarm", "PrayerStarted" } };
		for (String[] button : buttons) {
			SetAlarm activity = Robolectric.buildActivity(SetAlarm.class).setup().get();
			Screens.click(activity, button[0]);

			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals("com.zallatro." + button[1], started.getComponent().getClassName());
			assertEquals(button[2], started.getStringExtra("SetAlarm"));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void backAsksBeforeClosing() {
		SetAlarm activity = Robolectric.buildActivity(SetAlarm.class).setup().get();

		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button closes the dialog and keeps SetAlarm open; the negative one, used
		// below, finishes it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the looper so any work the click posted has run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
