/*
 * When the player it is attached to completes, resets alertPlaying on the activity.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class BoCompletionResetB implements
        MediaPlayer.OnCompletionListener {

    /**
     * Holds the handler solely as the path to its activity field.
     */
    private SpeedUpdateHandler owner;

    BoCompletionResetB(SpeedUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        this.owner.activity.alertPlaying = false;
    }

}
