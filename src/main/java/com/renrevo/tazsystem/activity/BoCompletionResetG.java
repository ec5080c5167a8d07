/*
 * Completion callback that frees the alert channel by setting the activity's alertPlaying to
 * false.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class BoCompletionResetG implements
        MediaPlayer.OnCompletionListener {

    /**
     * Used only to reach the activity held by the handler.
     */
    private SpeedUpdateHandler owner;

    BoCompletionResetG(SpeedUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer player) {
        this.owner.activity.alertPlaying = false;
    }

}
