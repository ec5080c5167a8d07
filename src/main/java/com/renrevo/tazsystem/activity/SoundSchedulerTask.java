/*
 * Each run picks which alert sound to play from the activity's distance and speed seek bars, and
 * plays it only when no alert is already playing. The players belong to the activity; each start
 * sets alertPlaying and attaches a scheduler listener that clears it on completion.
 */
package com.renrevo.tazsystem.activity;

import java.util.TimerTask;

final class SoundSchedulerTask extends TimerTask {

    HomeRegulatorActivityTest activity;

    /**
     * Counts every run, including runs that play nothing; its parity chooses the sound in the
     * first branch.
     */
    private int tickCount   = 0;

    SoundSchedulerTask(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void run() {

        // Near and fast, distance under 200 and speed over 110: with comingPlayed true, tick 0
        // plays the coming sound and tick 1 the speed sound; with comingPlayed false the speed
        // sound plays each time.
        if ((activity.distanceSeekBar.getProgress() < 200)
                && (activity.speedSeekBar.getProgress() > 110)
                && (activity.alertPlaying == false)) {
            // on even ticks play the coming sound, otherwise the speed sound
            if (((tickCount % 2) == 0) && (activity.comingPlayed)) {
                activity.alertPlaying = true;
                activity.comingPlayer.start();
                activity.comingPlayer
                        .setOnCompletionListener(new SchedulerSoundEndListenerA(
                                this));
            } else if (activity.alertPlaying == false) {
                activity.alertPlaying = true;
                activity.speedPlayer.start();
                activity.speedPlayer
                        .setOnCompletionListener(new SchedulerSoundEndListenerB(
                                this));
            }
        } else if ((activity.distanceSeekBar.getProgress() < 200)
                && (activity.speedSeekBar.getProgress() < 110)
                && (activity.alertPlaying == false)) {
            // Near but slow, speed under 110: only the coming sound.
            activity.alertPlaying = true;
            activity.comingPlayer.start();
            activity.comingPlayer
                    .setOnCompletionListener(new SchedulerSoundEndListenerC(this));
        } else if ((activity.speedSeekBar.getProgress() > 110)
                && (activity.distanceSeekBar.getProgress() > 200)
                && (activity.alertPlaying == false)) {
            // Far and fast: only the speed sound; far and slow, or exactly 110 or 200, matches no
            // branch.
            activity.alertPlaying = true;
            activity.speedPlayer.start();
            activity.speedPlayer
                    .setOnCompletionListener(new SchedulerSoundEndListenerD(
                            this));
        }

        // Incremented even when nothing plays, so parity follows runs, not plays.
        tickCount++;
    }
}
