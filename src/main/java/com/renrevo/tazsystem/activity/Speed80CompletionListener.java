/*
 * Clears the activity's alertPlaying flag when the player started for a limit of 80 finishes, so
 * the next sound may start.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Speed80CompletionListener implements MediaPlayer.OnCompletionListener {

    private SpeedAlertTask2 task;

    Speed80CompletionListener(SpeedAlertTask2 task) {
        this.task = task;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        task.activity.alertPlaying = false;
    }
}
