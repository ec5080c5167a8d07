/*
 * Sets the activity's alertPlaying to false on completion, so another alert sound may start.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class BoCompletionResetC implements
        MediaPlayer.OnCompletionListener {

    /**
     * Reached only for owner.activity; the handler's own state is untouched.
     */
    private SpeedUpdateHandler owner;

    BoCompletionResetC(SpeedUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer player) {
        this.owner.activity.alertPlaying = false;
    }

}
