package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

/**
 * {@link MediaPlayer.OnCompletionListener} class to toggle the isSoundPlaying regulator.
 *
 */
final class NestedBusyResetListener implements MediaPlayer.OnCompletionListener {
	
	/**
	 * Reference to the parent RegulatorHandler object
	 */
	private RegulatorHandler controller;
	
	/**
	 * Kept only to reach the activity whose busy flag is cleared.
	 */
	NestedBusyResetListener(RegulatorHandler controller) {
		this.controller = controller;
	}

	@Override
	public final void onCompletion(final MediaPlayer mp) {
		// Clears the shared busy flag once playback ends, so the next alert can start.
		controller.activity.isSoundPlaying = false;
	}

}
