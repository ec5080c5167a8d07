// Stand-in for the GCM client library's GCMRegistrar: registering makes a registration id on the
// device itself, in place of Google's service, and hands it back to the app the way GCM does, as a
// REGISTRATION broadcast to the app's own package. The id is kept in the "gcm" preferences once
// the app's GCMBaseIntentService has received it.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_ERROR = "error";
    static final String ERROR_INVALID_SENDER = "INVALID_SENDER";

    private static final String PREFS_NAME = "gcm";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private GCMRegistrar() {
    }

    /**
     * Asks for a registration id for senderId. The answer arrives later as a REGISTRATION
     * broadcast carrying either the new id or an error.
     */
    public static void register(Context context, String senderId) {
        Intent answer = new Intent(ACTION_REGISTRATION);
        answer.setPackage(context.getPackageName());
        if (senderId == null || senderId.length() == 0) {
            answer.putExtra(EXTRA_ERROR, ERROR_INVALID_SENDER);
        } else {
            String id = senderId + ":" + UUID.randomUUID().toString().replace("-", "");
            answer.putExtra(EXTRA_REGISTRATION_ID, id);
        }
        context.sendBroadcast(answer);
    }

    /** Returns the registration id the app has received, or "" before one. */
    public static String getRegistrationId(Context context) {
        // The library also stores the app version and returns "" after an update; this stub keeps
        // the id across versions.
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        prefs(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
