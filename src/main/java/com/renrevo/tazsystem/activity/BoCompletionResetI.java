/*
 * Clears alertPlaying on the handler's activity once the attached sound stops playing.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class BoCompletionResetI implements
        MediaPlayer.OnCompletionListener {

    /**
     * The handler is kept just to get at its activity.
     */
    private SpeedUpdateHandler owner;

    BoCompletionResetI(SpeedUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer player) {
        this.owner.activity.alertPlaying = false;
    }

}
