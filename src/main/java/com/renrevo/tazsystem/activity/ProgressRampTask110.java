/*
 * Timer step that counts how long the user's speed holds near 110, showing the count on the
 * progress bar, and adopts 110 as the speed limit after ten steps.
 */
package com.renrevo.tazsystem.activity;

import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

final class ProgressRampTask110 extends TimerTask {

    private HomeRegulatorActivityTest activity;

    ProgressRampTask110(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void run() {
        // Inclusive band 105 to 115; speedHold 9 plus one in-band run gives 10.
        if ((this.activity.userSpeed <= 115)
                && (this.activity.userSpeed >= 105)
                && (this.activity.speedHold <= 9)) {
            this.activity.speedHold++;
            this.activity.timerProgressBar.setProgress(this.activity.speedHold);
        } else if (this.activity.speedHold == 10) {
            AppState.speedLimit = 110;
            this.activity.messageHandler.sendEmptyMessage(8);
        } else {
            this.activity.messageHandler.sendEmptyMessage(7);
        }
    }

}
