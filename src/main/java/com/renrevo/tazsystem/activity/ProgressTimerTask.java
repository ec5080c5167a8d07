/*
 * Counts runs with userSpeed between 25 and 35, filling timerProgressBar up to speedHold 10, then
 * sets the limit to 30.
 */
package com.renrevo.tazsystem.activity;

import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

    private HomeRegulatorActivityTest activity;

    ProgressTimerTask(HomeRegulatorActivityTest regao) {
        activity = regao;

    }

    @Override
    public final void run() {

        if (activity.userSpeed <= 35 && activity.userSpeed >= 25 && activity.speedHold <= 9) {
            activity.speedHold++;

            activity.timerProgressBar.setProgress(activity.speedHold);
        } else if (activity.speedHold == 10) {
            AppState.speedLimit = 30;
            activity.messageHandler.sendEmptyMessage(8); // changer vers 30km/h
        } else {
            activity.messageHandler.sendEmptyMessage(7);
        }
    }
}
