/*
 * Full-screen prayer countdown screen. On creation it stops any ringtone that either ringing
 * receiver reports as still playing, then runs a 3-second delay timer followed by a 31-second
 * countdown shown second by second. When the countdown ends it shows the praise count from Utility
 * and the two link buttons, sets the static Delay flag and restarts the delay timer, whose next
 * finish only clears the flags. Back navigation works only after that finish. The prayer buttons
 * swap the button layout for the chosen prayer text.
 */
package com.zallatro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallatro.pushNotification.StartPrayerRingtone;
import com.zallatro.pushNotification.StartPrayerVibratenRing;
import com.zallatro.utils.Utility;

public class CountDown extends Activity {

	Button BPrayerStatus, BShareApp;
	String Prayer;
	private RelativeLayout RLButton;
	private RelativeLayout RLPrayer;
	/**
	 * 31 seconds in milliseconds; with the 1000 ms interval each tick reports the whole seconds
	 * left.
	 */
	private final long startTime = 31 * 1000;
	private final long interval = 1 * 1000;

	private PrayerCountDownTimer countDownTimer;
	private PrayerCountDownTimerDelay countDownTimerDelay;

	TextView Countdown, Amen, tvPrayer, tvCount;

	/**
	 * Starts at 31, is set to 1 on every countdown tick and to 30 when the countdown finishes;
	 * onBackPressed acts only on 30.
	 */
	int iCountDown = 31;

	/**
	 * Static, so it outlives this activity; onDestroy resets it so a later instance starts from
	 * false.
	 */
	public static Boolean Delay = false;

	public Boolean CountStartedDelay = false, CountStarted = false,
			PrayerHasStarted = false;

	int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		if (StartPrayerRingtone.isRingtonePlaying
				|| StartPrayerVibratenRing.isRingtonePlaying) {
			if (StartPrayerRingtone.isRingtonePlaying) {
				StartPrayerRingtone.RingtoneMP.stop();
			}
			if (StartPrayerVibratenRing.isRingtonePlaying) {
				StartPrayerVibratenRing.RingtoneMP.stop();
			}
		}

		Prayer = "PrayerStarted";

		init();

	}

	private void init() {
		Countdown = findViewById(R.id.tv_counter);
		Amen = findViewById(R.id.tv_amen);
		tvPrayer = findViewById(R.id.tv_prayer);
		RLButton = findViewById(R.id.btn_layout);
		RLPrayer = findViewById(R.id.prayer_layout);
		tvCount = findViewById(R.id.tv_praised_to_lord);
		BPrayerStatus = findViewById(R.id.btn_prayer_status);
		BShareApp = findViewById(R.id.btn_share_app);

		countDownTimerDelay = new PrayerCountDownTimerDelay(3000, interval);

		// onCreate always sets Prayer to "PrayerStarted" before calling init, so the delay timer
		// starts on every creation.
		if (Prayer.equals("PrayerStarted")) {
			countDownTimerDelay.start();
		}
	}

	public void HolySpirit(View v) {
		customDialog("holy_spirit");
	}

	public void DivineMercy(View v) {
		customDialog("divine_mercy");
	}

	public void OurFather(View v) {
		customDialog("our_father");
	}

	public void SacredHeatJesus(View v) {
		customDialog("sacred_heart_of_jesus");
	}

	@Override
	public void onBackPressed() {
		Log.d("CountDown", "iCountDown value is - " + iCountDown);
		// Back is ignored while the countdown is pending or running, because iCountDown is 30 only
		// after PrayerCountDownTimer.onFinish.
		if (iCountDown == 30) {

			Intent goback = new Intent(this, SetAlarm.class);
			startActivity(goback);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Stop the timers with the screen and clear Delay, so the next CountDown counts down.
		countDownTimerDelay.cancel();
		if (countDownTimer != null)
			countDownTimer.cancel();
		Delay = false;
		super.onDestroy();
	}

	// show the chosen prayer's text in place of the buttons
	public void customDialog(String prayerText) {

		RLButton.setVisibility(-1);
		RLPrayer.setVisibility(1);

		// Looks up the string resource whose name is the handler's argument, e.g. "our_father"
		// gives the id of R.string.our_father.
		int resID = getResources().getIdentifier(prayerText, "string",
				getPackageName());
		tvPrayer.setText(getString(resID));

	}

	public class PrayerCountDownTimerDelay extends CountDownTimer {

		public PrayerCountDownTimerDelay(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// Delay tells the two runs of this timer apart: on the first run it is false, so the
			// main countdown starts; after the countdown it is true, so this finish only clears it
			// and no further countdown begins.
			if (Delay) {

				CountStartedDelay = false;
				Delay = false;

			} else {
				CountStartedDelay = false;
				countDownTimer = new PrayerCountDownTimer(startTime, interval);
				countDownTimer.start();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			CountStartedDelay = true;
		}

	}

	public class PrayerCountDownTimer extends CountDownTimer {

		public PrayerCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {

			iCountDown = 30;

			BPrayerStatus.setVisibility(1);
			BShareApp.setVisibility(1);

			// Reads the stored praise count; a count of 1 or less takes the singular "time", e.g.
			// 1 gives "You praised the Lord 1 time" and 3 gives "...3 times".
			int Count = Utility.getCount(getApplicationContext());

			if (Count > 1)
				tvCount.setText("You praised the Lord" + " " + Count + " "
						+ "times");
			else
				tvCount.setText("You praised the Lord" + " " + Count + " "
						+ "time");

			CountStarted = false;
			Countdown.setVisibility(-1);
			Amen.setVisibility(1);

			// Delay must be true before the restart, or the delay timer's finish would start
			// another countdown.
			Delay = true;
			countDownTimerDelay.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Keeps back navigation disabled for as long as ticks arrive.
			iCountDown = 1;

			CountStarted = true;

			// Integer division floors the remainder, so 30999 ms shows "30" and 1500 ms shows "1";
			// an exact 31 is also shown as "30", so the label never reads 31.
			if (millisUntilFinished / 1000 == 31)
				Countdown.setText("30");
			else
				Countdown.setText("" + (millisUntilFinished / 1000));

		}
	}

	/**
	 * Opens the page in whatever app handles ACTION_VIEW for an http link.
	 */
	public void PrayerStatusLink(View v) {
		Intent PrayerStatusPage = new Intent(Intent.ACTION_VIEW);
		PrayerStatusPage.setData(Uri.parse("http://www.daily-prayer.example/"));
		startActivity(PrayerStatusPage);
	}

	public void ShareAppLink(View v) {
		Intent ShareAppPage = new Intent(Intent.ACTION_VIEW);
		ShareAppPage.setData(Uri
				.parse("http://www.daily-prayer.example/free-prayer-app/share-this-app"));
		startActivity(ShareAppPage);
	}

}
