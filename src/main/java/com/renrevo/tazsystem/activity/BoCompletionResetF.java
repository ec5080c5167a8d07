/*
 * When playback completes, clears the activity's alertPlaying flag so further alerts are allowed.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class BoCompletionResetF implements
        MediaPlayer.OnCompletionListener {

    /**
     * Serves only as the link to owner.activity.
     */
    private SpeedUpdateHandler owner;

    BoCompletionResetF(SpeedUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer player) {
        this.owner.activity.alertPlaying = false;
    }

}
