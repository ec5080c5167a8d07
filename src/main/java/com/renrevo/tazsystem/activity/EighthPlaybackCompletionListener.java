/*
 * Clears the activity's isSoundPlaying flag when a MediaPlayer finishes, so the activity can tell
 * that playback is over. It reaches the activity through the RegulatorHandler it is built with.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class EighthPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    //~ Instance fields --------------------------------------------------------

    private RegulatorHandler owner;

    //~ Constructors -----------------------------------------------------------

    EighthPlaybackCompletionListener(RegulatorHandler owner) {

        // The handler is kept for the listener's lifetime and is dereferenced on every completion.
        this.owner = owner;
    }

    //~ Methods ----------------------------------------------------------------

    public final void onCompletion(MediaPlayer argMediaPlayer) {

        // The MediaPlayer argument is ignored, and the player is not released here.
        owner.activity.isSoundPlaying = false;
    }
}
