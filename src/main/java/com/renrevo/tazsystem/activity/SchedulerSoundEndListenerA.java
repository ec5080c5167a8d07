/*
 * Attached by SoundSchedulerTask to comingPlayer on its alternating branch; clears alertPlaying
 * when that sound ends so a later run can play again.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class SchedulerSoundEndListenerA
        implements
            MediaPlayer.OnCompletionListener {

    private SoundSchedulerTask scheduler;

    SchedulerSoundEndListenerA(SoundSchedulerTask owner) {
        this.scheduler = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        scheduler.activity.alertPlaying = false;
    }
}
