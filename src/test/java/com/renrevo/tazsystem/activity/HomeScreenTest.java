/*
 * Exercises the GPS-driven home screen through the start, fix, idle and await helpers it inherits.
 * Each test starts the activity, feeds location fixes with a speed and a position relative to the
 * radar, then checks views, the static AppState fields, the timers and how often each sound
 * resource played. AppState is static and outlives each activity, so tests set speedLimit,
 * speedLimitLocked or settings before start() to fix the starting band. Timed behaviour (the speed
 * alert tone, the limit countdown, the radar sounds) is checked by polling against real-time
 * deadlines.
 */
package com.renrevo.tazsystem.activity;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the home screen does, driven by GPS fixes, taps and keys. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends HomeScreenHarness {

	@Test
	public void termsShowOnFreshInstallAndAcceptIsStored() {
		// Clearing the "settings" preferences simulates a fresh install. It must come before
		// start() so the activity reads the empty store and shows the terms dialog.
		app.getSharedPreferences("settings", 0).edit().clear().commit();
		start();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(terms.isShowing());
		assertEquals(app.getString(R.string.txt_cgu), shadowOf(terms).getMessage().toString());

		// Accepting is what stores the warning-disabled flag checked below. idle() lets the
		// dismissal run on the main looper before isShowing is read.
		terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(terms.isShowing());
		assertTrue(settings.isWarningDisabled());

		// The full teardown plus ShadowAlertDialog.reset() means getLatestAlertDialog returns null
		// unless the second start shows a new dialog. Without the reset, the first dialog would
		// still be returned and the null check would fail.
		controller.pause().stop().destroy();
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void gpsOffShowsItsPanelWhichOpensLocationSettings() {
		// The provider is switched off before start(), so the first layout already takes the
		// GPS-off path: the regulator, radar alert and zone panels are all gone and the warning is
		// red.
		shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, false);
		start();
		assertEquals(VISIBLE, home.findViewById(R.id.home_linear_layout_gps_off).getVisibility());
		assertEquals(GONE, home.speedRegulatorLayout.getVisibility());
		assertEquals(GONE, home.radarAlertLayout.getVisibility());
		assertEquals(GONE, home.radarDrawZoneLayout.getVisibility());
		assertEquals(app.getString(R.string.msg_warning_gps_disabled), home.warningText.getText().toString());
		assertEquals(color(R.color.red), home.warningText.getCurrentTextColor());

		// The icon and its enclosing layout must each open the location settings.
		// getNextStartedActivity consumes the intent it returns, so every pass of the loop checks
		// its own click.
		for (int id : new int[] {R.id.home_gps_off, R.id.home_linear_layout_gps_off}) {
			home.findViewById(id).performClick();
			assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void eachFixShowsTheSpeedColouredByLimitOrRadarAhead() {
		start();
		// Before any fix, the warning reads "GPS unavailable". The first fix below clears it to an
		// empty string.
		assertEquals(app.getString(R.string.msg_warning_gps_unavailable), home.warningText.getText().toString());

		// 45 sits under the 50 limit, so the speed is green.
		fix(NO_RADAR, 45);
		assertEquals("45", home.userSpeedText.getText().toString());
		assertEquals(color(R.color.green), home.userSpeedText.getCurrentTextColor());
		assertEquals("", home.warningText.getText().toString());

		// over the 50 limit, but the radar ahead allows 90
		fix(beforeRadar(600), 60);
		// The colour follows the radar's 90 while a radar is ahead, so 60 stays green instead of
		// turning red for being over 50.
		assertEquals("60", home.userSpeedText.getText().toString());
		assertEquals(color(R.color.green), home.userSpeedText.getCurrentTextColor());
	}

	@Test
	public void overTheLimitWarnsFlashesAndStartsTheSpeedAlert() throws Exception {
		start();
		// 54 is over the 50 limit, so the warning and the zoom on the limit sign appear within
		// this fix. The tone itself comes later, from the speed timer.
		fix(NO_RADAR, 54);
		assertEquals(app.getString(R.string.msg_warning_user_speed), home.warningText.getText().toString());
		assertSame(home.zoomAnimation, home.speedLimitImage.getAnimation());
		// delay "immediatement": the tone plays at once
		await("speed alert tone", 3000, () -> plays(R.raw.bipspeed) > 0);

		// Dropping back to 45 must undo all three effects: the warning is cleared, the animation
		// is removed and speedTimer is nulled, so a later overspeed starts a fresh timer.
		fix(NO_RADAR, 45);
		assertEquals("", home.warningText.getText().toString());
		assertNull(home.speedLimitImage.getAnimation());
		assertNull(home.speedTimer);
	}

	@Test
	public void speedHeldInAnotherLimitsBandSwitchesAndAnnouncesIt() throws Exception {
		// With the limit at 90, a speed of 70 lies more than 5 away and inside the enabled 70
		// band, so a fix at 70 starts the countdown to switch to that limit.
		AppState.speedLimit = 90;
		start();
		fix(NO_RADAR, 70);
		assertEquals(VISIBLE, home.timerLayout.getVisibility());
		assertEquals(R.drawable.limit70, background(home.timerSpeedLimitImage));

		// The switch happens after the progress bar counts 20 ticks. The 40 s deadline leaves room
		// for those ticks in real time, and the progress is read as 20 once the limit has changed.
		await("limit 70 after 20 ticks", 40000, () -> AppState.speedLimit == 70);
		assertEquals(20, home.timerProgressBar.getProgress());
		// the countdown slides away, then message 11 shows and announces the new limit
		await("announcement", 5000, () -> plays(R.raw.bipal) == 1);
		// After the announcement, the main sign shows the new limit and the countdown layout is
		// hidden again, ready for the next band change.
		assertEquals(R.drawable.limit70, background(home.speedLimitImage));
		assertEquals(INVISIBLE, home.timerLayout.getVisibility());
	}

	@Test
	public void leavingTheBandEarlyHidesTheCountdownAndLockedOffersNothing() throws Exception {
		AppState.speedLimit = 90;
		start();
		fix(NO_RADAR, 70);
		// Moving to 80 leaves the 70 band before the countdown ends. The timer is cancelled and
		// nulled, and the limit stays at 90.
		fix(NO_RADAR, 80);
		await("countdown hidden", 5000, () -> home.timerLayout.getVisibility() == INVISIBLE);
		assertNull(home.speedLimitTimer);
		assertEquals(90, AppState.speedLimit);

		// The lock is set directly on AppState. With it on, the same 70 that started a countdown
		// above starts none.
		AppState.speedLimitLocked = true;
		fix(NO_RADAR, 70);
		assertEquals(INVISIBLE, home.timerLayout.getVisibility());
		assertNull(home.speedLimitTimer);
	}

	@Test
	public void limitSignAndLockIconToggleTheLock() {
		start();
		assertEquals(R.drawable.unlock, background(home.speedLimitLockImage));

		// Tapping the limit sign locks and tapping the lock icon unlocks. The icon and the green
		// border follow the lock state, switching between VISIBLE and GONE.
		home.speedLimitAlertImage.performClick();
		assertTrue(AppState.speedLimitLocked);
		assertEquals(R.drawable.lock, background(home.speedLimitLockImage));
		assertEquals(VISIBLE, home.greenBorderImage.getVisibility());

		home.speedLimitLockImage.performClick();
		assertFalse(AppState.speedLimitLocked);
		assertEquals(R.drawable.unlock, background(home.speedLimitLockImage));
		assertEquals(GONE, home.greenBorderImage.getVisibility());
	}

	@Test
	public void radarAheadShowsZoneThenAlertWithSoundsAndLeavingRestoresRegulator() throws Exception {
		settings.setVoice("voix_h");
		// locked above the radar's limit: no speed alert or limit offer plays meanwhile
		AppState.speedLimit = 130;
		AppState.speedLimitLocked = true;
		start();
		// Two fixes approaching the radar come before the zone appears, and the regulator panel is
		// still shown after them.
		fix(beforeRadar(700), 90);
		fix(beforeRadar(650), 90);
		assertEquals(VISIBLE, home.speedRegulatorLayout.getVisibility());

		fix(beforeRadar(600), 90);
		assertEquals(VISIBLE, home.radarDrawZoneLayout.getVisibility());
		assertEquals(GONE, home.speedRegulatorLayout.getVisibility());
		// The distance text shows AppState.nearestRadarDistance. It is white in this map stage and
		// turns red in the alert stage below.
		assertEquals(String.valueOf(AppState.nearestRadarDistance), home.radarAlertDistanceText.getText().toString());
		assertEquals(color(R.color.white), home.radarAlertDistanceText.getCurrentTextColor());
		ImageView zone = home.findViewById(R.id.home_linear_layout_radar_draw_zone_alert_img);
		Bitmap map = ((BitmapDrawable) zone.getDrawable()).getBitmap();
		Bitmap plain = BitmapFactory.decodeResource(app.getResources(), R.drawable.detector);
		// The plain detector resource is converted to ARGB_8888 so that sameAs compares bitmaps
		// with the same config. Any differing pixel shows that the radar was drawn on a copy of
		// the map.
		assertFalse("radar drawn on the map", map.sameAs(plain.copy(Bitmap.Config.ARGB_8888, false)));
		// The wait also requires isSoundPlaying to be false, so the next fix's sound is not held
		// back by one still playing.
		await("detected sound", 2000, () -> plays(R.raw.mdzdetected) == 1 && !home.isSoundPlaying);

		// 450 m is the first fix below the 500 m mark, which triggers the 500 m clip.
		fix(beforeRadar(450), 90);
		await("500 m sound", 2000, () -> plays(R.raw.mdz500) == 1 && !home.isSoundPlaying);

		// At 150 m the alert stage replaces the map: the text turns red and the danger warning
		// shows.
		fix(beforeRadar(150), 90);
		assertEquals(VISIBLE, home.radarAlertLayout.getVisibility());
		assertEquals(GONE, home.radarDrawZoneLayout.getVisibility());
		assertEquals(color(R.color.red), home.radarAlertDistanceText.getCurrentTextColor());
		assertEquals(app.getString(R.string.msg_warning_danger_in), home.warningText.getText().toString());
		await("coming sound", 2000, () -> plays(R.raw.mdzcoming) == 1 && !home.isSoundPlaying);
		fix(beforeRadar(140), 90);
		// A second fix in the same stage plus 200 ms of idling must not replay anything. The
		// played flags hold until the zone is left.
		idleFor(200);
		assertEquals("each alert once", "1 1 1",
				plays(R.raw.mdzdetected) + " " + plays(R.raw.mdz500) + " " + plays(R.raw.mdzcoming));

		// 93 km/h is 25.8 m/s: over the 90 limit in whole km/h, not in whole m/s
		fix(beforeRadar(120), 93);
		// In the zone, the limit sign shows the radar's 90 and zooms while the speed is over it.
		assertEquals(R.drawable.limit90, background(home.radarSpeedLimitImage));
		assertSame(home.zoomAnimation, home.radarSpeedLimitImage.getAnimation());
		await("overspeed sound", 2000, () -> plays(R.raw.mspeed) > 0 && !home.isSoundPlaying);
		// The repeat may play either clip, so the test snapshots the sum of both counts and waits
		// for it to grow.
		int checks = plays(R.raw.mspeed) + plays(R.raw.mdzcoming);
		// SpeedCheckTask plays again within its 8 s period
		await("repeated check", 12000, () -> plays(R.raw.mspeed) + plays(R.raw.mdzcoming) > checks);

		// A fix past the radar leaves the zone. The regulator returns and all three played flags
		// reset, so the next approach alerts again.
		fix(RADAR_LAT + 0.0005, 90);
		assertEquals(VISIBLE, home.speedRegulatorLayout.getVisibility());
		assertEquals(GONE, home.radarAlertLayout.getVisibility());
		assertFalse(home.detectedAlertPlayed || home.sound500AlertPlayed || home.comingAlertPlayed);
	}

	@Test
	public void radarAlertsOffShowNothing() {
		// With radar alerts switched off, the loop's fixes from 700 down to 200 m pass through
		// every stage, yet no radar panel shows and no flag is set.
		settings.setAlertOff(true);
		start();
		for (int metres = 700; metres > 100; metres -= 100) {
			fix(beforeRadar(metres), 90);
		}
		assertEquals(VISIBLE, home.speedRegulatorLayout.getVisibility());
		assertEquals(GONE, home.radarAlertLayout.getVisibility());
		assertEquals(GONE, home.radarDrawZoneLayout.getVisibility());
		assertFalse(home.detectedAlertPlayed);
	}

	/**
	 * Sends both the down and the up event so the activity sees a whole press whichever edge it
	 * acts on. idle() lets the quit dialog show.
	 */
	private void pressBack() {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void buttonsOpenScreensPauseStopsTimersAndBackAsksToQuit() {
		start();
		home.findViewById(R.id.home_butt_option).performClick();
		assertEquals(OptionsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.home_butt_info).performClick();
		assertEquals(InfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// over the 50 limit and inside the 70 band: speed alert and countdown both run
		fix(NO_RADAR, 70);
		assertNotNull(home.speedTimer);
		assertNotNull(home.speedLimitTimer);
		// Pausing must cancel and null both timers so that nothing fires while the screen is
		// hidden.
		controller.pause();
		assertNull(home.speedTimer);
		assertNull(home.speedLimitTimer);
		// a hidden screen takes no fixes, and takes them again once resumed
		fix(NO_RADAR, 70);
		assertNull(home.speedTimer);
		assertNull(home.speedLimitTimer);
		// After resume, the next overspeed fix creates the speed timer again.
		controller.resume();
		fix(NO_RADAR, 70);
		assertNotNull(home.speedTimer);

		// The first back press is answered "no" and the screen stays. The second is answered "yes"
		// and the activity finishes.
		pressBack();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(quit.isShowing());
		assertFalse(home.isFinishing());

		pressBack();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
	}
}
