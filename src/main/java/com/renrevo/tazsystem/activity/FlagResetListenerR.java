package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class FlagResetListenerR implements MediaPlayer.OnCompletionListener {

    private RegulatorHandler handler;

    FlagResetListenerR(RegulatorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Clears isSoundPlaying once the attached player has finished its clip.
        handler.activity.isSoundPlaying = false;
    }
}
