/*
 * Timer task that alternately shows and hides an ad view. It flips its own showing flag on each
 * run and hands the view change to the UI thread through the activity.
 */
package com.renrevo.tazsystem.activity;

import com.google.ads.AdView;

import java.util.TimerTask;

/**
 * AdView ad toggle task
 * 
 */
final class AdToggleTask2 extends TimerTask {

    private HomeRegulatorActivityTest activity;

    /**
     * Starts true, so the first run shows the ad, the second hides it, and so on.
     */
    private boolean                   showing = true;

    private final AdView              adView;

    AdToggleTask2(HomeRegulatorActivityTest owner, AdView adView) {
        this.activity = owner;
        this.adView = adView;
    }

    @Override
    public final void run() {
        // toggle ads here
        if (this.showing) {
            // show the ad
            this.showing = !this.showing;
            // View calls must happen on the UI thread, which is why the change is posted rather
            // than done here.
            this.activity.runOnUiThread(new ShowAdRunnable2(this, this.adView));
        } else {
            // hide the ad
            this.showing = !this.showing;
            this.activity.runOnUiThread(new HideAdRunnable2(this, this.adView));
        }
    }
}
