/*
 * Turns each incoming GCM message into a PushMessage and shows it in TPNSPushActivity, unless the
 * message carries customData, in which case the subclass hook runs instead. New registration ids
 * go to a RegisterTask. Subclasses supply only onCustomDataReceived, because every other callback
 * is final.
 */
package com.renrevo.android.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.renrevo.tpns.message.PushMessage;
import com.renrevo.tpns.activity.TPNSPushActivity;
import com.renrevo.tpns.tasks.RegisterTask;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TPNSGCMIntentService extends GCMBaseIntentService {

    private static final String TAG = TPNSGCMIntentService.class.getName();

    public TPNSGCMIntentService() {
        // The fixed string is handed unchanged to the base class constructor.
        super("projectId");
    }

    private void showPushActivity(Context context,
                                  PushMessage pushMessage) {

        Intent intent = new Intent();
        // The activity is started from a service context, so FLAG_ACTIVITY_NEW_TASK is required;
        // CLEAR_TOP removes activities above an existing TPNSPushActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, TPNSPushActivity.class);
        intent.putExtra("msgKey", pushMessage.getMsgKey());
        intent.putExtra("text", pushMessage.getText());
        intent.putExtra("sound", pushMessage.getSound());
        intent.putExtra("date", pushMessage.getDate());
        intent.putExtra("html", pushMessage.getHtml());
        intent.putExtra("url", pushMessage.getUrl());

        startActivity(intent);
    }

    protected abstract void onCustomDataReceived();

    @Override
    protected final void onError(String errorId) {
    }

    @Override
    protected final void onMessage(final Context context, final Intent intent) {
        Bundle extras = intent.getExtras();
        // A message without extras is dropped and nothing is shown.
        if (extras != null) {
            PushMessage pushMessage = new PushMessage();
            try {
                Integer.parseInt(extras.getString("badge"));
            } catch (Exception e) {
                // a badge that is not a number is ignored
            }
            pushMessage.setMsgKey(extras.getString("msgKey"));
            pushMessage.setSound(extras.getString("sound"));
            pushMessage.setText(extras.getString("text"));
            Date date = new Date();
            // The date is the time the message was received on this device, formatted in the
            // default locale, not a value taken from the message.
            pushMessage.setDate(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date));
            // customData takes priority over all other content: the subclass hook is called with
            // no arguments and no activity is started.
            if (extras.getString("customData") != null) {
                pushMessage.setMsgKey("");
                onCustomDataReceived();
                return;
            }
            // html is checked before url, so a message that has both shows the html and sets the
            // url to none.
            String htmlValue = extras.getString("html");
            if (htmlValue != null) {
                pushMessage.setHtml(htmlValue);
                pushMessage.setUrl("none");
                showPushActivity(context, pushMessage);
                return;
            }
            pushMessage.setHtml("none");
            String urlValue = extras.getString("url");
            if (urlValue != null) {
                pushMessage.setUrl(urlValue);
                showPushActivity(context, pushMessage);

                return;
            }
            // With neither html nor url, both fields hold the string none and only the text is
            // shown.
            pushMessage.setUrl("none");
            showPushActivity(context, pushMessage);
        }
    }

    @Override
    protected final boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    @Override
    protected final void onRegistered(Context context, String registrationId) {
        // The new registration id is handed to a RegisterTask through execute.
        new RegisterTask(context).execute(registrationId);
    }

    @Override
    protected final void onUnregistered(String registrationId) {
    }
}
