// Stand-in for the AdMob SDK's MediationInterstitialAdapter: an ad network's adapter that fetches
// and shows interstitials for the mediation layer.
package com.google.ads.mediation;

import android.app.Activity;

public interface MediationInterstitialAdapter {

    /**
     * Takes only a listener and an activity; the SDK's method also takes server parameters, a
     * mediation request and extras.
     */
    void requestInterstitialAd(MediationInterstitialListener listener, Activity activity);

    void showInterstitial();
}
