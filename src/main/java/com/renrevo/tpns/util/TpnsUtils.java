package com.renrevo.tpns.util;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrevo.tpns.io.ConfigStore;

/**
 * The push code's helpers around the TPNS settings, the network and the status bar.
 */
public final class TpnsUtils {

	/**
	 * Private so the class only offers its static helpers.
	 */
	private TpnsUtils() {
	}

	/** Cancels the status-bar notification with that id. */
	public static void cancelNotification(final Context context, final int notificationId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
	}

	/** The app token sent with every TPNS request: app key and app password joined by ':'. */
	public static String getAppToken(final Context context) {
		// A new ConfigStore is made on each call, so the token reflects whatever is stored at that
		// moment.
		final ConfigStore store = new ConfigStore(context);
		// Java string concatenation writes a null key or password as the text "null" instead of
		// failing.
		return store.getAppKey() + ":" + store.getAppPass();
	}

	/** True when a network connection is up. */
	public static boolean isNetworkAvailable(final Context context) {
		// getActiveNetworkInfo returns null when there is no default network, which is why null is
		// treated as "not connected".
		final NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
