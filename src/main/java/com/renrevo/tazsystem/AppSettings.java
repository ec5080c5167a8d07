/*
 * Keeps each setting under a fixed key in the private SharedPreferences file "settings", and each
 * getter supplies its own default when the key is absent. Every write goes through a private put
 * helper or putInt and is committed before the setter returns. Any AppSettings built on the same
 * application therefore reads what another one wrote, which is how tests seed settings before a
 * screen starts. No value is checked against the listed choices, so an unknown string is stored
 * and returned unchanged.
 */
package com.renrevo.tazsystem;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. Each getter reads what its setter stores; a
 * fresh install reads radar alerts on at 800 m, voice "bip", duration "30sec", delay
 * "immediatement", the limits 50, 70, 90, 110 and 130, and terms not accepted.
 */
public class AppSettings {
	/**
	 * Every instance opens the same named file, so all instances share one set of values.
	 */
	private final SharedPreferences prefs;

	public AppSettings(Context context) {
		this.prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	private void put(String key, boolean value) {
		// commit() writes synchronously, so a read made right after the setter, from any instance,
		// returns the new value; the boolean it returns is not used.
		this.prefs.edit().putBoolean(key, value).commit();
	}

	private void put(String key, String value) {
		this.prefs.edit().putString(key, value).commit();
	}

	/** Voice: "aucun", "bip", "voix_h" or "voix_f". */
	public String getVoice() {
		// The string is returned as stored, so a value outside the four listed ones reaches
		// callers unchanged.
		return this.prefs.getString("voice", "bip");
	}

	public void setVoice(String voice) {
		put("voice", voice);
	}

	/** True when radar alerts are off. */
	public boolean isAlertOff() {
		return this.prefs.getBoolean("alert_off", false);
	}

	public void setAlertOff(boolean alertOff) {
		put("alert_off", alertOff);
	}

	/** Detection distance in metres: 800, 1000 or 1200. */
	public int getAlertDistance() {
		return this.prefs.getInt("alert_distance", 800);
	}

	public void setAlertDistance(int distance) {
		// Written with putInt directly because the put helpers only take booleans and strings;
		// reading this key with another type would throw ClassCastException.
		this.prefs.edit().putInt("alert_distance", distance).commit();
	}

	/** Alert duration: "30sec", "45sec", "1min" or "infinie". */
	public String getDuration() {
		return this.prefs.getString("duration", "30sec");
	}

	public void setDuration(String duration) {
		put("duration", duration);
	}

	/** Alert delay: "immediatement", "15sec", "30sec", "45sec" or "1min". */
	public String getDelay() {
		return this.prefs.getString("delay", "immediatement");
	}

	public void setDelay(String delay) {
		put("delay", delay);
	}

	public boolean isLimit30Enabled() {
		// Only the 30, 80 and 100 limits default to off; the others default to on.
		return this.prefs.getBoolean("limit30", false);
	}

	public void setLimit30Enabled(boolean enabled) {
		put("limit30", enabled);
	}

	public boolean isLimit50Enabled() {
		return this.prefs.getBoolean("limit50", true);
	}

	public void setLimit50Enabled(boolean enabled) {
		put("limit50", enabled);
	}

	public boolean isLimit70Enabled() {
		return this.prefs.getBoolean("limit70", true);
	}

	public void setLimit70Enabled(boolean enabled) {
		put("limit70", enabled);
	}

	public boolean isLimit80Enabled() {
		return this.prefs.getBoolean("limit80", false);
	}

	public void setLimit80Enabled(boolean enabled) {
		put("limit80", enabled);
	}

	public boolean isLimit90Enabled() {
		return this.prefs.getBoolean("limit90", true);
	}

	public void setLimit90Enabled(boolean enabled) {
		put("limit90", enabled);
	}

	public boolean isLimit100Enabled() {
		return this.prefs.getBoolean("limit100", false);
	}

	public void setLimit100Enabled(boolean enabled) {
		put("limit100", enabled);
	}

	public boolean isLimit110Enabled() {
		return this.prefs.getBoolean("limit110", true);
	}

	public void setLimit110Enabled(boolean enabled) {
		put("limit110", enabled);
	}

	public boolean isLimit130Enabled() {
		return this.prefs.getBoolean("limit130", true);
	}

	public void setLimit130Enabled(boolean enabled) {
		put("limit130", enabled);
	}

	/** True once the terms were accepted. */
	public boolean isWarningDisabled() {
		// The key is "terms_accepted" even though the accessor names speak of a warning, so both
		// names refer to this one stored flag.
		return this.prefs.getBoolean("terms_accepted", false);
	}

	public void setWarningDisabled(boolean accepted) {
		put("terms_accepted", accepted);
	}
}
