package com.renrevo.tazsystem;

import android.app.Activity;
import android.os.Bundle;

import com.renrevo.tpns.TpnsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen. It shows R.layout.main, sends the app version and then lets SplashRunnable move
 * on to HomeRegulatorActivity.
 */
public class MainActivity extends Activity {
	static final String TAG = MainActivity.class.getSimpleName();
	private Thread thread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Register to notifications
		TpnsManager.getInstance().register(this.getApplication(),
				"YOUR_TPNS_SENDER_ID",
				"YOUR_TPNS_APP_ID",
				"YOUR_TPNS_SECRET");
		TpnsManager.getInstance().setNotificationResources(R.drawable.icon,
				R.string.app_name);

		// Send the app version
		try {
			JSONObject message = new JSONObject();

			message.put("version", getString(R.string.app_version));

			// If put throws, nothing is sent, and the splash thread still starts.
			TpnsManager.getInstance().sendPushMessage(message);

		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		// The wait runs on its own thread, so onCreate returns and the layout stays visible
		// meanwhile.
		this.thread = new Thread(new SplashRunnable(this));
		this.thread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash early stops the wait, so the home screen does not open after it.
		this.thread.interrupt();
	}
}
