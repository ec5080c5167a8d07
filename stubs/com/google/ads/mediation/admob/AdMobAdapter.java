// Stand-in for the AdMob SDK's AdMobAdapter: the mediation adapter for AdMob's own ads. It keeps the
// mediation listeners in a (banner) and b (interstitial), where the relays AdMobAdapter$a and
// AdMobAdapter$b read them.
package com.google.ads.mediation.admob;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;

public final class AdMobAdapter implements MediationBannerAdapter, MediationInterstitialAdapter {

    MediationBannerListener a;
    MediationInterstitialListener b;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * The SDK passes server parameters, ad size and a mediation request too; this stub takes only
     * listener and activity and loads a bare AdRequest.
     */
    @Override
    public void requestBannerAd(MediationBannerListener listener, Activity activity) {
        this.a = listener;
        adView = new AdView(activity);
        adView.setAdListener(new AdMobAdapter$a(this, (byte) 0));
        adView.loadAd(new AdRequest());
    }

    @Override
    public View getBannerView() {
        return adView;
    }

    @Override
    public void requestInterstitialAd(MediationInterstitialListener listener, Activity activity) {
        this.b = listener;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdListener(new AdMobAdapter$b(this, (byte) 0));
        interstitialAd.loadAd(new AdRequest());
    }

    @Override
    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }
}
