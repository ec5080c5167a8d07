/*
 * Ends the activity's sound-playing state when a MediaPlayer completes, using the RegulatorHandler
 * it receives to reach that activity.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class SeventhPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    //~ Instance fields --------------------------------------------------------

    private RegulatorHandler owner;

    //~ Constructors -----------------------------------------------------------

    SeventhPlaybackCompletionListener(RegulatorHandler owner) {

        // The stored handler is the only state this listener keeps.
        this.owner = owner;
    }

    //~ Methods ----------------------------------------------------------------

    public final void onCompletion(MediaPlayer argMediaPlayer) {

        // Runs on completion and writes false whichever player finished, because the flag is
        // shared.
        owner.activity.isSoundPlaying = false;
    }
}
