/*
 * Records one finished prayer and shows the running totals. The prayer count and total seconds
 * live in DataHelper, and each prayer adds 1 to the count and 30 to the seconds before init shows
 * both. With a network, prayers counted while offline in the "Counter" preferences are first
 * reported through LoopJ, the store is cleared, and then the current prayer is reported. Without a
 * network, the offline counter is raised by one instead. Buttons open two fixed web pages in a
 * viewer and toggle the status panel, and back press returns to SetAlarm.
 */
package com.zallatro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallatro.loopJ.LoopJ;
import com.zallatro.pushNotification.DB.DataHelper;

public class PrayerStatus extends Activity{
SharedPreferences.Editor editor;
	public static final String SHARE_APP = "http://www.daily-devotion.example/free-prayer-app/share-this-app";
	public static final String PRAYER_STATUS = "http://www.daily-devotion.example/";
	DataHelper dh;
	/**
	 * count is prayers so far, time the total seconds prayed, and oldtime the total before this
	 * prayer.
	 */
	int count,oldtime,time;
	TextView tvCount,tvTime;
	private RelativeLayout Prayer_status;
	 SharedPreferences noNetworkDB;
	 String PREF_KEY = "Counter";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set fullscreen mode
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_prayer_status);
		
		//checking for no network
		
		noNetworkDB=getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		
		if(isNetworkAvailable()){
			
		// Each stored offline prayer is reported with its own call, then the whole file is cleared
		// so none is sent twice.
		if(noNetworkDB.contains("counter")){
			
			// send the prayers that were counted while offline
			int value = noNetworkDB.getInt("counter", 0);
			for(int i=0;i<value;i++){
					LoopJ.reportPrayer();
			}
			editor = noNetworkDB.edit();
			editor.clear();
			editor.commit();
		}
		
			LoopJ.reportPrayer();
			dh = new DataHelper(this);
			String HowManyTimes = dh.getHowManyTimes();
			Log.d("HowManyTimes****",""+HowManyTimes);
			String Time = dh.getTimeinSeconds();
			Log.d("Time******",""+Time);
			// An empty result is treated as no row yet, so the first prayer is stored as 1 time
			// and 30 seconds.
			if(HowManyTimes.equals("")){
				
				dh.insertCounterNew("1", "30");
				count = 1;
				time = 30;
			}
			else{
				// Both stored strings must parse as integers or Integer.parseInt throws; e.g.
				// stored 4 and 120 become 5 and 150, and the old time string is passed along with
				// the new values.
				count = Integer.parseInt(HowManyTimes);
				count++;
				
				
				time = Integer.parseInt(Time);
				oldtime = time;
				time = time + 30;
				Log.d("Updated Value******","Count---"+count+"Time----"+time+"oldTime----"+oldtime);
				dh.UpdateCounter(""+count, ""+time,Time);
			}
			init();
		}
		else {
			Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_SHORT).show();
			dh = new DataHelper(this);
			String HowManyTimes = dh.getHowManyTimes();
			Log.d("HowManyTimes****",""+HowManyTimes);
			String Time = dh.getTimeinSeconds();
			Log.d("Time******",""+Time);
			if(HowManyTimes.equals("")){
				
				dh.insertCounterNew("1", "30");
				count = 1;
				time = 30;
			}
			else{
				count = Integer.parseInt(HowManyTimes);
				count++;
				
				
				time = Integer.parseInt(Time);
				oldtime = time;
				time = time + 30;
				Log.d("Updated Value******","Count---"+count+"Time----"+time+"oldTime----"+oldtime);
				dh.UpdateCounter(""+count, ""+time,Time);
			}
			 
			 
			// Starts the offline counter at 1 or adds one to it; the next online launch reports
			// that many prayers.
			if(noNetworkDB.contains("counter")){
				
				int value = noNetworkDB.getInt("counter", 0);
				value=value+1;
				editor = noNetworkDB.edit();
				editor.putInt("counter", value);
				editor.commit();
				}
			else{
				editor = noNetworkDB.edit();
				editor.putInt("counter", 1);
				editor.commit();
				}
			init();
			
		}
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // No active network gives null, which counts as offline.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void init() {
		tvCount = findViewById(R.id.tv_how_many_times_from_db);
		tvTime = findViewById(R.id.tv_for_how_long_db);
		
		tvCount.setText(""+count);
		tvTime.setText(""+time);
		
		Prayer_status = findViewById(R.id.prayer_status_layput);
		
		
	}
	
	
	public void PrayerStatusLink(View v){
		Intent PrayerStatusPage = new Intent(Intent.ACTION_VIEW);
	 	PrayerStatusPage.setData(Uri.parse(PRAYER_STATUS));
	 	startActivity(PrayerStatusPage);
	}
	
	public void ShareAppLink(View v){
		Intent ShareAppPage = new Intent(Intent.ACTION_VIEW);
	 	ShareAppPage.setData(Uri.parse(SHARE_APP));
	 	startActivity(ShareAppPage);
	}
	
	public void ShowMyPrayerStatus(View v)
	{
		// Hides the panel when it is visible; any other state takes the else branch.
		if (Prayer_status.getVisibility() == View.VISIBLE) {
			Prayer_status.setVisibility(View.INVISIBLE);
		} else {
			Prayer_status.setVisibility(1);
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent goback = new Intent(PrayerStatus.this,SetAlarm.class);
		startActivity(goback);
		finish();
		
	}
	
}
