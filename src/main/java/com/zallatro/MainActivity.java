/*
 * Runs a timed prayer screen: a 3-second lead-in, then a 31-second countdown shown on screen, then
 * a second 3-second lead-in, after which PrayerStatus opens and this screen closes. The two inner
 * CountDownTimer subclasses hand control to each other through onFinish. The static Delay flag
 * tells the lead-in which stage it is ending. Four button handlers open a dialog whose prayer text
 * is looked up by resource name, and back press or destruction cancels whichever timers are
 * running.
 */
package com.zallatro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity {
	TextView Countdown,Amen;
	

	/**
	 * Countdown length of 31 seconds, so an early tick may read 31, which onTick shows as 30.
	 */
	private final long startTime = 31 * 1000;
	private final long interval = 1 * 1000;
	private PrayerCountDownTimer countDownTimer;
	private PrayerCountDownTimerDelay countDownTimerDelay;
	String Prayer;
	public Boolean CountStartedDelay = false,CountStarted=false;
	/**
	 * Static, so it is shared by every instance of this screen; false means the lead-in starts the
	 * countdown, true means it opens PrayerStatus.
	 */
	public static Boolean Delay = false;
	int flag = 1;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 // set fullscreen mode
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_main);
		
		// Set just before init, so the check there always starts the lead-in.
		Prayer = "PrayerStarted";
		
		init();
	}

	private void init() {
		Countdown = findViewById(R.id.tv_counter);
		Amen = findViewById(R.id.tv_amen);
		countDownTimerDelay = new PrayerCountDownTimerDelay(3000, interval);
		if(Prayer.equals("PrayerStarted")){
			countDownTimerDelay.start();
		}
	}
	

	public void HolySpirit(View v)
	{
	   customDialog("holy_spirit");//OK, this is a string that should match a name in your resources.
	}
	public void DivineMercy(View v)
	{
	   customDialog("divine_mercy");//OK, this is a string that should match a name in your resources.
	}
	public void OurFather(View v)
	{
	   customDialog("our_father");//OK, this is a string that should match a name in your resources.
	}
	public void SacredHeatJesus(View v)
	{
	   customDialog("sacred_heart_of_jesus");//OK, this is a string that should match a name in your resources.
	}
	
	@Override
	public void onBackPressed() {
		if(CountStarted)
			countDownTimer.cancel();
		if(CountStartedDelay)
			countDownTimerDelay.cancel();
		// The cancelled lead-in can no longer clear Delay, so clear it here.
		Delay = false;
		Intent goback = new Intent(MainActivity.this,SetAlarm.class);
		startActivity(goback);
		finish();
	}

	@Override
	protected void onDestroy() {
		// A timer left running would open PrayerStatus again from this destroyed screen.
		countDownTimerDelay.cancel();
		if(countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
	}
	
	  public void customDialog(String prayerText){
		  
		  // Looks up a string resource by name; an unknown name yields 0, and getString then
		  // throws Resources.NotFoundException.
		  int resID = getResources().getIdentifier(prayerText , "string", getPackageName());
	      final Dialog dialog = new Dialog(MainActivity.this);
	      dialog.setContentView(R.layout.alert_prayer);
	      dialog.setTitle(getString(R.string.app_name));
	      TextView text = dialog.findViewById(R.id.prayer);
	      text.setText(getString(resID));
	      Button dialogButton = dialog.findViewById(R.id.btn_dismiss);

	      dialogButton.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	            dialog.dismiss();
	         }
	      });
	      dialog.show();
	   }


	  public class PrayerCountDownTimerDelay extends CountDownTimer {

			public PrayerCountDownTimerDelay(long startTime, long interval) {
				super(startTime, interval);
			}
			
			@Override
			public void onFinish() {
				// Delay is true only after the main countdown has finished, so this branch is the
				// second lead-in; clearing it lets the next screen start from the first stage
				// again.
				if(Delay){
					CountStartedDelay = false;
					Delay=false;
					Intent startPrayerStatus = new Intent(MainActivity.this,PrayerStatus.class);
					startActivity(startPrayerStatus);
					finish();
					}
				else{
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
			CountStarted = false;
			Countdown.setVisibility(-1);
			Amen.setVisibility(1);
			// Set before restarting the lead-in so that its onFinish takes the PrayerStatus branch
			// instead of starting another countdown.
			Delay = true;
			countDownTimerDelay.start();
			
			
		}
		
		

		@Override
		public void onTick(long millisUntilFinished) {
			// Set on every tick, so onBackPressed cancels this timer only once it has ticked.
			CountStarted = true;
			// Integer division truncates, e.g. 30999 ms gives 30, while a tick at 31000 ms or more
			// reads 31 and is shown as 30 so the display never starts above 30.
			if(millisUntilFinished/1000==31){
				Countdown.setText("30");
			}
			else{
				Countdown.setText("" + millisUntilFinished / 1000);
			}
			
		}
	}
}
