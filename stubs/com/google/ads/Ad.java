// Stand-in for the AdMob SDK's Ad: the common type of the ads (AdView, InterstitialAd) that an
// AdListener hears from.
package com.google.ads;

public interface Ad {
}
