/*
 * Timer task for a 130 km/h countdown. Each run converts getSpeed() to km/h (×3.6); from 125 to
 * 135 inclusive it raises the activity's shared nearbyCount and progress bar, otherwise it sends
 * the activity's handler message 8 to adopt 130 or message 7 to cancel.
 */
package com.renrevo.tazsystem.activity;

import java.util.TimerTask;

import com.renrevo.tazsystem.radar.AppState;

final class Limit130ProgressTask extends TimerTask {
    private HomeRegulatorActivity activity;

    Limit130ProgressTask(HomeRegulatorActivity homeRegulatorActivity) {
        this.activity = homeRegulatorActivity;
    }

    // Counts up while the speed stays in the band; at 20 ticks the limit switches
    @Override
    public final void run() {
        // Example: 36 m/s gives 129.6 km/h, which is in the band. The count test comes last, so
        // the first run after nearbyCount reaches 20 takes this branch even while in the band.
        if ((AppState.currentLocation.getSpeed() * 3.6d) - 135.0d > 0.0d || AppState.currentLocation.getSpeed() * 3.6d < 125.0d || this.activity.nearbyCount > 19) {
            if (this.activity.nearbyCount == 20) {
                AppState.speedLimit = 130;
                this.activity.handler.sendEmptyMessage(8);
            } else {
                this.activity.handler.sendEmptyMessage(7);
            }
        } else {
            this.activity.nearbyCount++;
            this.activity.timerProgressBar.setProgress(this.activity.nearbyCount);
        }
    }
}
