/*
 * Checks how RadarLoader.updateNearestRadar picks a radar from AppState.radars for
 * AppState.currentLocation, and what it writes back to AppState: nearestRadar,
 * nearestRadarDistance and nearestRadarHits. Every test moves along longitude 2.35 heading north
 * through fixAt, which replaces the current location, sorts the list and runs one lookup. The same
 * effects hold for each fix, so calling fixAt twice shows how hits build up and how they reset.
 */
package com.renrevo.tazsystem.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.renrevo.tazsystem.radar.AppState;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Nearest radar ahead among the d.dat radars on lon 2.35, heading north, as the home screen looks it up on each fix. */
@RunWith(RobolectricTestRunner.class)
public class RadarLoaderTest {

	@Before
	public void resetHits() {
		// AppState fields are static, so hits from an earlier test would otherwise carry into the
		// counts asserted here.
		AppState.nearestRadarHits = 0;
		// The 800 m range that the test comments measure against; in radarBehindIsIgnored, the 70
		// radar at 890 m falls outside it.
		AppState.detectionDistance = 800;
	}

	private static void fixAt(double latitude) {
		Location location = new Location("gps");
		location.setLatitude(latitude);
		location.setLongitude(2.35);
		location.setBearing(0f);
		AppState.currentLocation = location;
		// The list is sorted in its natural order before every lookup, so the lookup always sees a
		// sorted list, even after a test replaces it.
		Collections.sort(AppState.radars);
		RadarLoader.updateNearestRadar();
	}

	@Test
	public void radarAheadWithinDetectionDistanceIsTakenAndCounted() {
		// 600 m south of the 90 radar, heading north; the 50 radar, nearer, is behind
		fixAt(48.8646);
		// The second fix at the same point takes the same radar again, which is what brings the
		// hit count to 2.
		fixAt(48.8646);
		assertEquals(90, (int) AppState.nearestRadar.getSpeedLimit());
		assertEquals(2, AppState.nearestRadarHits);
		// The stored distance is the float from distanceTo cut down to an int; for example, 600.7
		// m would be stored as 600.
		assertEquals((int) AppState.currentLocation.distanceTo(AppState.nearestRadar.getLocation()), AppState.nearestRadarDistance);
	}

	@Test
	public void fewerThanFiveRadarsAreAllSearched() {
		// only the 50 and 90 radars: the 90 radar ahead is found past the 50 radar behind
		AppState.radars = new ArrayList<>(AppState.radars.subList(0, 2));
		fixAt(48.8646);
		assertEquals(90, (int) AppState.nearestRadar.getSpeedLimit());
		// far from both, each is checked and none is taken
		fixAt(48.0);
		assertNull(AppState.nearestRadar);
	}

	@Test
	public void radarBehindIsIgnored() {
		fixAt(48.8646);
		// the 90 radar is 220 m behind; the 70 radar ahead is 890 m away, past 800 m
		fixAt(48.872);
		assertNull(AppState.nearestRadar);
		// The first fix had taken the 90 radar (one hit), so a fix that takes nothing sets hits
		// back to 0 rather than leaving 1.
		assertEquals(0, AppState.nearestRadarHits);
	}

	@Test
	public void radarWithLimitZeroIsIgnored() {
		fixAt(48.8646);
		// 500 m south of the limit-0 radar, heading north
		fixAt(48.8855);
		assertNull(AppState.nearestRadar);
		assertEquals(0, AppState.nearestRadarHits);
		// The distance is also cleared to 0 when no radar is taken, not left at the previous fix's
		// value.
		assertEquals(0, AppState.nearestRadarDistance);
	}
}
