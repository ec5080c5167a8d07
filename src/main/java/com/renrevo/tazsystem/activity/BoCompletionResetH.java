/*
 * Resets the activity's alertPlaying flag at the end of playback, reached via SpeedUpdateHandler.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class BoCompletionResetH implements
        MediaPlayer.OnCompletionListener {

    /**
     * Only its activity field is read, at completion time.
     */
    private SpeedUpdateHandler owner;

    BoCompletionResetH(SpeedUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(final MediaPlayer player) {
        this.owner.activity.alertPlaying = false;
    }

}
