/*
 * Base for tests of HomeRegulatorActivityTest, the screen driven by speed and distance bars
 * instead of GPS. Before each test it gives every media clip a 100 ms duration and resets the
 * static AppState fields that tests change, since AppState outlives each activity. After each test
 * it takes the activity through pause, stop and destroy. Helpers poll timed behaviour in real
 * time, read a view's background resource and resolve colours.
 */
package com.renrevo.tazsystem.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.renrevo.tazsystem.AppSettings;
import com.renrevo.tazsystem.radar.AppState;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Starts the simulator screen as the app does and cleans up its timers and the shared state. */
@RunWith(RobolectricTestRunner.class)
public abstract class SimulatorBase {
	/**
	 * Stays null until start() runs, which is why closeScreen checks it.
	 */
	ActivityController<HomeRegulatorActivityTest> controller;
	HomeRegulatorActivityTest act;
	AppSettings settings;

	@Before
	public void freshState() {
		// every clip lasts 100 ms, so start() and the completion listeners run
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Resets the limit, lock, pause, nearest radar and GPS values so one test's state never
		// leaks into the next.
		AppState.speedLimit = -1;
		AppState.speedLimitLocked = false;
		AppState.speedAlertPaused = false;
		AppState.nearestRadar = null;
		AppState.gpsOn = false;
		settings = new AppSettings(RuntimeEnvironment.getApplication());
	}

	@After
	public void closeScreen() {
		// onPause cancels the zone and speed timers
		if (controller != null)
			controller.pause().stop().destroy();
	}

	HomeRegulatorActivityTest start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRegulatorActivityTest.class);
		controller = Robolectric.buildActivity(HomeRegulatorActivityTest.class, intent).setup();
		act = controller.get();
		// Runs the work that setup posted to the main looper, so views are in their first state
		// when a test begins.
		shadowOf(getMainLooper()).idle();
		return act;
	}

	/** Lets the Timer threads run in real time and the main looper in steps of 50 ms. */
	static void await(String what, long ms, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Each round advances main-looper time by 50 ms, checks the condition, then sleeps 50
			// ms of real time so Timer threads can run. The check comes before the deadline
			// assertion, so a condition met at the last round still passes. With ms 2000 there are
			// at most about 40 rounds.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean())
				return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	static boolean started(MediaPlayer p) {
		State s = shadowOf(p).getState();
		// PLAYBACK_COMPLETED counts as well, since a 100 ms clip can finish before the check runs.
		return s == State.STARTED || s == State.PLAYBACK_COMPLETED;
	}

	static int res(View v) {
		// Returns the resource id the background drawable was created from, which tests compare
		// with R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	int color(int id) {
		// Resolves the colour resource to the int that getCurrentTextColor returns.
		return act.getResources().getColor(id);
	}
}
