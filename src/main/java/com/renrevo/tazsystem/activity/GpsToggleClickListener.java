/*
 * Click handler that flips the global AppState.gpsOn flag and relabels the activity's GPS button
 * to match.
 */
package com.renrevo.tazsystem.activity;

import android.view.View;

import com.renrevo.tazsystem.radar.AppState;

/**
 * GPS toggle click listener
 * 
 */
final class GpsToggleClickListener implements View.OnClickListener {

    private HomeRegulatorActivityTest activity;

    GpsToggleClickListener(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        // Flipped before the check, so the label shown below reflects the new value, not the old
        // one.
        AppState.gpsOn = !AppState.gpsOn;
        if (AppState.gpsOn) {
            this.activity.disableGpsButton.setText("GPS ON");
        } else {
            this.activity.disableGpsButton.setText("GPS OFF");
        }
    }
}
