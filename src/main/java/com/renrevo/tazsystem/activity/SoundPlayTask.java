/*
 * Plays one alert sound per run. It picks a raw sound by the user's AppState sound flags, marks
 * alertPlaying and limit500Played on the activity, starts a newly created player and attaches a
 * listener that clears the flag and releases that player when it ends.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

final class SoundPlayTask extends TimerTask {

    HomeRegulatorActivityTest activity;

    SoundPlayTask(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void run() {
        MediaPlayer soundPlayer = null;
        if (AppState.soundBeep) {
            // The sound is chosen by flag priority: soundBeep wins over soundMaleVoice, which wins
            // over soundFemaleVoice.
            soundPlayer = MediaPlayer.create(this.activity, R.raw.bipzin);
        } else if (AppState.soundMaleVoice) {
            soundPlayer = MediaPlayer.create(this.activity, R.raw.mdz500);
        } else if (AppState.soundFemaleVoice) {
            soundPlayer = MediaPlayer.create(this.activity, R.raw.wdz500);
        }
        // Both flags are set before start, so any alertPlaying check sees the sound as playing
        // from the outset.
        this.activity.alertPlaying = true;
        this.activity.limit500Played = true;
        soundPlayer.start();
        soundPlayer.setOnCompletionListener(new SoundPlayEndListener(this));

    }

}
