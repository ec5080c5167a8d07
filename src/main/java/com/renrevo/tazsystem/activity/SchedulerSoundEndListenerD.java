/*
 * Resets alertPlaying when speedPlayer completes in the scheduler's far-and-fast case, so later
 * runs are not blocked.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class SchedulerSoundEndListenerD
        implements
            MediaPlayer.OnCompletionListener {

    private SoundSchedulerTask scheduler;

    SchedulerSoundEndListenerD(SoundSchedulerTask owner) {
        this.scheduler = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        scheduler.activity.alertPlaying = false;
    }

}
