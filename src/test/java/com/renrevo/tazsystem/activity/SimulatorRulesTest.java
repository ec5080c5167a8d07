/*
 * Pins down the numeric rules of the simulator screen. Tests set the speed and distance bars and
 * check text colours, the limit-band countdown, which panel shows at each distance, the one-time
 * zone sounds and the number of speed-alert runs. Each test starts from the state that
 * SimulatorBase resets, with default settings unless changed first. Settings changed after start()
 * take effect on the next bar change, as the alert-off steps show.
 */
package com.renrevo.tazsystem.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** The rules the simulator rests on: colours, bands, distance bands, alert ticks, zone sounds. */
public class SimulatorRulesTest extends SimulatorBase {

	private void idle() {
		shadowOf(act.getMainLooper()).idle();
	}

	private void speedColours(int[][] speedAndColour) {
		for (int[] c : speedAndColour) {
			// setProgress updates the text colour synchronously, so no idle is needed between
			// pairs.
			act.speedSeekBar.setProgress(c[0]);
			assertEquals("colour at " + c[0], color(c[1]), act.userSpeedText.getCurrentTextColor());
		}
	}

	@Test
	public void speedColoursFollowTheLimitOutsideAZoneAndFixedThresholdsInside() {
		start();
		// limit 50: green up to 47, orange 48 to 50, red above
		speedColours(new int[][] {{47, R.color.green}, {48, R.color.bg_orange}, {50, R.color.bg_orange},
				{51, R.color.red}});

		// 700 m is inside the 800 m detection distance, so fixed thresholds apply: green up to 89,
		// orange from 90 to 109, red from 110.
		act.distanceSeekBar.setProgress(700);
		speedColours(new int[][] {{89, R.color.green}, {90, R.color.bg_orange}, {109, R.color.bg_orange},
				{110, R.color.red}});
		assertNull(act.radarSpeedLimitImage.getAnimation());
		// 110 is already red but has no zoom. The sign zooms only from 111.
		act.speedSeekBar.setProgress(111);
		assertNotNull(act.radarSpeedLimitImage.getAnimation());

		// radar alerts off: the limit rules again at any distance
		settings.setAlertOff(true);
		// 89 km/h against the 50 limit is red.
		speedColours(new int[][] {{89, R.color.red}});
	}

	@Test
	public void countdownStartsOnlyInAnEnabledBandMoreThan5FromTheLimitWhileUnlocked() {
		settings.setLimit80Enabled(true); // 80 on too, so 75 sits in both the 70 and the 80 band
		start();
		int none = 0;
		// The 70 band covers 65 to 75. 75 is in both bands, but the 70 sign wins, and 76 picks 80.
		// 55 is only 5 above 50, 64 is below the 70 band, and 96 is outside every enabled band, so
		// none of them starts a countdown.
		int[][] speedAndSign = {{55, none}, {64, none}, {65, R.drawable.limit70}, {75, R.drawable.limit70},
				{76, R.drawable.limit80}, {96, none}};
		for (int[] c : speedAndSign) {
			act.speedSeekBar.setProgress(c[0]);
			if (c[1] == none) {
				assertNull("countdown at " + c[0], act.speedTimer);
				assertEquals(View.INVISIBLE, act.timerLayout.getVisibility());
			} else {
				assertEquals(View.VISIBLE, act.timerLayout.getVisibility());
				assertEquals("sign at " + c[0], c[1], res(act.timerSpeedLimitImage));
			}
			// locking stops the countdown; unlock for the next speed
			act.alertLockImage.performClick();
			idle();
			act.alertLockImage.performClick();
		}
		// This third click leaves the lock on, so 70 starts no countdown.
		act.alertLockImage.performClick();
		act.speedSeekBar.setProgress(70);
		assertNull(act.speedTimer);
	}

	/**
	 * Joins the names of the visible panels, so two panels visible at once produce something like
	 * "alertmap" and fail.
	 */
	private String panel() {
		String shown = "";
		if (act.radarAlertLayout.getVisibility() == View.VISIBLE)
			shown += "alert";
		if (act.radarDrawZoneLayout.getVisibility() == View.VISIBLE)
			shown += "map";
		if (act.speedRegulatorLayout.getVisibility() == View.VISIBLE)
			shown += "regulator";
		return shown;
	}

	@Test
	public void distanceShowsAlertTo500ZoneMapToTheDetectionDistanceAndRegulatorBeyond() {
		start();
		assertEquals(800, AppState.detectionDistance);
		// The boundaries: up to 500 m shows the alert panel, 501 to 800 m the map, and beyond 800
		// m the regulator.
		Object[][] distanceAndPanel = {{500, "alert"}, {501, "map"}, {800, "map"}, {801, "regulator"}};
		for (Object[] c : distanceAndPanel) {
			act.distanceSeekBar.setProgress((Integer) c[0]);
			idle();
			assertEquals("panel at " + c[0], c[1], panel());
		}
		// With alerts off, even 300 m shows the regulator.
		settings.setAlertOff(true);
		act.distanceSeekBar.setProgress(300);
		idle();
		assertEquals("regulator", panel());
	}

	private void soundEnds() throws InterruptedException {
		// alertPlaying clears when the 100 ms clip completes.
		await("end of sound", 2000, () -> !act.alertPlaying);
	}

	@Test
	public void zoneSoundsPlayOnceEachUntilTheZoneIsLeft() throws Exception {
		start();
		// Crossing into the zone plays the detected sound at once.
		act.distanceSeekBar.setProgress(700);
		assertTrue(act.detectedPlayed && act.alertPlaying);
		// at exactly 110 km/h the repeating zone task plays nothing, so only the bar plays sounds
		act.speedSeekBar.setProgress(110);
		soundEnds();
		// Another bar move within the same stage starts no sound.
		act.distanceSeekBar.setProgress(650);
		assertFalse(act.alertPlaying);

		// 499 is the first distance below 500, so the 500 m clip plays.
		act.distanceSeekBar.setProgress(499);
		assertTrue(act.limit500Played && act.alertPlaying);
		soundEnds();
		act.distanceSeekBar.setProgress(450);
		assertFalse(act.alertPlaying);

		// 200 does not reach the coming stage yet; 199 does.
		act.distanceSeekBar.setProgress(200);
		assertFalse(act.alertPlaying || act.comingPlayed);
		act.distanceSeekBar.setProgress(199);
		assertTrue(act.comingPlayed && act.alertPlaying);
		soundEnds();
		act.distanceSeekBar.setProgress(150);
		assertFalse(act.alertPlaying);

		// Going beyond the detection distance and back replays the detected sound, because leaving
		// the zone resets the flags.
		act.distanceSeekBar.setProgress(1000);
		idle();
		act.distanceSeekBar.setProgress(700);
		assertTrue(act.detectedPlayed && act.alertPlaying);
	}

	@Test
	public void alertEndsAfterItsTicksAndStaysOffUntilSpeedDropsButInfiniteNeverEnds() {
		start(); // "30sec": 30 / 5 = 6 runs
		act.speedSeekBar.setProgress(60);
		// The task is run directly on the test thread rather than through its timer, so runs can
		// be counted exactly.
		SpeedAlertTask2 task = new SpeedAlertTask2(act);
		for (int i = 0; i < 6; i++)
			task.run();
		assertFalse(AppState.speedAlertPaused);
		task.run();
		assertTrue(AppState.speedAlertPaused);
		// The idle lets the posted cancellation null userSpeedTimer.
		idle();
		assertNull(act.userSpeedTimer);

		// 62 is still over the limit, but the pause holds, so no timer starts. Dropping to 40
		// clears the pause, and 60 then starts a new timer.
		act.speedSeekBar.setProgress(62);
		assertNull(act.userSpeedTimer);
		act.speedSeekBar.setProgress(40);
		act.speedSeekBar.setProgress(60);
		assertNotNull(act.userSpeedTimer);

		// Keeps the player from before pause and resume, to check that resume released it.
		MediaPlayer beep = act.speedPlayer;
		controller.pause();
		// The duration is changed while paused so that the resume reads "infinie".
		settings.setDuration("infinie");
		controller.resume();
		// the last resume's players are released, not left behind
		assertEquals(State.END, shadowOf(beep).getState());
		task = new SpeedAlertTask2(act);
		Set<MediaPlayer> announcers = new LinkedHashSet<>();
		// With "infinie", 20 runs never pause the alert.
		for (int i = 0; i < 20; i++) {
			task.run();
			announcers.add(act.m30Player);
		}
		assertFalse(AppState.speedAlertPaused);
		// while the first beep plays, each run makes an announcement player it cannot start;
		// the ones replaced are released
		announcers.remove(act.m30Player);
		// The 20 runs yield 20 distinct players. Removing the current one leaves 19, and each of
		// those must be released.
		assertEquals(19, announcers.size());
		for (MediaPlayer replaced : announcers)
			assertEquals(State.END, shadowOf(replaced).getState());
	}
}
