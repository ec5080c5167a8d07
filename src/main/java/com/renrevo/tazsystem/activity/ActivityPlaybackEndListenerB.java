package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class ActivityPlaybackEndListenerB implements MediaPlayer.OnCompletionListener {

    private HomeRegulatorActivityTest activity;

    ActivityPlaybackEndListenerB(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Clears alertPlaying when this player finishes, allowing the next alert sound to start.
        this.activity.alertPlaying = false;
        // The 500 m sound has a player of its own each time, released once played.
        mp.release();
    }
}
