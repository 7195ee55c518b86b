/*
 * Checks what happens when an alarm fires. Each of the four receivers must vibrate, ring, do both
 * or do neither, as its kind says, and then start PrayerPushNotification. That service must post a
 * notification that opens CountDown, then stop itself. The receivers keep their ringtone state in
 * static fields that outlive one run, so the test clears them before each receiver and again after
 * the loop.
 */
package com.zallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.zallatro.pushNotification.PrayerPushNotification;
import com.zallatro.pushNotification.StartPrayer;
import com.zallatro.pushNotification.StartPrayerRingtone;
import com.zallatro.pushNotification.StartPrayerSilent;
import com.zallatro.pushNotification.StartPrayerVibratenRing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmFiresTest {

	Application context = RuntimeEnvironment.getApplication();

	@Test
	public void eachReceiverAlertsThenStartsTheNotification() {
		// Gives ShadowMediaPlayer a one-second duration and no preparation delay for the alarm
		// ringtone resource, so a player on that source can start under Robolectric.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zallatro/" + R.raw.alarm_ringtone),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		BroadcastReceiver[] receivers = { new StartPrayer(), new StartPrayerRingtone(), new StartPrayerSilent(),
				new StartPrayerVibratenRing() };
		// Holds {vibrates, rings} for each receiver, in the same order as receivers. StartPrayer
		// only vibrates and StartPrayerSilent does neither.
		boolean[][] vibratesAndRings = { { true, false }, { false, true }, { false, false }, { true, true } };
		for (int i = 0; i < receivers.length; i++) {
			// Reset between receivers so that a vibration or player left by the previous receiver
			// cannot satisfy this one's assertions.
			ShadowVibrator.reset();
			StartPrayerRingtone.RingtoneMP = null;
			StartPrayerVibratenRing.RingtoneMP = null;

			receivers[i].onReceive(context, new Intent());

			// A vibrating receiver must ask for exactly 2000 ms. A reading of 0 means the vibrator
			// was not started since the reset.
			assertEquals(vibratesAndRings[i][0] ? 2000 : 0, shadowOf(vibrator).getMilliseconds());
			// Whichever ringing receiver ran leaves its player in its own static field. Both
			// fields null means nothing rang.
			MediaPlayer player = StartPrayerRingtone.RingtoneMP != null ? StartPrayerRingtone.RingtoneMP
					: StartPrayerVibratenRing.RingtoneMP;
			assertEquals(vibratesAndRings[i][1], player != null && player.isPlaying());
			// getNextStartedService takes the intent off the queue, so each iteration checks only
			// the start made by its own receiver.
			assertEquals(PrayerPushNotification.class.getName(),
					shadowOf(context).getNextStartedService().getComponent().getClassName());
		}
		StartPrayerRingtone.isRingtonePlaying = false;
		StartPrayerVibratenRing.isRingtonePlaying = false;
	}

	@Test
	public void notificationOpensThePrayerAndStops() {
		ServiceController<PrayerPushNotification> service = Robolectric.buildService(PrayerPushNotification.class).create();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("3 O'clock Challenge", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Time to Pray", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(CountDown.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
