/*
 * Posted to the UI thread by AdToggleTask2 to disable the ad view and drop it from layout with
 * GONE.
 */
package com.renrevo.tazsystem.activity;

import android.view.View;

import com.google.ads.AdView;

final class HideAdRunnable2 implements
        Runnable {
    private final AdView adView;

    HideAdRunnable2(AdToggleTask2 owner, AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void run() {
        this.adView.setEnabled(false);
        this.adView.setVisibility(View.GONE);
    }
}
