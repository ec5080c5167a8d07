/*
 * Brings the app up through its launcher intent against a local push server. It then lets the
 * splash hand over by idling the main looper and running every service the app starts, opens
 * whatever screen the splash launches, and feeds it one fix per line. After each fix it prints the
 * screen's state, and it saves a PNG of the final window. Everything runs on the test thread, so
 * posted work only advances when idle() is called.
 */
package com.renrevo.tazsystem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrevo.tazsystem.radar.AppState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import tpnsstub.TpnsServer;

/**
 * Starts the app in Robolectric as Android would and drives its home screen with GPS fixes read
 * from a file (one "latitude longitude speed_kmh bearing" a line, one a second). Not a test: it
 * only does the device's part and prints what the screen shows. Run it with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		// Both paths come from system properties and default to paths relative to the working
		// directory.
		String fixes = System.getProperty("fixes", "src/test/resources/drive.txt");
		String screenshot = System.getProperty("screenshot", "target/home.png");

		// The push service's stand-in, on this machine
		TpnsServer server = TpnsServer.start(0);
		// Set before any activity is built, so code that reads tpns.url during startup sees this
		// server.
		System.setProperty("tpns.url", server.getBaseUrl());

		// The device plays every clip: each lasts 100 ms
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Enabled before the screens start, so they find the GPS provider on from their first
		// check.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		// The launcher intent, resolved through the manifest
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is loaded by the name in the resolved intent, so whichever activity the
		// manifest marks as launcher is the one started.
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Splash: " + splash.getClass().getSimpleName());

		// GCM's part: the registration broadcast starts the app's intent service
		Intent next = null;
		// Allows 10 s of wall-clock time for the hand-over. If no activity starts in time, next
		// stays null and the print below throws NullPointerException.
		long deadline = System.currentTimeMillis() + 10000;
		while (next == null && System.currentTimeMillis() < deadline) {
			idle();
			Intent service;
			// Robolectric only records service starts, so each pass drains every recorded start
			// and runs that service here; a service may start another, which the next call picks
			// up.
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				deliverToService(service);
			}
			next = shadowOf(app).getNextStartedActivity();
		}
		System.out.println("Splash finishing: " + splash.isFinishing() + ", then " + next.getComponent().getShortClassName());
		Activity home = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Radars loaded: " + AppState.radars.size() + ", push devKey: "
				+ new com.renrevo.tpns.io.ConfigStore(app).getDevKey());

		BufferedReader in = new BufferedReader(new FileReader(fixes));
		String line;
		int n = 0;
		while ((line = in.readLine()) != null) {
			// Fields are split on any run of whitespace. Lines with fewer than four fields, blank
			// ones included, are skipped, extra fields are ignored, and a malformed number throws.
			String[] f = line.trim().split("\\s+");
			if (f.length < 4) {
				continue;
			}
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(Double.parseDouble(f[0]));
			location.setLongitude(Double.parseDouble(f[1]));
			// Converts km/h to the m/s that Location stores; for example 90 becomes 25.
			location.setSpeed((float) (Double.parseDouble(f[2]) / 3.6));
			location.setBearing(Float.parseFloat(f[3]));
			// Every fix is given 5 m accuracy and the current wall-clock and elapsed-realtime
			// stamps, so it always looks fresh.
			location.setAccuracy(5f);
			location.setTime(System.currentTimeMillis());
			location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(location);
			// Gives each fix one second of wall-clock time, idling the looper every 20 ms so the
			// screen's timers and posts run before its state is printed.
			long until = System.currentTimeMillis() + 1000;
			while (System.currentTimeMillis() < until) {
				idle();
				Thread.sleep(20);
			}
			print(++n, line.trim(), home);
		}
		in.close();

		// The decor view must already be laid out; createBitmap throws if its width or height is
		// zero.
		View root = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Made absolute so that getParentFile is not null for a bare file name and mkdirs has a
		// directory to create.
		File file = new File(screenshot).getAbsoluteFile();
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The quality argument has no effect for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file);
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Creates the service named in the intent, then calls onStartCommand once with flags 0 and
	 * start id 1, as a single start from the system would.
	 */
	private static void deliverToService(Intent intent) throws Exception {
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		Robolectric.buildService(type.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
	}

	private static void print(int n, String fix, Activity home) {
		TextView speed = (TextView) home.findViewById(R.id.home_txt_user_speed);
		TextView warning = (TextView) home.findViewById(R.id.home_txt_warning);
		TextView distance = (TextView) home.findViewById(R.id.home_txt_radar_alert_distance);
		ImageView sign = (ImageView) home.findViewById(R.id.home_header_img_alert_speed_limlit);
		StringBuilder s = new StringBuilder();
		// The colour is printed as six hex digits with the alpha byte masked off; for example
		// 0xFF00FF00 prints #00FF00.
		s.append("#").append(n).append(" [").append(fix).append("] speed ").append(speed.getText())
				.append(String.format(" (#%06X)", speed.getCurrentTextColor() & 0xFFFFFF))
				.append(" | warning \"").append(warning.getText()).append("\"")
				.append(" | limit ").append(sign.getDrawable() == null ? "-"
						: home.getResources().getResourceEntryName(shadowOf(sign.getDrawable()).getCreatedFromResId()))
				.append(" | panels:");
		panel(s, home, R.id.home_linear_layout_speed_regulator, "regulator");
		panel(s, home, R.id.home_linear_layout_radar_draw_zone_alert, "zone-map");
		panel(s, home, R.id.home_linear_layout_radar_alert, "radar-alert");
		panel(s, home, R.id.home_linear_layout_gps_off, "gps-off");
		s.append(" | radar distance ").append(distance.getText());
		System.out.println(s);
	}

	private static void panel(StringBuilder s, Activity home, int id, String name) {
		// Only VISIBLE panels are listed; INVISIBLE and GONE are both left out.
		if (home.findViewById(id).getVisibility() == View.VISIBLE) {
			s.append(' ').append(name);
		}
	}
}
