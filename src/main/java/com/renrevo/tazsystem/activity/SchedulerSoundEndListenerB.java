/*
 * Set on speedPlayer when the scheduler plays the speed sound in the near-and-fast case; resets
 * alertPlaying once it finishes.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class SchedulerSoundEndListenerB
        implements
            MediaPlayer.OnCompletionListener {

    private SoundSchedulerTask scheduler;

    SchedulerSoundEndListenerB(SoundSchedulerTask owner) {
        this.scheduler = owner;

    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        scheduler.activity.alertPlaying = false;
    }

}
