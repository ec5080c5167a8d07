/*
 * Hides the ad by disabling the view and setting it GONE, so it also gives up its layout space;
 * the AdToggleTask argument is unused.
 */
package com.renrevo.tazsystem.activity;

import android.view.View;

import com.google.ads.AdView;

/**
 * {@link Runnable} to hide the ad.
 */
final class HideAdRunnable implements Runnable {
	
	private final AdView adView;
	
	HideAdRunnable(AdToggleTask task, AdView adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		adView.setEnabled(false);
		adView.setVisibility(View.GONE);
	}
	
}
