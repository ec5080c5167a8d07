/*
 * Starts MainActivity as the splash screen and checks the push traffic it causes against
 * TpnsRule's TpnsServer. On the first start with no device key, registration goes through GCM: the
 * answer arrives as a started TpnsReceiver service, which the test must run itself, and that
 * service stores the key. Later starts register directly and keep that key. A segmentation request
 * carrying the app version is sent only once a key exists. No push request at all is sent without
 * an active network. ConfigStore reads what the tasks store, and "none" stands for no key yet.
 */
package com.renrevo.tpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renrevo.tazsystem.MainActivity;
import com.renrevo.tazsystem.receiver.TpnsReceiver;
import com.renrevo.tpns.io.ConfigStore;
import com.renrevo.tpns.tasks.RegisterTask;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash's push work: registration through GCM, the version as segdata, and no network. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
	@Rule
	public TpnsRule tpns = new TpnsRule();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built on the same Application as the tasks, so it reads the device key they store.
	 */
	private final ConfigStore store = new ConfigStore(app);

	private void startSplash() {
		// setup takes the activity through create, start and resume; idling then runs whatever it
		// posted to the main thread.
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void registerDevice() throws Exception {
		// Registers straight away with a fixed GCM id, and blocks for the task's result for up to
		// 15 s.
		new RegisterTask(app).execute("gcm-id").get(15, TimeUnit.SECONDS);
	}

	@Test
	public void splashRegistersThroughGcmThenDirectlyKeepingTheDevKey() throws Exception {
		startSplash();
		// GCM's REGISTRATION answer reached TPNSGCMBroadcastReceiver, which started TpnsReceiver;
		// the host runs the started service
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(TpnsReceiver.class.getName(), registration.getComponent().getClassName());
		Robolectric.buildService(TpnsReceiver.class, registration).create().startCommand(0, 1);
		// The key is stored from a background task, so the test polls until it is no longer
		// "none".
		TpnsRule.waitFor(() -> !store.getDevKey().equals("none"));
		String devKey = store.getDevKey();
		// The server knows exactly one key, the same one the device stored.
		assertEquals(Collections.singleton(devKey), tpns.server.devKeys());

		startSplash();
		// With a stored key, the second start makes no GCM round trip and starts no service.
		assertNull(shadowOf(app).getNextStartedService());
		TpnsRule.waitFor(() -> tpns.server.requestCount("register") == 2);
		// Lets any task queued after the second register finish, so the key check below sees the
		// final value.
		TpnsRule.drainTasks();
		assertEquals(devKey, store.getDevKey());
		assertEquals(Collections.singleton(devKey), tpns.server.devKeys());
	}

	@Test
	public void splashSendsTheVersionOnlyOnceADevKeyExists() throws Exception {
		startSplash();
		// Draining first makes the zero count mean no segmentation task was queued, not merely
		// that one had not yet run.
		TpnsRule.drainTasks();
		assertEquals(0, tpns.server.requestCount("segmentation"));

		registerDevice();
		startSplash();
		String devKey = store.getDevKey();
		TpnsRule.waitFor(() -> tpns.server.segdataOf(devKey) != null);
		assertEquals(app.getString(com.renrevo.tazsystem.R.string.app_version),
				new JSONObject(tpns.server.segdataOf(devKey)).getString("version"));
	}

	@Test
	public void noNetworkSendsNothing() throws Exception {
		registerDevice();
		// A null active network is how Robolectric reports no connectivity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		startSplash();
		assertNull(shadowOf(app).getNextStartedService());
		TpnsRule.drainTasks();
		// Only registerDevice's own request reached the server.
		assertEquals(1, tpns.server.requestCount("register"));
		assertEquals(0, tpns.server.requestCount("segmentation"));
	}
}
