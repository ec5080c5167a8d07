/*
 * Drives the options screen through its spinners, limit checkboxes and buttons, and checks what
 * AppSettings stores and what a reopened screen shows. Each helper idles the main looper after
 * acting because spinner selection callbacks are delivered through it. The first test follows the
 * path from the home screen: home is paused, options are changed and closed, and resuming home
 * copies the stored values into the static AppState fields.
 */
package com.renrevo.tazsystem.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

import com.renrevo.tazsystem.AppSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class OptionsScreenTest {
	/**
	 * The order 30, 50, 70, 80, 90, 100, 110, 130 matches storedLimits, so shownLimits and
	 * storedLimits can be compared position by position.
	 */
	private static final int[] BOXES = {R.id.regulator_check_box_30, R.id.regulator_check_box_50,
			R.id.regulator_check_box_70, R.id.regulator_check_box_80, R.id.regulator_check_box_90,
			R.id.regulator_check_box_100, R.id.regulator_check_box_110, R.id.regulator_check_box_130};

	/**
	 * Built on the application context, so values written here before open() are what the screen
	 * shows, and values the screen stores can be read back here.
	 */
	private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());

	/**
	 * The intent may be null for a plain opening. The idle lets the spinners' initial selection
	 * callbacks run before the test acts.
	 */
	private static OptionsActivity open(Intent intent) {
		OptionsActivity a = Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static void choose(OptionsActivity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int shown(OptionsActivity a, int spinner) {
		return ((Spinner) a.findViewById(spinner)).getSelectedItemPosition();
	}

	private String storedLimits() {
		// Concatenates eight booleans into one string, so a single mismatch anywhere fails the
		// comparison.
		return "" + settings.isLimit30Enabled() + settings.isLimit50Enabled() + settings.isLimit70Enabled() + settings.isLimit80Enabled()
				+ settings.isLimit90Enabled() + settings.isLimit100Enabled() + settings.isLimit110Enabled() + settings.isLimit130Enabled();
	}

	private static String shownLimits(OptionsActivity a) {
		String s = "";
		for (int id : BOXES) s += ((CheckBox) a.findViewById(id)).isChecked();
		return s;
	}

	@Test
	public void optionsOpenedFromHomeStoreChoicesThatHomeReadsOnItsNextResume() {
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<HomeRegulatorActivity> home =
				Robolectric.buildActivity(HomeRegulatorActivity.class).setup();
		// 800 is the detection distance before the change. Spinner position 3 turns it into 1200,
		// as the mapping test shows.
		assertEquals(800, AppState.detectionDistance);
		home.get().findViewById(R.id.home_butt_option).performClick();
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());
		// Home is paused while options are in front. The resume below is what picks up the stored
		// values.
		home.pause();

		OptionsActivity options = open(intent);
		choose(options, R.id.optionn_spinner_group_distance, 3);
		// Voice position 2 stores "voix_h", which home reads as the male voice without the beep.
		choose(options, R.id.optionn_spinner_voice_type, 2);
		// The 50 box is ticked in the usual defaults, so clicking it turns the limit off.
		options.findViewById(R.id.regulator_check_box_50).performClick();
		options.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(options.isFinishing());

		home.resume();
		assertEquals(1200, AppState.detectionDistance);
		assertTrue(AppState.soundMaleVoice && !AppState.soundBeep);
		assertFalse(AppState.limit50Enabled);
		home.pause().stop().destroy();
	}

	@Test
	public void openingShowsTheStoredChoicesAndLimits() {
		settings.setAlertOff(true);
		settings.setAlertDistance(1000);
		settings.setDuration("1min");
		settings.setDelay("45sec");
		settings.setVoice("voix_f");
		settings.setLimit30Enabled(true);
		settings.setLimit70Enabled(false);
		settings.setLimit100Enabled(true);
		settings.setLimit130Enabled(false);

		OptionsActivity a = open(null);
		// With alert off stored, position 0 shows even though a distance of 1000 is stored too.
		assertEquals(0, shown(a, R.id.optionn_spinner_group_distance));
		// The stored "1min" shows as position 2, "45sec" as position 3 and "voix_f" as position 3,
		// following the mappings below.
		assertEquals(2, shown(a, R.id.option_spinner_alert_speed_period));
		assertEquals(3, shown(a, R.id.option_spinner_alert_speed_delay));
		assertEquals(3, shown(a, R.id.optionn_spinner_voice_type));
		// 30 and 100 were set on and 70 and 130 off. 50, 90 and 110 keep their default on and 80
		// its default off.
		assertEquals("truetruefalsefalsetruetruetruefalse", shownLimits(a));
	}

	/** Every entry chosen is stored as its value, and a reopened screen shows that entry again. */
	@Test
	public void eachSpinnerEntryMapsToItsStoredValueAndBack() {
		// The fresh install shows distance 1 and voice 1; position 0 comes last to show it keeps 1200.
		entries(R.id.optionn_spinner_group_distance, new int[] {2, 1, 3, 0},
				new String[] {"on 1000", "on 800", "on 1200", "off 1200"},
				() -> (settings.isAlertOff() ? "off " : "on ") + settings.getAlertDistance());
		// Each stored string pairs the setting with the AppState value derived from it, in
		// seconds: "1min" gives 60, and "infinie" gives -1.
		entries(R.id.option_spinner_alert_speed_period, new int[] {3, 2, 1, 0},
				new String[] {"infinie -1", "1min 60", "45sec 45", "30sec 30"},
				() -> settings.getDuration() + " " + AppState.alertDuration);
		// The delay is derived in milliseconds, so "45sec" gives 45000 and "immediatement" gives
		// 0.
		entries(R.id.option_spinner_alert_speed_delay, new int[] {4, 3, 2, 1, 0},
				new String[] {"1min 60000", "45sec 45000", "30sec 30000", "15sec 15000", "immediatement 0"},
				() -> settings.getDelay() + " " + AppState.speedAlertDelay);
		// Voice positions map as 0 "aucun", 1 "bip", 2 "voix_h" and 3 "voix_f".
		entries(R.id.optionn_spinner_voice_type, new int[] {3, 2, 0, 1},
				new String[] {"voix_f", "voix_h", "aucun", "bip"}, settings::getVoice);
	}

	private void entries(int spinner, int[] positions, String[] stored, Supplier<String> read) {
		OptionsActivity a = open(null);
		for (int i = 0; i < positions.length; i++) {
			choose(a, spinner, positions[i]);
			assertEquals(stored[i], read.get());
			// Reading the selection on a newly opened screen proves that the stored value maps
			// back to the same position.
			assertEquals(positions[i], shown(open(null), spinner));
		}
	}

	/** Each box stores its own limit: after each tick, only the boxes ticked so far differ. */
	@Test
	public void tickingEachBoxStoresItsOwnLimit() {
		OptionsActivity a = open(null);
		// The starting values are the usual defaults: 50, 70, 90, 110 and 130 on. Each pass flips
		// one entry to mirror the click.
		boolean[] limits = {false, true, true, false, true, false, true, true};
		for (int i = 0; i < BOXES.length; i++) {
			a.findViewById(BOXES[i]).performClick();
			limits[i] = !limits[i];
			String expected = "";
			for (boolean on : limits) expected += on;
			// The whole eight-value string is compared after each click, so a click that also
			// changed another limit would fail here.
			assertEquals(expected, storedLimits());
		}
	}

	@Test
	public void apprenticeSetsAllEightAndDefaultTheUsualFiveShownAtOnce() {
		OptionsActivity a = open(null);
		// The apprentice button turns all eight limits on and updates the boxes without a reopen.
		a.findViewById(R.id.option_butt_apprenti).performClick();
		String all = "truetruetruetruetruetruetruetrue";
		assertEquals(all, storedLimits());
		assertEquals(all, shownLimits(a));

		a.findViewById(R.id.option_butt_default).performClick();
		// The default button restores 50, 70, 90, 110 and 130 only.
		String usual = "falsetruetruefalsetruefalsetruetrue";
		assertEquals(usual, storedLimits());
		assertEquals(usual, shownLimits(a));
	}
}
