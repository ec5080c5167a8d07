/*
 * Once a MediaPlayer reaches its end, isSoundPlaying on the activity is cleared, letting callers
 * that test the flag play the next sound.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class BusyResetOnCompletionB implements MediaPlayer.OnCompletionListener {
	
	// OnCompletionListener class to toggle the isSoundPlaying regulator
	private HomeRegulatorActivity activity;
	
	BusyResetOnCompletionB(HomeRegulatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(final MediaPlayer mp) {
		activity.isSoundPlaying = false;
	}
}
