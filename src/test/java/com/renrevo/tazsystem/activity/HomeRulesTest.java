/*
 * Pins down rules the home screen depends on, using the shared harness. The speed colour is probed
 * by storing a fix in AppState and asking the screen's handler to redraw. The offered limit is
 * probed by sending a real fix and reading which limit image the countdown shows. The settings
 * mappings are read back from AppState after a pause and resume, because the screen picks the
 * settings up on resume. The speed alert is probed by calling SpeedAlertTask.run directly, tick by
 * tick, and counting clip starts through the harness's recorder.
 */
package com.renrevo.tazsystem.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.media.MediaPlayer;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;
import com.renrevo.tazsystem.radar.RadarPoint;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** The rules the home screen rests on: colours, limit bands, settings mappings, alert ticks. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends HomeScreenHarness {

	/**
	 * The fix is put straight into AppState and redrawn through message 2, so only the display
	 * runs, not the location callback.
	 */
	private int speedColour(double kmh) {
		AppState.currentLocation = at(NO_RADAR, kmh);
		home.handler.sendEmptyMessage(2);
		idle();
		// Each call leaves its fix in AppState, so the next probe starts from that location and
		// speed.
		return home.userSpeedText.getCurrentTextColor();
	}

	@Test
	public void speedColourBandsAgainstLimitOrRadarLimit() {
		start();
		// Setup cleared the limit to -1; starting the screen sets it to 50.
		assertEquals(50, AppState.speedLimit);
		// With limit 50 and speeds just above the whole number: 47 is green, 48 through 50 are
		// orange, and 51 is red.
		assertEquals(color(R.color.green), speedColour(47));
		assertEquals(color(R.color.bg_orange), speedColour(48));
		assertEquals(color(R.color.bg_orange), speedColour(50));
		assertEquals(color(R.color.red), speedColour(51));

		// With a nearest radar limited to 90, that limit becomes the reference: 90 stays green and
		// 91 turns red, with no orange step at the limit.
		AppState.nearestRadar = new RadarPoint(2.35, RADAR_LAT, 90, (byte) 0, 0);
		assertEquals(color(R.color.green), speedColour(90));
		assertEquals(color(R.color.red), speedColour(91));
	}

	/** The limit whose countdown a fix at this speed (m/s) starts. */
	private int offered(float metresPerSecond) {
		Location location = at(NO_RADAR, 0);
		location.setSpeed(metresPerSecond);
		shadowOf(locationManager).simulateLocation(location);
		idle();
		int offer = background(home.timerSpeedLimitImage);
		home.handler.sendEmptyMessage(7);
		idle();
		return offer;
	}

	@Test
	public void limitBandsMeetAtTheirSharedEdges() {
		settings.setLimit80Enabled(true);
		settings.setLimit100Enabled(true);
		// With 70 through 110 all enabled, each edge is the midpoint between neighbouring limits:
		// 75 lies between 70 and 80, 85 between 80 and 90, and so on.
		AppState.speedLimit = 130;
		start();
		int[] limits = {R.drawable.limit70, R.drawable.limit80, R.drawable.limit90, R.drawable.limit100, R.drawable.limit110};
		int[] edges = {75, 85, 95, 105};
		for (int i = 0; i < edges.length; i++) {
			// no float speed in m/s gives exactly the edge in km/h: take the floats either side
			float f = (float) (edges[i] / 3.6);
			// For 75, f is the float nearest 20.8333 m/s; if f times 3.6, computed in double, is
			// under 75 it is kept, otherwise the float below it is used. nextUp of that float is
			// then the first speed over 75.
			float below = f * 3.6 < edges[i] ? f : Math.nextDown(f);
			assertEquals("just under " + edges[i], limits[i], offered(below));
			assertEquals("just over " + edges[i], limits[i + 1], offered(Math.nextUp(below)));
		}
	}

	@Test
	public void settingsMapToDelayDurationAndSoundMode() {
		start();
		String[] delays = {"immediatement", "15sec", "30sec", "45sec", "1min", "autre"};
		// The unknown value "autre" falls back to 0 ms, the same as "immediatement".
		int[] delayMs = {0, 15000, 30000, 45000, 60000, 0};
		for (int i = 0; i < delays.length; i++) {
			settings.setDelay(delays[i]);
			// Pausing and resuming is what makes the screen re-read its settings into AppState.
			controller.pause().resume();
			assertEquals(delays[i], delayMs[i], AppState.speedAlertDelay);
		}
		// an unknown duration keeps the one before
		String[] durations = {"infinie", "30sec", "45sec", "1min", "autre"};
		// Worked through the list: "autre" comes after "1min", so it keeps 60.
		int[] seconds = {-1, 30, 45, 60, 60};
		for (int i = 0; i < durations.length; i++) {
			settings.setDuration(durations[i]);
			controller.pause().resume();
			assertEquals(durations[i], seconds[i], AppState.alertDuration);
		}
		String[] voices = {"aucun", "bip", "voix_h", "voix_f"};
		for (String voice : voices) {
			// The sound player from the previous resume, or null after "aucun"; each resume must
			// release it.
			MediaPlayer last = home.speedSound;
			settings.setVoice(voice);
			controller.pause().resume();
			// the last resume's players are released, not left behind
			assertTrue(voice, last == null || shadowOf(last).getState() == State.END);
			assertEquals(voice, "aucun".equals(voice), AppState.soundNone);
			assertEquals(voice, "bip".equals(voice), AppState.soundBeep);
			assertEquals(voice, "voix_h".equals(voice), AppState.soundMaleVoice);
			assertEquals(voice, "voix_f".equals(voice), AppState.soundFemaleVoice);
			// Only "aucun" leaves the screen with no sound player.
			assertEquals(voice, "aucun".equals(voice), home.speedSound == null);
		}
	}

	@Test
	public void speedAlertAlternatesEndsAfterItsDurationAndWaitsForSpeedToDrop() {
		// The duration is left at its default, "30sec", and the fix at 54 km/h is over the limit
		// of 50 that starting sets.
		settings.setVoice("voix_h");
		start();
		AppState.currentLocation = at(NO_RADAR, 54);
		// Built and run directly on the test thread, so each tick happens exactly when the test
		// calls run.
		SpeedAlertTask task = new SpeedAlertTask(home);
		// "30sec": six ticks of 5 s, the tone then the limit's announcement
		Set<MediaPlayer> announcers = new LinkedHashSet<>();
		for (int tick = 0; tick < 6; tick++) {
			task.run();
			// 200 ms of looper time lets each 100 ms clip start, finish and hand over before the
			// next tick.
			idleFor(200);
			// The set collects the announcer player as it stands after each tick, whatever the
			// field's name says.
			announcers.add(home.sound30kmh);
		}
		assertEquals(3, plays(R.raw.mspeed));
		assertEquals(3, plays(R.raw.m50kmh));
		// each announcement has a new player; the ones it replaced are released
		announcers.remove(home.sound30kmh);
		assertEquals(3, announcers.size());
		for (MediaPlayer replaced : announcers) {
			assertEquals(State.END, shadowOf(replaced).getState());
		}
		assertFalse(AppState.speedAlertPaused);
		// A seventh tick, past the 30 s, ends the alert by marking it paused.
		task.run();
		assertTrue(AppState.speedAlertPaused);

		fix(NO_RADAR, 54);
		// A fix over the limit while paused starts no new alert timer.
		assertNull("paused: no new alert", home.speedTimer);
		// A fix under the limit clears the pause, and the next fix over the limit starts a new
		// timer.
		fix(NO_RADAR, 45);
		assertFalse(AppState.speedAlertPaused);
		fix(NO_RADAR, 54);
		assertNotNull(home.speedTimer);
	}

	@Test
	public void endlessSpeedAlertRunsUntilSpeedDrops() {
		settings.setDuration("infinie");
		start();
		AppState.currentLocation = at(NO_RADAR, 54);
		SpeedAlertTask task = new SpeedAlertTask(home);
		// more ticks than the longest duration, "1min", allows
		for (int tick = 0; tick < 14; tick++) {
			task.run();
			idleFor(200);
		}
		assertFalse(AppState.speedAlertPaused);
		// The voice is the default "bip", so every one of the 14 ticks plays the bip clip and none
		// ends the alert.
		assertEquals(14, plays(R.raw.bipspeed));

		AppState.currentLocation = at(NO_RADAR, 45);
		// Even an endless alert stops, as paused, on a tick where the speed is under the limit.
		task.run();
		assertTrue(AppState.speedAlertPaused);
	}
}
