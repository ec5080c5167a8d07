package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

/**
 * OnCompletionListener object to toggle the isSoundPlaying regulator for speed alert checks.
 */
final class SpeedAlertToneCompletion implements MediaPlayer.OnCompletionListener {
	
	/**
	 * Cleared through the task's activity reference, the same flag every alert sound checks.
	 */
	private SpeedAlertTask task;
	
	SpeedAlertToneCompletion(SpeedAlertTask task) {
		this.task = task;
	}


	@Override
	public final void onCompletion(final MediaPlayer mp) {
		// Clears the busy flag when the tone ends, so the band announcement can play.
		task.activity.isSoundPlaying = false;
	}
}
