// Stand-in for the AdMob SDK's MediationInterstitialListener: what an interstitial adapter reports
// to the mediation layer.
package com.google.ads.mediation;

import com.google.ads.AdRequest;

public interface MediationInterstitialListener {

    void onReceivedAd(MediationInterstitialAdapter adapter);

    void onFailedToReceiveAd(MediationInterstitialAdapter adapter, AdRequest.ErrorCode errorCode);

    void onPresentScreen(MediationInterstitialAdapter adapter);

    void onDismissScreen(MediationInterstitialAdapter adapter);

    void onLeaveApplication(MediationInterstitialAdapter adapter);
}
