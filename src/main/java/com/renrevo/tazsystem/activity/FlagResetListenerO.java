package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class FlagResetListenerO implements MediaPlayer.OnCompletionListener {

    private RegulatorHandler handler;

    FlagResetListenerO(RegulatorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Clears isSoundPlaying once the attached player has finished its clip.
        handler.activity.isSoundPlaying = false;
    }
}
