package com.zallatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import stubs.PrayerServer;

/** What the tests do as a user would: press a button by its word, and run the stand-in server. */
final class Screens {

	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the stand-in prayer-count server and points LoopJ at it. */
	static HttpServer startServer() throws IOException {
		HttpServer server = PrayerServer.start(0);
		System.setProperty("prayer.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		return server;
	}

	/** The server's running total once it reaches the expected one, or after five seconds. */
	static int total(HttpServer server, int expected) throws Exception {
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
