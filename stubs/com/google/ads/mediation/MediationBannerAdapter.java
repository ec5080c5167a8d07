// Stand-in for the AdMob SDK's MediationBannerAdapter: an ad network's adapter that fetches banners
// for the mediation layer.
package com.google.ads.mediation;

import android.app.Activity;
import android.view.View;

public interface MediationBannerAdapter {

    /**
     * Takes only a listener and an activity; the SDK's method also takes server parameters, an ad
     * size, a mediation request and extras.
     */
    void requestBannerAd(MediationBannerListener listener, Activity activity);

    View getBannerView();
}
