/*
 * Counts runs with speed near 70 on the hold bar; after ten such steps it fixes
 * AppState.speedLimit at 70 and sends message 8.
 */
package com.renrevo.tazsystem.activity;

import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

final class ProgressRampTask70 extends TimerTask {

    private HomeRegulatorActivityTest activity;

    ProgressRampTask70(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void run() {
        // In-band means 65 to 75 inclusive; the counter stops rising at 10.
        if ((this.activity.userSpeed <= 75)
                && (this.activity.userSpeed >= 65)
                && (this.activity.speedHold <= 9)) {
            this.activity.speedHold++;
            this.activity.timerProgressBar.setProgress(this.activity.speedHold);
        } else if (this.activity.speedHold == 10) {
            AppState.speedLimit = 70;
            this.activity.messageHandler.sendEmptyMessage(8);
        } else {
            this.activity.messageHandler.sendEmptyMessage(7);
        }
    }

}
