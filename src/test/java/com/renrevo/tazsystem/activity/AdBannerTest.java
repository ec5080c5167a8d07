/*
 * Checks the ad banner on the home screens. On HomeRegulatorActivity the banner must fill, show
 * and enable itself soon after setup, then hide and disable itself on the task's next run. For
 * both home screen classes, setting the screen up must start exactly one new java.util.Timer
 * thread, and destroying the screen must end it. waitFor pumps the main looper while the timer
 * threads run in real time, so the deadlines are wall-clock milliseconds.
 */
package com.renrevo.tazsystem.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.ads.AdView;
import com.renrevo.tazsystem.R;

import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	@Test
	public void homeScreenBannerIsShownWithALoadThenHidden() throws Exception {
		// setup runs create, start and resume, which is when the screen starts its ad timer.
		HomeRegulatorActivity activity = Robolectric.buildActivity(HomeRegulatorActivity.class).setup().get();
		AdView adView = (AdView) activity.findViewById(R.id.adView);

		// AdToggleTask's first run, at once: shown, enabled, and filled by a new request
		assertTrue("no ad loaded", waitFor(() -> adView.getText().length() > 0, 10000));
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertTrue(adView.isEnabled());

		// its next run, 20 s later: hidden and disabled
		assertTrue("ad not hidden", waitFor(() -> adView.getVisibility() == View.GONE, 40000));
		assertFalse(adView.isEnabled());
	}

	@Test
	public void bothHomeScreensStopTheirAdTimerWhenDestroyed() throws Exception {
		// The same lifecycle check is run on both screen classes, each from a fresh snapshot of
		// threads.
		for (Class<? extends Activity> screen : Arrays.asList(HomeRegulatorActivity.class, HomeRegulatorActivityTest.class)) {
			// Snapshot of live threads taken first, so only threads this screen starts are
			// counted.
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			// java.util.Timer names its thread "Timer-" plus a number by default, so exactly one
			// such new thread means one timer.
			Set<Thread> timers = Thread.getAllStackTraces().keySet().stream()
					.filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).collect(Collectors.toSet());
			assertEquals(screen.getSimpleName(), 1, timers.size());
			// Full teardown; the join below only returns with the thread dead if the screen
			// cancelled its timer during these callbacks.
			controller.pause().stop().destroy();
			for (Thread timer : timers) {
				timer.join(5000);
				assertFalse(screen.getSimpleName() + "'s ad timer still runs", timer.isAlive());
			}
		}
	}

	/** Runs the UI thread's posts until the condition holds or the deadline passes. */
	private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		// Checks once after each idle, so a condition that already holds returns at once; the
		// deadline is tested after the condition, so one last check happens past it. The 50 ms
		// sleep gives timer threads time to post.
		long deadline = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			Thread.sleep(50);
		}
	}
}
