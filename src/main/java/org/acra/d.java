package org.acra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. Each getter reads what its setter stores; a
 * fresh install reads radar alerts on at 800 m, voice "bip", duration "30sec", delay
 * "immediatement", the limits 50, 70, 90, 110 and 130, and terms not accepted.
 */
public class d {
	private final SharedPreferences prefs;

	public d(Context context) {
		this.prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	private void put(String key, boolean value) {
		this.prefs.edit().putBoolean(key, value).commit();
	}

	private void put(String key, String value) {
		this.prefs.edit().putString(key, value).commit();
	}

	/** Voice: "aucun", "bip", "voix_h" or "voix_f". */
	public String b() {
		return this.prefs.getString("voice", "bip");
	}

	public void setVoice(String voice) {
		put("voice", voice);
	}

	/** True when radar alerts are off. */
	public boolean c() {
		return this.prefs.getBoolean("alert_off", false);
	}

	public void setAlertEnabled(boolean alertOff) {
		put("alert_off", alertOff);
	}

	/** Detection distance in metres: 800, 1000 or 1200. */
	public int d() {
		return this.prefs.getInt("alert_distance", 800);
	}

	public void setAlertDistance(int distance) {
		this.prefs.edit().putInt("alert_distance", distance).commit();
	}

	/** Alert duration: "30sec", "45sec", "1min" or "infinie". */
	public String e() {
		return this.prefs.getString("duration", "30sec");
	}

	public void setDuration(String duration) {
		put("duration", duration);
	}

	/** Alert delay: "immediatement", "15sec", "30sec", "45sec" or "1min". */
	public String f() {
		return this.prefs.getString("delay", "immediatement");
	}

	public void setDelay(String delay) {
		put("delay", delay);
	}

	/** Limit 30 enabled. */
	public boolean g() {
		return this.prefs.getBoolean("limit30", false);
	}

	public void setOptionB(boolean enabled) {
		put("limit30", enabled);
	}

	/** Limit 50 enabled. */
	public boolean h() {
		return this.prefs.getBoolean("limit50", true);
	}

	public void setOptionC(boolean enabled) {
		put("limit50", enabled);
	}

	/** Limit 70 enabled. */
	public boolean i() {
		return this.prefs.getBoolean("limit70", true);
	}

	public void setOptionD(boolean enabled) {
		put("limit70", enabled);
	}

	/** Limit 80 enabled. */
	public boolean j() {
		return this.prefs.getBoolean("limit80", false);
	}

	public void setOptionE(boolean enabled) {
		put("limit80", enabled);
	}

	/** Limit 90 enabled. */
	public boolean k() {
		return this.prefs.getBoolean("limit90", true);
	}

	public void setOptionF(boolean enabled) {
		put("limit90", enabled);
	}

	/** Limit 100 enabled. */
	public boolean l() {
		return this.prefs.getBoolean("limit100", false);
	}

	public void setOptionG(boolean enabled) {
		put("limit100", enabled);
	}

	/** Limit 110 enabled. */
	public boolean m() {
		return this.prefs.getBoolean("limit110", true);
	}

	public void setOptionH(boolean enabled) {
		put("limit110", enabled);
	}

	/** Limit 130 enabled. */
	public boolean n() {
		return this.prefs.getBoolean("limit130", true);
	}

	public void setOptionI(boolean enabled) {
		put("limit130", enabled);
	}

	/** True once the terms were accepted. */
	public boolean o() {
		return this.prefs.getBoolean("terms_accepted", false);
	}

	public void setWarningDisabled(boolean accepted) {
		put("terms_accepted", accepted);
	}
}
