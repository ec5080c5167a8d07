/*
 * Clears alertPlaying after comingPlayer ends in the scheduler's near-and-slow case, freeing the
 * next run to start a sound.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class SchedulerSoundEndListenerC
        implements
            MediaPlayer.OnCompletionListener {

    private SoundSchedulerTask scheduler;

    SchedulerSoundEndListenerC(SoundSchedulerTask owner) {
        this.scheduler = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        scheduler.activity.alertPlaying = false;
    }

}
