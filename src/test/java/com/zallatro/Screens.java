/*
 * Shared helpers for the Robolectric tests. click presses a view found by its text and then runs
 * the main looper. assertDailyAlarm checks a scheduled alarm's type, daily repeat, hour, minute
 * and receiver. Server is a JUnit rule that starts a local counting server for each test and
 * points the prayer.server property at it.
 */
package com.zallatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import stubs.PrayerServer;

/** What the tests do as a user would: press a button by its word, and run the stand-in server. */
final class Screens {

	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the word, ignoring case, and
		// the first match is pressed. A word that matches nothing makes get(0) throw.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertDailyAlarm(ScheduledAlarm alarm, int hour, int minute, Class<?> receiver) {
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// Compared as unpadded text on both sides, so 15:00 is compared as 15:0.
		assertEquals(hour + ":" + minute, when.get(Calendar.HOUR_OF_DAY) + ":" + when.get(Calendar.MINUTE));
		assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	/** The stand-in prayer-count server for one test, with LoopJ pointed at it. */
	static class Server extends ExternalResource {
		HttpServer server;

		@Override
		protected void before() throws Exception {
			// Port 0 lets the system pick a free port, which is then read back through getAddress.
			server = PrayerServer.start(0);
			System.setProperty("prayer.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		}

		@Override
		protected void after() {
			server.stop(0);
		}

		/** The running total once it reaches the expected one, or after five seconds. */
		int total(int expected) throws Exception {
			// Polls every 100 ms for at most 50 rounds. Each GET reads the total without adding to
			// it, because the server counts only POSTs. An expected value of 0 returns after the
			// first read.
			int total, rounds = 0;
			do {
				Thread.sleep(100);
				try (InputStream in = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/").openStream()) {
					total = Integer.parseInt(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			} while (total < expected && ++rounds < 50);
			return total;
		}
	}
}
