package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class SoundPlayEndListener implements MediaPlayer.OnCompletionListener {

    private SoundPlayTask task;

    SoundPlayEndListener(SoundPlayTask owner) {
        this.task = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Clears alertPlaying on the task's activity when the chosen sound ends.
        this.task.activity.alertPlaying = false;
        // Each run of the task makes its own player, so it is released once played.
        mp.release();
    }
}
