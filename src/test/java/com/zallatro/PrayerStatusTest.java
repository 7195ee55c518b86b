/*
 * Tests PrayerStatus, whose every opening counts and reports one prayer and shows the totals, at
 * 30 seconds per prayer. Offline, the prayer is kept in the Counter preference and sent on the
 * next online visit. The last test toggles the status panel and checks that Back returns to
 * SetAlarm.
 */
package com.zallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrayerStatusTest {

	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences offline = context.getSharedPreferences("Counter", Context.MODE_PRIVATE);
	@Rule
	public Screens.Server server = new Screens.Server();

	/**
	 * Each call opens a fresh PrayerStatus, which itself counts one prayer, and then reads both
	 * totals it shows.
	 */
	void assertShows(String count, String seconds) {
		PrayerStatus activity = Robolectric.buildActivity(PrayerStatus.class).setup().get();
		assertEquals(count, ((TextView) activity.findViewById(R.id.tv_how_many_times_from_db)).getText().toString());
		assertEquals(seconds, ((TextView) activity.findViewById(R.id.tv_for_how_long_db)).getText().toString());
	}

	@Test
	public void eachVisitCountsAPrayerAndReportsIt() throws Exception {
		assertShows("1", "30");
		assertShows("2", "60");

		assertEquals(2, server.total(2));
	}

	@Test
	public void offlineVisitIsKeptAndSentLater() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored later in this test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);

		assertShows("1", "30");
		assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
		assertEquals(1, offline.getInt("counter", 0));
		// Gives any report sent by mistake half a second to reach the server before its total of 0
		// is read.
		Thread.sleep(500);
		assertEquals(0, server.total(0));

		// Back online, the next visit sends the kept prayer along with its own, making two
		// reports, and removes the preference.
		shadowOf(cm).setActiveNetworkInfo(network);
		assertShows("2", "60");
		assertFalse(offline.contains("counter"));
		assertEquals(2, server.total(2));
	}

	@Test
	public void statusPanelTogglesAndBackReturns() {
		PrayerStatus activity = Robolectric.buildActivity(PrayerStatus.class).setup().get();
		View panel = activity.findViewById(R.id.prayer_status_layput);

		Screens.click(activity, "My Prayer Status");
		// The panel starts visible. The first click hides it and the second shows it again.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		Screens.click(activity, "My Prayer Status");
		assertEquals(View.VISIBLE, panel.getVisibility());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(SetAlarm.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
