/*
 * Holds the app's running state in public static fields and is never instantiated, so every
 * screen, task and test reads and writes the same values directly. Nothing synchronises access.
 * Values last as long as the class stays loaded, which is why the test harness resets the
 * location, radar, limit and pause fields before each test.
 */
package com.renrevo.tazsystem.radar;

import android.location.Location;

import java.util.ArrayList;

/**
 * State shared by the screens, the radar loader and the settings.
 */
public final class AppState
{
	/**
	 * Null until a fix is stored; tests also assign it directly, bypassing the location manager.
	 */
	public static Location currentLocation;
	public static ArrayList<RadarPoint> radars;
	/**
	 * Null when no radar is selected; the tests reset it to null before each test.
	 */
	public static RadarPoint nearestRadar;
	public static int nearestRadarDistance;
	public static int nearestRadarHits;
	public static int detectionDistance;

	/** Current speed limit in km/h, -1 until one is set. */
	public static int speedLimit = -1;
	public static boolean speedLimitLocked;
	/** Delay before the speed alert starts, in ms. */
	public static int speedAlertDelay;
	/** Duration of the speed alert in s, -1 for no end. */
	public static int alertDuration;
	public static boolean speedAlertPaused;

	/**
	 * After the home screen resumes, exactly one of these four is true, matching the voice
	 * setting.
	 */
	public static boolean soundNone;
	public static boolean soundBeep;
	public static boolean soundMaleVoice;
	public static boolean soundFemaleVoice;

	public static boolean limit30Enabled;
	public static boolean limit50Enabled;
	public static boolean limit70Enabled;
	public static boolean limit80Enabled;
	public static boolean limit90Enabled;
	public static boolean limit100Enabled;
	public static boolean limit110Enabled;
	public static boolean limit130Enabled;

	public static boolean gpsOn;
}
