// Stand-in for the GCM client library's GCMBroadcastReceiver: passes each GCM broadcast
// (REGISTRATION or RECEIVE), with its action and extras, on to the app's GCM intent service.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    /**
     * The library holds a wake lock for the service and sets RESULT_OK; this doesn't.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent.getAction());
        service.putExtras(intent);
        service.setClassName(context, getGCMIntentServiceClassName(context));
        context.startService(service);
    }

    /** Names the service that handles the broadcasts; by default the package's GCMIntentService. */
    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
