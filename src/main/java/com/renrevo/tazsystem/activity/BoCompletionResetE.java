/*
 * Resets alertPlaying on the activity reached through its SpeedUpdateHandler once the sound
 * completes.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class BoCompletionResetE implements
        MediaPlayer.OnCompletionListener {

    /**
     * No handler state besides its activity field is used.
     */
    private SpeedUpdateHandler owner;

    BoCompletionResetE(SpeedUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        this.owner.activity.alertPlaying = false;
    }

}
