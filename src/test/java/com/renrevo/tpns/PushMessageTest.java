/*
 * Follows a GCM RECEIVE broadcast through the app's receiver into the TpnsReceiver service, and
 * checks the TPNSPushActivity intent that service starts. deliver sends the broadcast and idles
 * the main looper so the receiver runs. It then builds the service from the intent the receiver
 * started, because Robolectric does not run started services by itself. Finally it polls for the
 * opened activity, since the service may start it from a worker thread. The html and url extras
 * come through as given, or as "none" when the message lacks them. RecordingService skips the
 * broadcast and feeds an intent straight to onHandleIntent to reach the customData path.
 */
package com.renrevo.tpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renrevo.android.push.TPNSGCMIntentService;
import com.renrevo.tazsystem.receiver.TpnsReceiver;
import com.renrevo.tpns.activity.TPNSPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A GCM RECEIVE message, delivered through TPNSGCMBroadcastReceiver to TpnsReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
	/**
	 * The action GCM uses for an incoming message; the same action is used for both the broadcast
	 * and the direct service call.
	 */
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private final Application app = RuntimeEnvironment.getApplication();

	/** Sends the message as GCM does and runs the service the receiver starts; returns what it opened. */
	private Intent deliver(String extra, String value) throws Exception {
		// setPackage limits the broadcast to this app's own receivers.
		Intent gcm = new Intent(RECEIVE).setPackage(app.getPackageName())
				.putExtra("msgKey", "m1").putExtra("text", "Bonjour");
		if (extra != null) {
			gcm.putExtra(extra, value);
		}
		app.sendBroadcast(gcm);
		// Broadcasts are delivered through the main looper, so the receiver has not run until the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		// Runs create and then onStartCommand with flags 0 and start id 1, which hands the intent
		// to the service's handler.
		Robolectric.buildService(TpnsReceiver.class, service).create().startCommand(0, 1);
		Intent[] opened = new Intent[1];
		// The lambda can only capture effectively final locals, so the found intent is written
		// into a one-element array; waitFor fails after 15 s.
		TpnsRule.waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(TPNSPushActivity.class.getName(), opened[0].getComponent().getClassName());
		assertEquals("m1", opened[0].getStringExtra("msgKey"));
		assertEquals("Bonjour", opened[0].getStringExtra("text"));
		return opened[0];
	}

	@Test
	public void htmlUrlOrNeitherOpensThePushDialog() throws Exception {
		Intent html = deliver("html", "<b>Promo</b>");
		assertEquals("<b>Promo</b>", html.getStringExtra("html"));
		// A message with only html still carries a url extra, set to "none".
		assertEquals("none", html.getStringExtra("url"));

		Intent url = deliver("url", "http://127.0.0.1/promo");
		assertEquals("none", url.getStringExtra("html"));
		assertEquals("http://127.0.0.1/promo", url.getStringExtra("url"));

		Intent plain = deliver(null, null);
		assertEquals("none", plain.getStringExtra("html"));
		assertEquals("none", plain.getStringExtra("url"));
	}

	/** Records onCustomDataReceived, which TpnsReceiver leaves empty. */
	public static class RecordingService extends TPNSGCMIntentService {
		/**
		 * Package-private so the test can read it after handle returns.
		 */
		boolean customData;

		@Override
		protected void onCustomDataReceived() {
			customData = true;
		}

		/**
		 * onHandleIntent is protected, so this wrapper lets the test call it on the test thread
		 * and check the outcome right after.
		 */
		void handle(Intent intent) {
			onHandleIntent(intent);
		}
	}

	@Test
	public void customDataOpensNothing() {
		RecordingService service = Robolectric.buildService(RecordingService.class).create().get();
		service.handle(new Intent(RECEIVE).putExtra("msgKey", "m2").putExtra("customData", "{\"k\":1}"));
		assertTrue(service.customData);
		// A customData message reaches onCustomDataReceived and starts no activity at all.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
