/*
 * Posts one prayer report per call through a single shared AsyncHttpClient. The reply arrives
 * asynchronously and is only logged, so callers never learn whether the report got through.
 */
package com.zallatro.loopJ;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zallatro.utils.Utility;

import cz.msebera.android.httpclient.Header;

/**
 * Reports prayers to the prayer-count server. Its address is the system property prayer.server,
 * and the site's address when that is not set.
 */
public class LoopJ {

	static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Sends one prayer report and logs the server's answer, the running total.
	 */
	public static void reportPrayer() {
		// The property is read on every call rather than stored, so a value set after the class
		// loads still takes effect, as when the tests' server rule sets it with its own port.
		String server = System.getProperty("prayer.server", Utility.PRAYER_STATUS);
		client.post(server, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Log.d("LoopJ", "Prayer count - " + response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
				Log.d("LoopJ", "Prayer not sent - " + statusCode, error);
			}
		});
	}
}
