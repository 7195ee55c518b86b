/*
 * Alarm receiver for the ring mode: plays the bundled alarm ringtone and then starts
 * PrayerPushNotification.
 */
package com.zallatro.pushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.zallatro.R;

public class StartPrayerRingtone extends BroadcastReceiver {
	
	/**
	 * Static, so other code can reach the player and flag to stop the sound. Each broadcast
	 * replaces the reference with a new player.
	 */
	public static MediaPlayer RingtoneMP;
	public static Boolean isRingtonePlaying = false;

	@Override
    public void onReceive(Context context, Intent intent) {

		     RingtoneMP = MediaPlayer.create(context, R.raw.alarm_ringtone);  	
		     RingtoneMP.start();
		     isRingtonePlaying = true;
		     
		     Intent prayerIntent = new Intent(context, PrayerPushNotification.class);
			 context.startService(prayerIntent);
    }

	
}
