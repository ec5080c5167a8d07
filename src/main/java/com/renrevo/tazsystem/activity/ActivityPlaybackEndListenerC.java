/*
 * Completion callback that sets the activity's alertPlaying back to false, marking the alert
 * channel free for the next sound to start.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class ActivityPlaybackEndListenerC implements MediaPlayer.OnCompletionListener {

    private HomeRegulatorActivityTest activity;

    ActivityPlaybackEndListenerC(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.activity.alertPlaying = false;
    }

}
