// Stand-in for the GCM client library's GCMBaseIntentService: handles the intents that
// GCMBroadcastReceiver passes on. A REGISTRATION answer is stored and reported through
// onRegistered (or onError); a RECEIVE intent is a message for onMessage.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService(String senderId) {
        super("GCMIntentService-" + senderId);
    }

    /**
     * Unlike the library's, this releases no wake lock and never calls onUnregistered.
     */
    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
            handleRegistration(intent);
        } else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
            onMessage(this, intent);
        }
    }

    private void handleRegistration(Intent intent) {
        String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
        String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
        // The library offers SERVICE_NOT_AVAILABLE to onRecoverableError for a retry; here every
        // error reaches onError.
        if (error != null) {
            onError(error);
        } else if (registrationId != null) {
            GCMRegistrar.setRegistrationId(this, registrationId);
            onRegistered(this, registrationId);
        }
    }

    protected abstract void onError(String errorId);

    protected abstract void onMessage(Context context, Intent intent);

    /** Returns whether registration should be tried again after errorId; by default it should. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(String registrationId);
}
