/*
 * Clears the activity's alertPlaying flag when the player started for a limit of 50 finishes, so
 * the next sound may start.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Speed50CompletionListener implements MediaPlayer.OnCompletionListener {

    private SpeedAlertTask2 task;

    Speed50CompletionListener(SpeedAlertTask2 task) {
        this.task = task;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        task.activity.alertPlaying = false;
    }
}
