// Stand-in for the GCM client library's GCMBaseIntentService: handles the intents that
// GCMBroadcastReceiver passes on. A REGISTRATION answer is stored and reported through
// onRegistered (or onUnregistered / onError); a RECEIVE intent is a message for onMessage.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private final String senderId;

    protected GCMBaseIntentService(String senderId) {
        super("GCMIntentService-" + senderId);
        this.senderId = senderId;
    }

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
        String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
        String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
        if (error != null) {
            // Only an unavailable service is worth another try, and only if the app agrees.
            if (ERROR_SERVICE_NOT_AVAILABLE.equals(error) && onRecoverableError(this, error)) {
                GCMRegistrar.register(this, senderId);
            } else {
                onError(error);
            }
        } else if (unregistered != null) {
            GCMRegistrar.setRegistrationId(this, "");
            onUnregistered(unregistered);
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
