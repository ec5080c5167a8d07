package com.renrevo.tazsystem.activity;

import android.view.animation.Animation;

import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

final class AnimationEndListener implements Animation.AnimationListener {
	
	HomeRegulatorActivity activity;
	
	AnimationEndListener(HomeRegulatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// With no sound playing, message 11 and the speedAlertPaused reset happen at once.
		if (!activity.isSoundPlaying) {
			activity.handler.sendEmptyMessage(11);
			AppState.speedAlertPaused = false;
		} else {
			// Otherwise they wait 2000 ms on the UI thread, whether or not the sound has ended.
			TimerTask task = new DelayedMessageTask(this);
			activity.handler.postDelayed(task, 2000);
		}
		
	}
	
}
