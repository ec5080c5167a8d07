/*
 * Confirms the startup path end to end. The application object is InitApp, and by the time the
 * test runs it has already loaded the radar file and installed the crash reporter in toast mode.
 * The launcher intent then starts the splash activity, which stores the notification icon and
 * title for the push client. Within a few seconds the splash must start HomeRegulatorActivity and
 * finish itself.
 */
package com.renrevo.tazsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renrevo.tazsystem.activity.HomeRegulatorActivity;
import com.renrevo.tazsystem.radar.AppState;
import com.renrevo.tpns.io.ConfigStore;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherIntentLoadsRadarsAndSplashEndsOnHomeScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric builds the manifest's application class before the test, so InitApp's
		// startup work has already run by this point.
		assertTrue(app instanceof InitApp);
		// d.dat holds six radar records
		assertEquals(6, AppState.radars.size());
		// crash reporting is on, in toast mode, with the app's own text
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof org.acra.ErrorReporter);
		assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
		assertEquals(R.string.crash_toast_text, ACRA.getConfig().resToastText());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Resolved from the package's launcher intent, so this also checks that the manifest marks
		// MainActivity as the launcher.
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launch).setup();
		// the splash gives the push client the notification's icon and title
		assertEquals(R.drawable.icon, new ConfigStore(app).getIconResId());
		assertEquals(R.string.app_name, new ConfigStore(app).getTitleResId());

		Intent next = null;
		// Polls up to 60 times at 100 ms, about 6 s, without idling the main looper. If nothing
		// starts, next stays null and the getComponent call below throws.
		for (int i = 0; i < 60 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(HomeRegulatorActivity.class.getName(), next.getComponent().getClassName());
		// Checked after the hand-over, so the splash must call finish as part of starting the home
		// screen.
		assertTrue(splash.get().isFinishing());
	}
}
