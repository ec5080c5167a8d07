/*
 * Clears the activity's alertPlaying flag when the attached MediaPlayer finishes a sound.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class BoCompletionResetA implements
        MediaPlayer.OnCompletionListener {

    /**
     * Used only to reach owner.activity; no other handler state is read.
     */
    private SpeedUpdateHandler owner;

    BoCompletionResetA(SpeedUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        this.owner.activity.alertPlaying = false;
    }

}
