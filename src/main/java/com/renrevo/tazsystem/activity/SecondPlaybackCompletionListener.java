/*
 * Clears the isSoundPlaying flag on the RegulatorHandler's activity whenever a MediaPlayer it is
 * attached to finishes playback.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class SecondPlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	//~ Instance fields --------------------------------------------------------

	private RegulatorHandler	owner;

	//~ Constructors -----------------------------------------------------------

	SecondPlaybackCompletionListener(RegulatorHandler owner) {

		// The handler is held so that its activity is resolved at completion, not at construction.
		this.owner	= owner;
	}

	//~ Methods ----------------------------------------------------------------

	@Override
	public final void onCompletion(MediaPlayer argMediaPlayer) {

		 // The flag is cleared without touching the player, which stays allocated.
		 owner.activity.isSoundPlaying   = false;
    }

}
