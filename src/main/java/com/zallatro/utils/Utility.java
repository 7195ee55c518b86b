package com.zallatro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.zallatro.loopJ.LoopJ;
import com.zallatro.pushNotification.DB.DataHelper;

/**
 * Holds static state shared across calls. context keeps the value from the last getCount call and
 * is read by isNetworkAvailable.
 */
public class Utility {
	public static final String SHARE_APP="http://www.dailyprayer.example/free-prayer-app/share-this-app";
	public static final String PRAYER_STATUS="http://www.dailyprayer.example/";
	static SharedPreferences noNetworkDB;
	static SharedPreferences.Editor editor;
	static String PREF_KEY = "Counter";
	TextView tvTime,tvCount;
	static Context context;
	/**
	 * time grows by 30 per prayer. The first prayer stores 1 and 30; after three prayers the row
	 * holds 3 and 90.
	 */
	static int count = 0,time = 0,oldtime=0;
	static  DataHelper dh;
	
	
	/**
	 * getCount is used to increment the counter for the prayer.
	 * The counter and elapsed minutes are kept in the local database.
	 * If the network is available, increments stored while offline are
	 * sent first via LoopJ, then the current one; if not, the offline
	 * increment is remembered in shared preferences.
	 * @param cntxt
	 * @return count which will display on the view
	 */
	public static int getCount(Context cntxt) {
		context = cntxt;
		noNetworkDB = cntxt.getSharedPreferences(PREF_KEY,Context.MODE_PRIVATE);
		if (isNetworkAvailable()) {
			// "counter" counts the increments made while offline. Each one is replayed as one
			// reportPrayer call before the current one.
			if (noNetworkDB.contains("counter")) {
				int value = noNetworkDB.getInt("counter", 0);

				for (int i = 0; i < value; i++) {
					LoopJ.reportPrayer();
				}

				editor = noNetworkDB.edit();
				// clear() removes every key in this preferences file, not only "counter".
				editor.clear();

				editor.commit();
			}
			LoopJ.reportPrayer();
			dh = new DataHelper(cntxt);
			String HowManyTimes = dh.getHowManyTimes();// retrive
			Log.d("HowManyTimes****", "" + HowManyTimes);
			String Time = dh.getTimeinSeconds();// retrive
			Log.d("Time******", "" + Time);
			// An empty string means no counter row exists yet, so the first prayer writes 1 and
			// 30.
			if (HowManyTimes.equals("")) {
				dh.insertCounterNew("1", "30");
				count = 1;
				time = 30;
			} else {
				// parseInt throws NumberFormatException if the stored text is not a number.
				count = Integer.parseInt(HowManyTimes);
				count++;

				time = Integer.parseInt(Time);
				oldtime = time;
				time = time + 30;
				Log.d("Updated Value******", "Count---" + count + "Time----"
						+ time + "oldTime----" + oldtime);
				// The update finds the row by its old minutes string, so Time must be passed
				// exactly as it was read.
				dh.UpdateCounter("" + count, "" + time, Time);// update
			}
		} else {
			Toast.makeText(cntxt, "Network Not Available",
					Toast.LENGTH_SHORT).show();
			dh = new DataHelper(cntxt);
			String HowManyTimes = dh.getHowManyTimes();// retrive
			Log.d("HowManyTimes****", "" + HowManyTimes);
			String Time = dh.getTimeinSeconds();// retrive
			Log.d("Time******", "" + Time);
			if (HowManyTimes.equals("")) {
				dh.insertCounterNew("1", "30");
				count = 1;
				time = 30;
			} else {
				count = Integer.parseInt(HowManyTimes);
				count++;

				time = Integer.parseInt(Time);
				oldtime = time;
				time = time + 30;
				Log.d("Updated Value******", "Count---" + count + "Time----"
						+ time + "oldTime----" + oldtime);
				dh.UpdateCounter("" + count, "" + time, Time);// update
			}
			// Offline increments accumulate here. Two offline prayers leave counter=2, which
			// becomes two reportPrayer calls once the network returns.
			if (noNetworkDB.contains("counter")) {
				int value = noNetworkDB.getInt("counter", 0);
				value++;
				editor = noNetworkDB.edit();
				editor.putInt("counter", value);
				editor.commit();
			} else {

				editor = noNetworkDB.edit();
				editor.putInt("counter", 1);
				editor.commit();
			}
		}

		return count;
	}
	
	/**
	 * Uses the static context, which getCount sets before calling this.
	 */
	private static boolean isNetworkAvailable() {
		 ConnectivityManager connectivityManager 
               = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
   }
	

}
