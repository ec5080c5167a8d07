package com.renrevo.tazsystem.activity;

import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

final class DelayedMessageTask extends TimerTask {
	
	private AnimationEndListener parent;
	
	DelayedMessageTask(AnimationEndListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Sent once, on the UI thread, without checking isSoundPlaying again.
		parent.activity.handler.sendEmptyMessage(11);
		AppState.speedAlertPaused = false;
	}

}
