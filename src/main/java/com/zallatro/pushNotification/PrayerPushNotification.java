/*
 * Short-lived service that posts one notification and then stops itself; every receiver in this
 * package starts it when an alarm fires. Tapping the notification opens CountDown.
 */
package com.zallatro.pushNotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zallatro.CountDown;
import com.zallatro.R;

public class PrayerPushNotification extends Service{

	protected static final int Rnd = 0;
	 private NotificationManager mManager;
	
	@Override
	public void onCreate() {
		System.gc();

		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
		    .setSmallIcon(R.drawable.ic_notification)
		    .setContentTitle("3 O'clock Challenge")
		    .setContentText("Time to Pray");
		
		Intent notificationIntent = new Intent(this, CountDown.class); 
		PendingIntent contentIntent = 
		    PendingIntent.getActivity(this, 0, notificationIntent,
		    		  PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);
		   
		    mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		    // A fixed id of 0 means each new alarm replaces the earlier notification rather than
		    // stacking.
		    mManager.notify(0, mBuilder.build());
	   
		// All work finishes in onCreate, so the service ends right after posting.
		stopSelf();
		// stop the service
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
