/*
 * Points the GCM receiver at the service class named by the package plus ".receiver.TpnsReceiver",
 * for example com.example.app.receiver.TpnsReceiver.
 */
package com.renrevo.android.push;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class TPNSGCMBroadcastReceiver extends GCMBroadcastReceiver {

    @Override
    protected final String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".receiver.TpnsReceiver";
    }
}
