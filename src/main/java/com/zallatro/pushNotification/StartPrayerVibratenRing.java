/*
 * Alarm receiver that combines the other modes: two seconds of vibration, the alarm ringtone, then
 * the notification service.
 */
package com.zallatro.pushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.zallatro.R;

public class StartPrayerVibratenRing extends BroadcastReceiver {
	
	/**
	 * Separate from StartPrayerRingtone's fields, so code that stops the sound must check this
	 * class's player and flag as well.
	 */
	public static MediaPlayer RingtoneMP;
	public static Boolean isRingtonePlaying = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 2000 milliseconds
		v.vibrate(2000);
		
		RingtoneMP = MediaPlayer.create(context, R.raw.alarm_ringtone);  	
	    RingtoneMP.start();
	    isRingtonePlaying = true;
	     
		Intent prayerIntent = new Intent(context, PrayerPushNotification.class);
		context.startService(prayerIntent);
    }

}
