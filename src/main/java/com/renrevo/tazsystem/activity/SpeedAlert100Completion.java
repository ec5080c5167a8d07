package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

/**
 * OnCompletionListener object to toggle the isSoundPlaying regulator for speed alert checks.
 */
final class SpeedAlert100Completion implements MediaPlayer.OnCompletionListener {
	
	/**
	 * Cleared through the task's activity reference, the same flag every alert sound checks.
	 */
	private SpeedAlertTask task;
	
	SpeedAlert100Completion(SpeedAlertTask task) {
		this.task = task;
	}


	@Override
	public final void onCompletion(final MediaPlayer mp) {
		// Clears the busy flag when the 100 announcement ends, so the next tick may play.
		task.activity.isSoundPlaying = false;
	}
}
