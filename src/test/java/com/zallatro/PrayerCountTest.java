/*
 * Tests Utility.getCount, which counts a prayer and reports it. Online, it sends the prayers kept
 * in the Counter preference plus the new one and then removes that preference. Offline, it shows a
 * toast, adds to the preference and sends nothing.
 */
package com.zallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.zallatro.pushNotification.DB.DataHelper;
import com.zallatro.utils.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrayerCountTest {

	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences offline = context.getSharedPreferences("Counter", Context.MODE_PRIVATE);
	@Rule
	public Screens.Server server = new Screens.Server();

	@Test
	public void onlineSendsTheStoredPrayersAndThisOne() throws Exception {
		new DataHelper(context).insertCounterNew("4", "120");
		offline.edit().putInt("counter", 2).commit();

		// The stored count of 4 plus this prayer gives 5. The server gets the 2 kept prayers and
		// this one, 3 reports in all, and the stored seconds go from 120 to 150, which is 30 for
		// one prayer.
		assertEquals(5, Utility.getCount(context));

		assertFalse(offline.contains("counter"));
		assertEquals(3, server.total(3));
		assertEquals("150", new DataHelper(context).getTimeinSeconds());
	}

	@Test
	public void offlineCountsAndKeepsThePrayerForLater() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		assertEquals(1, Utility.getCount(context));
		assertEquals(2, Utility.getCount(context));

		assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
		assertEquals(2, offline.getInt("counter", 0));
		// Waits so that any report sent by mistake would have arrived before the server's total is
		// read.
		Thread.sleep(500);
		assertEquals(0, server.total(0));
	}
}
