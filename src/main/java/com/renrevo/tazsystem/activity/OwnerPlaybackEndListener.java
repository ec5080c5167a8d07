package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class OwnerPlaybackEndListener implements
        MediaPlayer.OnCompletionListener {

    private RegulatorHandler owner;

    OwnerPlaybackEndListener(RegulatorHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // This resets warningText when playback ends and leaves alertPlaying untouched.
        this.owner.activity.warningText = false;
    }
}
