/*
 * Clears alertPlaying on the owning activity when playback ends, so later alert checks see no
 * sound in progress and may play again.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class ActivityPlaybackEndListenerD implements MediaPlayer.OnCompletionListener {
    private HomeRegulatorActivityTest activity;

    ActivityPlaybackEndListenerD(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.activity.alertPlaying = false;
    }

}
