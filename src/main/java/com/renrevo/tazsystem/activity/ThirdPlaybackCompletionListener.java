/*
 * Clears the isSoundPlaying flag of the RegulatorHandler's activity once a MediaPlayer it is
 * attached to reaches the end of playback.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class ThirdPlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
	//~ Instance fields --------------------------------------------------------

	private RegulatorHandler	owner;

	//~ Constructors -----------------------------------------------------------

	ThirdPlaybackCompletionListener(RegulatorHandler owner) {

		// Holds the handler so that the activity field is read at completion time.
		this.owner	= owner;
	}

	//~ Methods ----------------------------------------------------------------

	public final void onCompletion(MediaPlayer argMediaPlayer) {

		 // Leaves the MediaPlayer untouched; the only effect is clearing the shared flag.
		 owner.activity.isSoundPlaying   = false;
    }
}
