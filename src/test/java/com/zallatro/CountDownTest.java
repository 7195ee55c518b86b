/*
 * Tests the CountDown prayer screen. Opening it silences the alarm ringtone, and four seconds in
 * the counter reads 30 and Back is refused. At 35 s the praise view appears with a running count,
 * and Back then finishes the screen and opens SetAlarm. Time is advanced by idling the main
 * looper, and the Screens.Server rule counts the reports that reach the server. Other tests check
 * that the four prayer buttons show their text and that the four link buttons start view intents.
 */
package com.zallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zallatro.pushNotification.StartPrayerRingtone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownTest {

	/**
	 * idleFor runs every task posted up to that far ahead, which is how the countdown's delayed
	 * steps advance without real waiting.
	 */
	ShadowLooper main = shadowOf(Looper.getMainLooper());
	@Rule
	public Screens.Server server = new Screens.Server();

	@Test
	public void prayerCountsDownThenPraisesAndLetsBack() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zallatro/" + R.raw.alarm_ringtone),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Starts the ringtone first so the test can check that opening CountDown stops it.
		new StartPrayerRingtone().onReceive(RuntimeEnvironment.getApplication(), new Intent());

		for (int prayer = 1; prayer <= 2; prayer++) {
			CountDown activity = Robolectric.buildActivity(CountDown.class).setup().get();
			assertFalse(StartPrayerRingtone.RingtoneMP.isPlaying());
			TextView counter = (TextView) activity.findViewById(R.id.tv_counter);

			main.idleFor(Duration.ofSeconds(4));
			assertEquals("30", counter.getText().toString());
			activity.onBackPressed();
			assertFalse(activity.isFinishing());

			// Another 31 s, 35 s in all, ends the count, hides the counter and shows the praise
			// view and its buttons.
			main.idleFor(Duration.ofSeconds(31));
			assertNotEquals(View.VISIBLE, counter.getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_amen).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_prayer_status).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share_app).getVisibility());
			// The praise count grows by one for each finished prayer and switches to the plural
			// form from 2 onwards.
			assertEquals(prayer == 1 ? "You praised the Lord 1 time" : "You praised the Lord 2 times",
					((TextView) activity.findViewById(R.id.tv_praised_to_lord)).getText().toString());
			main.idleFor(Duration.ofSeconds(3));

			activity.onBackPressed();
			assertTrue(activity.isFinishing());
			assertEquals(SetAlarm.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// Both finished prayers must have been reported. total polls until the server answers 2 or
		// gives up.
		assertEquals(2, server.total(2));
		StartPrayerRingtone.isRingtonePlaying = false;
	}

	@Test
	public void prayerButtonsShowTheirPrayer() {
		String[] buttons = { "Holy Spirit", "Divine Mercy", "Our Father", "Sacred Heart of Jesus" };
		int[] prayers = { R.string.holy_spirit, R.string.divine_mercy, R.string.our_father,
				R.string.sacred_heart_of_jesus };
		for (int i = 0; i < buttons.length; i++) {
			CountDown activity = Robolectric.buildActivity(CountDown.class).setup().get();

			Screens.click(activity, buttons[i]);

			assertNotEquals(View.VISIBLE, activity.findViewById(R.id.btn_layout).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.prayer_layout).getVisibility());
			assertEquals(activity.getString(prayers[i]),
					((TextView) activity.findViewById(R.id.tv_prayer)).getText().toString());
		}
	}

	@Test
	public void linkButtonsOpenTheSitesPages() {
		CountDown countDown = Robolectric.buildActivity(CountDown.class).setup().get();
		// Idling 38 s runs the count to its end, so the Prayer Status and Share App buttons are on
		// screen.
		main.idleFor(Duration.ofSeconds(38));
		PrayerStatus prayerStatus = Robolectric.buildActivity(PrayerStatus.class).setup().get();
		// Each row is {activity, button text, expected data URI}. CountDown's URIs are written out
		// here, while PrayerStatus's come from its own constants.
		Object[][] links = { { countDown, "Prayer Status", "http://www.daily-prayer.example/" },
				{ countDown, "Share App", "http://www.daily-prayer.example/free-prayer-app/share-this-app" },
				{ prayerStatus, "Prayer Status Online", PrayerStatus.PRAYER_STATUS },
				{ prayerStatus, "Share App", PrayerStatus.SHARE_APP } };
		for (Object[] link : links) {
			android.app.Activity activity = (android.app.Activity) link[0];
			Screens.click(activity, (String) link[1]);

			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(link[2], view.getDataString());
		}
	}
}
