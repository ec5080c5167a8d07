/*
 * Clears the activity's alertPlaying flag when the beep started on SpeedAlertTask2's shared
 * speedPlayer finishes, reopening the gate for the next sound.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class BipCompletionListener implements MediaPlayer.OnCompletionListener {

    private SpeedAlertTask2 task;

    BipCompletionListener(SpeedAlertTask2 task) {
        this.task = task;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        task.activity.alertPlaying = false;
    }
}
