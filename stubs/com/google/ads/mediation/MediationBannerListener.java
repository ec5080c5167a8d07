// Stand-in for the AdMob SDK's MediationBannerListener: what a banner adapter reports to the
// mediation layer.
package com.google.ads.mediation;

import com.google.ads.AdRequest;

public interface MediationBannerListener {

    void onReceivedAd(MediationBannerAdapter adapter);

    void onFailedToReceiveAd(MediationBannerAdapter adapter, AdRequest.ErrorCode errorCode);

    void onClick(MediationBannerAdapter adapter);

    void onPresentScreen(MediationBannerAdapter adapter);

    void onDismissScreen(MediationBannerAdapter adapter);

    void onLeaveApplication(MediationBannerAdapter adapter);
}
