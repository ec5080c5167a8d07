/*
 * Adapts the AdListener callbacks of one ad to the object in the adapter's field a. Each callback
 * passes the adapter instead of the Ad, so receivers see the mediation adapter as the source.
 */
package com.google.ads.mediation.admob;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

class AdMobAdapter$a implements AdListener {
    private AdMobAdapter a;

    private AdMobAdapter$a(AdMobAdapter adMobAdapter) {
        this.a = adMobAdapter;
    }

    AdMobAdapter$a(AdMobAdapter adMobAdapter, byte unused) {
        this(adMobAdapter);
    }

    @Override
    public void onDismissScreen(Ad ad) {
        this.a.a.onDismissScreen(this.a);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
        this.a.a.onFailedToReceiveAd(this.a, errorCode);
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        this.a.a.onLeaveApplication(this.a);
    }

    @Override
    public void onPresentScreen(Ad ad) {
        // A presented screen is reported as a click first and then as a presentation, in that
        // order.
        this.a.a.onClick(this.a);
        this.a.a.onPresentScreen(this.a);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        this.a.a.onReceivedAd(this.a);
    }
}
