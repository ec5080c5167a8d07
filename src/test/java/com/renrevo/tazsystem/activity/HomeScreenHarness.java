/*
 * Base for the home screen tests; JUnit runs its setup before and its teardown after each subclass
 * test. Setup fakes every media clip as a 100 ms clip whose starts are recorded, enables GPS,
 * marks the terms as accepted and resets the shared AppState fields. A test changes settings first
 * and then calls start(), because the screen reads them while starting. The helpers send fixes
 * through the location manager and run the main looper either until idle or for a span of its
 * clock. plays() counts the recorded starts of one raw clip.
 */
package com.renrevo.tazsystem.activity;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.renrevo.tazsystem.AppSettings;
import com.renrevo.tazsystem.radar.AppState;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the home screen as the app does and drives it with GPS fixes heading north on lon 2.35. */
abstract class HomeScreenHarness {
	/** The d.dat radar with limit 90 and orientation 0. */
	static final double RADAR_LAT = 48.87;
	/** Far from every d.dat radar. */
	static final double NO_RADAR = 48.0;
	/**
	 * Static because the media provider lambda fills it; cleared before each test. Each element is
	 * a clip, player and uptime triple compared by value, so events for the same start collapse
	 * into one entry.
	 */
	static final Set<List<Object>> played = new HashSet<>();

	Application app;
	LocationManager locationManager;
	AppSettings settings;
	ActivityController<HomeRegulatorActivity> controller;
	HomeRegulatorActivity home;

	@Before
	public void setUpHome() {
		// every clip lasts 100 ms; 1 ms in, its data source is counted as played
		played.clear();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(100, 0);
			// a fresh player posts this event twice at once: a start is its clip, player and time
			info.scheduleEventAtOffset(1, (player, shadow) -> played.add(Arrays.asList(ds, player, SystemClock.uptimeMillis())));
			return info;
		});
		app = RuntimeEnvironment.getApplication();
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, true);
		settings = new AppSettings(app);
		// Marks the terms as accepted before any screen is started.
		settings.setWarningDisabled(true);
		// These statics carry over from earlier tests in the same process, so they are reset to
		// their start values.
		AppState.speedLimit = -1;
		AppState.speedLimitLocked = false;
		AppState.speedAlertPaused = false;
		AppState.currentLocation = null;
		AppState.nearestRadar = null;
		AppState.nearestRadarHits = 0;
	}

	@After
	public void stopHome() {
		// onPause stops the screen's timers, so none of them posts into the next test
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	HomeRegulatorActivity start() {
		controller = Robolectric.buildActivity(HomeRegulatorActivity.class).setup();
		return home = controller.get();
	}

	/** Latitude the given distance south of the radar. */
	static double beforeRadar(double metres) {
		// Uses 111200 m per degree of latitude; for example 500 m gives RADAR_LAT minus about
		// 0.0045.
		return RADAR_LAT - metres / 111200.0;
	}

	/** A fix at lon 2.35 heading north; speed in km/h, the float just above so it shows whole. */
	static Location at(double latitude, double kmh) {
		Location location = new Location(GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(2.35);
		location.setSpeed(Math.nextUp((float) (kmh / 3.6)));
		location.setBearing(0f);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	void fix(double latitude, double kmh) {
		// Delivers the fix to the screen's registered listeners, then idles so whatever they post
		// runs before the test checks.
		shadowOf(locationManager).simulateLocation(at(latitude, kmh));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		// Advances the looper's clock by that many milliseconds, running delayed posts and media
		// events that fall within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper, 50 ms of clock at a time so sounds complete, until the condition holds. */
	static void await(String what, long ms, BooleanSupplier condition) throws InterruptedException {
		// The deadline is on the wall clock, while each round moves the looper clock on by 50 ms.
		// The condition is checked before the deadline, and a miss fails the test through the
		// assertion.
		long deadline = System.currentTimeMillis() + ms;
		while (true) {
			idleFor(50);
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
			Thread.sleep(50);
		}
	}

	int color(int colorRes) {
		return app.getResources().getColor(colorRes);
	}

	static int background(View view) {
		// The resource id the view's background drawable was created from, which the tests compare
		// with drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** How many times the raw clip started playing. */
	int plays(int rawRes) {
		// A throwaway player for the same raw resource yields a data source equal to the screen's
		// one, and that data source is then matched against the recorded starts.
		DataSource clip = shadowOf(MediaPlayer.create(app, rawRes)).getDataSource();
		return (int) played.stream().filter(start -> start.get(0).equals(clip)).count();
	}
}
