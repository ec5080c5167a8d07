/*
 * Resets the owning activity's alertPlaying flag once a MediaPlayer finishes, so code that waits
 * on that flag can start another sound.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class ActivityPlaybackEndListenerA implements MediaPlayer.OnCompletionListener {

    private HomeRegulatorActivityTest activity;

    ActivityPlaybackEndListenerA(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.activity.alertPlaying = false;
    }

}
