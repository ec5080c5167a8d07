/*
 * Completion listener that reaches the activity through its RegulatorHandler owner and resets
 * isSoundPlaying, not the alertPlaying flag used by the other listeners.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class OwnerPlaybackEndListener implements
        MediaPlayer.OnCompletionListener {

    private RegulatorHandler owner;

    OwnerPlaybackEndListener(RegulatorHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Clears isSoundPlaying when playback ends.
        this.owner.activity.isSoundPlaying = false;
    }
}
