// Stand-in for the AdMob SDK's InterstitialAd: a full-screen placeholder ad, shown in a dialog over
// the activity once loaded; closing it (a tap, the back key or dismiss()) dismisses the ad's screen.
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd implements Ad {

    private final Activity activity;
    private AdListener adListener;
    private boolean ready;
    private Dialog dialog;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the request and is ready at once, reporting onReceiveAd synchronously, while the SDK
     * loads over the network and calls back later.
     */
    public void loadAd(AdRequest request) {
        ready = true;
        if (adListener != null) {
            adListener.onReceiveAd(this);
        }
    }

    /** Shows the loaded ad; each load is shown at most once. */
    public void show() {
        if (!ready || dialog != null) {
            return;
        }
        ready = false;
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setText("Publicité");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(0x1A, 0x4F, 0x8B));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The ad is shown in a Dialog over the given activity, whereas the SDK opens its own
        // full-screen ad activity.
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                closed();
            }
        });
        dialog.show();
        if (adListener != null) {
            adListener.onPresentScreen(this);
        }
    }

    /** Closes the ad's screen if it is showing. */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            closed();
        }
    }

    private void closed() {
        if (dialog == null) {
            return;
        }
        dialog = null;
        if (adListener != null) {
            adListener.onDismissScreen(this);
        }
    }
}
