// Stand-in for the AdMob SDK's AdView: a banner that, once loaded, shows a plain placeholder ad and
// reports to its AdListener; tapping a loaded banner opens the ad's screen.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the request and calls onReceiveAd at once on the caller's thread, while the SDK
     * fetches an ad over the network and reports later.
     */
    public void loadAd(AdRequest request) {
        setText("Publicité");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x1A, 0x4F, 0x8B));
        loaded = true;
        if (adListener != null) {
            adListener.onReceiveAd(this);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!loaded) {
            return handled;
        }
        if (adListener != null) {
            adListener.onPresentScreen(this);
        }
        return true;
    }
}
