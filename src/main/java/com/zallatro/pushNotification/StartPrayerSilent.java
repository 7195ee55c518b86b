/*
 * Alarm receiver for the silent mode: starts PrayerPushNotification with no sound or vibration.
 */
package com.zallatro.pushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartPrayerSilent extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent prayerIntent = new Intent(context, PrayerPushNotification.class);
		context.startService(prayerIntent);
    }
}
