/*
 * Completion listener that marks the activity as no longer playing an alert.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class BoCompletionResetD implements
        MediaPlayer.OnCompletionListener {

    /**
     * Kept only to get at the handler's activity when playback ends.
     */
    private SpeedUpdateHandler owner;

    BoCompletionResetD(SpeedUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        this.owner.activity.alertPlaying = false;
    }

}
