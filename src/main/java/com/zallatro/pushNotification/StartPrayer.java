/*
 * Alarm receiver for the vibrate mode: vibrates for two seconds, then starts
 * PrayerPushNotification.
 */
package com.zallatro.pushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

public class StartPrayer extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 2000 milliseconds
		v.vibrate(2000);
		// vibrate does not block, so the notification appears while the phone is still vibrating.
		Intent prayerIntent = new Intent(context, PrayerPushNotification.class);
		context.startService(prayerIntent);
    }
}
