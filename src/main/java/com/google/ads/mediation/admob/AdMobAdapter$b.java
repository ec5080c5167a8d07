/*
 * Relays AdListener callbacks to the object in the adapter's field b, replacing the Ad argument
 * with the adapter itself.
 */
package com.google.ads.mediation.admob;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

class AdMobAdapter$b implements AdListener {
    private AdMobAdapter a;

    private AdMobAdapter$b(AdMobAdapter adMobAdapter) {
        this.a = adMobAdapter;
    }

    /**
     * The byte value is ignored; this constructor only delegates to the private one.
     */
    AdMobAdapter$b(AdMobAdapter adMobAdapter, byte unused) {
        this(adMobAdapter);
    }

    @Override
    public void onDismissScreen(Ad ad) {
        this.a.b.onDismissScreen(this.a);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
        this.a.b.onFailedToReceiveAd(this.a, errorCode);
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        this.a.b.onLeaveApplication(this.a);
    }

    @Override
    public void onPresentScreen(Ad ad) {
        // Unlike the handler that uses field a, this forwards a presented screen only as a
        // presentation and reports no click.
        this.a.b.onPresentScreen(this.a);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        this.a.b.onReceivedAd(this.a);
    }
}
