/*
 * Timer step that fills a ten-step hold bar while the user's speed stays within 5 of 100, then
 * makes 100 the AppState.speedLimit.
 */
package com.renrevo.tazsystem.activity;

import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

final class ProgressRampTask100 extends TimerTask {

    private HomeRegulatorActivityTest activity;

    ProgressRampTask100(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void run() {
        // Band is inclusive, 95 to 105; from speedHold 0, ten in-band runs reach 10.
        if ((this.activity.userSpeed <= 105)
                && (this.activity.userSpeed >= 95)
                && (this.activity.speedHold <= 9)) {
            this.activity.speedHold++;
            this.activity.timerProgressBar.setProgress(this.activity.speedHold);
        } else if (this.activity.speedHold == 10) {
            AppState.speedLimit = 100;
            this.activity.messageHandler.sendEmptyMessage(8);
        } else {
            this.activity.messageHandler.sendEmptyMessage(7);
        }
    }

}
