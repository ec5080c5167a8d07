package com.google.android.gcm;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrevo.tpns.io.ConfigStore;

/**
 * The push code's helper around GCM and the TPNS settings.
 */
public final class a {

	private a() {
	}

	/** Asks GCM for a registration id for the sender. */
	public static void a(final Context context, final String senderId) {
		GCMRegistrar.register(context, senderId);
	}

	/** The GCM registration id, "" when none. */
	public static String b(final Context context) {
		return GCMRegistrar.getRegistrationId(context);
	}

	/** Cancels the status-bar notification with that id. */
	public static void b(final Context context, final int notificationId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
	}

	/** The app token sent with every TPNS request: app key and app password joined by ':'. */
	public static String f(final Context context) {
		final ConfigStore store = new ConfigStore(context);
		return store.getAppKey() + ":" + store.getAppPass();
	}

	/** True when a network connection is up. */
	public static boolean g(final Context context) {
		final NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
