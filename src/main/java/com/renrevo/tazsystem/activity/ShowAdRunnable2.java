/*
 * Posted to the UI thread by AdToggleTask2; re-enables the ad view, makes it visible and asks for
 * a fresh ad each time it is shown.
 */
package com.renrevo.tazsystem.activity;

import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

final class ShowAdRunnable2 implements
        Runnable {
    private final AdView adView;

    ShowAdRunnable2(AdToggleTask2 owner, AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void run() {
        this.adView.setEnabled(true);
        this.adView.setVisibility(View.VISIBLE);
        this.adView.loadAd(new AdRequest());
    }
}
