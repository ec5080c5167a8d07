package com.renrevo.tazsystem.activity;

import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * {@link Runnable} to show the ad and load a new one.
 */
final class ShowAdRunnable implements Runnable {
	
	private final AdView adView;
	
	ShowAdRunnable(AdToggleTask task, AdView adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		adView.setEnabled(true);
		adView.setVisibility(View.VISIBLE);
		// A new ad is requested every time the view is shown.
		adView.loadAd(new AdRequest());
	}
	
}
