/*
 * Alternates the ad between shown and hidden on each run, starting with shown, and hands each view
 * change to the activity's UI thread through runOnUiThread.
 */
package com.renrevo.tazsystem.activity;

import com.google.ads.AdView;

import java.util.TimerTask;

final class AdToggleTask extends TimerTask {
	
	private final AdView adView;
	private HomeRegulatorActivity activity;
	private boolean showAd = true;
	
	AdToggleTask(HomeRegulatorActivity activity, AdView adView) {
		this.activity = activity;
		this.adView = adView;
	}
	
	@Override
	public final void run() {
		if (showAd) {
			showAd = !showAd;
			activity.runOnUiThread(new ShowAdRunnable(this, adView));
		} else {
			showAd = !showAd;
			activity.runOnUiThread(new HideAdRunnable(this, adView));
		}
	}
}
