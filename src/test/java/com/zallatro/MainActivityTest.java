/*
 * Tests MainActivity, the prayer screen. Its counter reads 30 four seconds in, the amen view shows
 * at 35 s, and three seconds later it opens PrayerStatus and finishes. Time is driven through the
 * main looper. The tests also check that a prayer dialog opens and closes, that Back during a
 * prayer returns to SetAlarm with no later jump to PrayerStatus, and that recreating the screen
 * mid-prayer still opens PrayerStatus exactly once.
 */
package com.zallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	ShadowLooper main = shadowOf(Looper.getMainLooper());

	@Test
	public void prayerEndsInPrayerStatus() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.idleFor(Duration.ofSeconds(4));
		assertEquals("30", ((TextView) activity.findViewById(R.id.tv_counter)).getText().toString());
		main.idleFor(Duration.ofSeconds(31));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_amen).getVisibility());
		// At 35 s the amen is shown but PrayerStatus has not opened yet; that waits three more
		// seconds.
		assertNull(shadowOf(activity).getNextStartedActivity());

		main.idleFor(Duration.ofSeconds(3));
		assertEquals(PrayerStatus.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void prayerButtonOpensADialogThatDismisses() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Screens.click(activity, "Our Father");

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.our_father),
				((TextView) dialog.findViewById(R.id.prayer)).getText().toString());
		dialog.findViewById(R.id.btn_dismiss).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backStopsThePrayerAndReturns() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.idleFor(Duration.ofSeconds(4));

		activity.onBackPressed();
		assertEquals(SetAlarm.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Nothing is started in the next 40 s, so Back left no pending step that would still open
		// PrayerStatus.
		main.idleFor(Duration.ofSeconds(40));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Back in the lead-in after the countdown: the next prayer still counts down first.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// At 36 s the count is past the 35 s amen but before the jump to PrayerStatus at 38 s.
		main.idleFor(Duration.ofSeconds(36));
		activity.onBackPressed();
		// Takes the SetAlarm start from this Back off the queue, so the null check below sees only
		// what the new screen starts.
		shadowOf(activity).getNextStartedActivity();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("30", ((TextView) activity.findViewById(R.id.tv_counter)).getText().toString());
	}

	@Test
	public void recreatedPrayerOpensPrayerStatusOnce() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main.idleFor(Duration.ofSeconds(4));
		// Recreated 4 s in. The old and new instances together must open PrayerStatus only once.
		controller.recreate();

		main.idleFor(Duration.ofSeconds(40));
		assertEquals(PrayerStatus.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
