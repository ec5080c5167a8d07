/*
 * Opens TPNSPushActivity with the extras TpnsReceiver puts on a message and checks the
 * notification posted under id 10003 and each dialog action. The positive button reports the
 * message as opened to the server, cancels the notification and finishes the activity. The
 * negative button does the same and also starts TPNSRichPushActivity with the html and url.
 * Cancelling clears the notification without reporting anything. registered runs first: it stores
 * the icon and title ids the notification reads from ConfigStore, and registers to get the device
 * key the open report is filed under.
 */
package com.renrevo.tpns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renrevo.tazsystem.R;
import com.renrevo.tpns.TpnsRule;
import com.renrevo.tpns.io.ConfigStore;
import com.renrevo.tpns.tasks.RegisterTask;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** TPNSPushActivity: the notification 10003 and the dialog's buttons. */
@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {
	@Rule
	public TpnsRule tpns = new TpnsRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private final ConfigStore store = new ConfigStore(app);
	private String devKey;

	@Before
	public void registered() throws Exception {
		store.setIconResId(R.drawable.icon);
		store.setTitleResId(R.string.app_name);
		new RegisterTask(app).execute("gcm-id").get(15, TimeUnit.SECONDS);
		// Kept to check which device the server recorded the open for.
		devKey = store.getDevKey();
	}

	/** Opens the dialog with the extras TpnsReceiver puts on a message. */
	private TPNSPushActivity open(String html, String url, String sound) {
		Intent i = new Intent(app, TPNSPushActivity.class).putExtra("msgKey", "m1").putExtra("text", "Bonjour")
				.putExtra("date", "01/06/2024 10:00").putExtra("html", html).putExtra("url", url).putExtra("sound", sound);
		return Robolectric.buildActivity(TPNSPushActivity.class, i).setup().get();
	}

	private Notification notification() {
		// Gives null once the notification has been cancelled, which the tests use to check that
		// it was cleared.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10003);
	}

	private void click(int button) {
		// Clicks are handled on the main thread, so the looper is idled to let their effects land
		// before any assertion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void plainMessageIsNotifiedAndOpenedWithThePositiveButton() throws Exception {
		TPNSPushActivity activity = open("none", "none", "defaults");
		Notification n = notification();
		// the "defaults" sound asks for the default sound, vibration and lights
		assertEquals(Notification.DEFAULT_ALL, n.defaults & Notification.DEFAULT_ALL);
		assertEquals(R.drawable.icon, n.icon);
		// Ticker and title both come from the stored app_name string.
		assertEquals("TazSystem", n.tickerText.toString());
		assertEquals("TazSystem", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		click(AlertDialog.BUTTON_POSITIVE);
		// The open report is sent in the background, so the test polls the server for it.
		TpnsRule.waitFor(() -> tpns.server.wasOpened(devKey, "m1"));
		assertNull(notification());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void htmlMessageOpensTheRichPageWithTheNegativeButton() throws Exception {
		TPNSPushActivity activity = open("<b>Promo</b>", "none", null);
		// no sound: the notification only vibrates
		assertEquals(Notification.DEFAULT_VIBRATE, notification().defaults);
		click(AlertDialog.BUTTON_NEGATIVE);
		TpnsRule.waitFor(() -> tpns.server.wasOpened(devKey, "m1"));
		// The rich page is the activity the negative button started.
		Intent rich = shadowOf(app).getNextStartedActivity();
		assertEquals(TPNSRichPushActivity.class.getName(), rich.getComponent().getClassName());
		assertEquals("<b>Promo</b>", rich.getStringExtra("notif_html"));
		assertEquals("none", rich.getStringExtra("notif_url"));
		assertNull(notification());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void messageBeforeAnyTitleIsStoredStillShowsTheDialog() {
		// A title id of 0 stands for no stored title; the notification then has no ticker text,
		// but the dialog still shows.
		store.setTitleResId(0);
		open("none", "none", null);
		assertNull(notification().tickerText);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void cancellingTheDialogClearsTheNotification() throws Exception {
		TPNSPushActivity activity = open("none", "none", null);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(notification());
		assertTrue(activity.isFinishing());
		// Draining the queued tasks first makes the check below mean that no open report was sent,
		// rather than one still pending.
		TpnsRule.drainTasks();
		assertFalse(tpns.server.wasOpened(devKey, "m1"));
	}
}
