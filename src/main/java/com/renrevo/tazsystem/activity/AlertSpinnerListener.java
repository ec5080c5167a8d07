package com.renrevo.tazsystem.activity;

import android.view.View;
import android.widget.AdapterView;

final class AlertSpinnerListener implements AdapterView.OnItemSelectedListener {

    private OptionsActivity activity;

    AlertSpinnerListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
                                     long id) {
        // Position 0 turns radar alerts off and leaves the stored distance as it was.
        if (position == 0) {
            activity.prefs.setAlertOff(true);

        } else if (position == 1) {
            // Positions 1 to 3 turn alerts on with a distance of 800, 1000 or 1200.
            // Higher positions change nothing.
            activity.prefs.setAlertOff(false);
            activity.prefs.setAlertDistance(800);
        } else if (position == 2) {
            activity.prefs.setAlertOff(false);
            activity.prefs.setAlertDistance(1000);
        } else if (position == 3) {
            activity.prefs.setAlertOff(false);
            activity.prefs.setAlertDistance(1200);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
