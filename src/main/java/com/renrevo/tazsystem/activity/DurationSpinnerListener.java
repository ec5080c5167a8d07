/*
 * Maps the duration spinner's position to a stored text key and to AppState.alertDuration, which
 * SpeedAlertTask2 divides by 5 to get its tick budget: 30 gives 6 ticks, 60 gives 12.
 */
package com.renrevo.tazsystem.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renrevo.tazsystem.radar.AppState;

final class DurationSpinnerListener implements AdapterView.OnItemSelectedListener {

    private OptionsActivity activity;

    DurationSpinnerListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
                                     long id) {
        // Positions above 3 match no branch and change nothing.
        if (position == 0) {
            activity.prefs.setDuration("30sec");
            AppState.alertDuration = 30;
        } else if (position == 1) {
            activity.prefs.setDuration("45sec");
            AppState.alertDuration = 45;
        } else if (position == 2) {
            activity.prefs.setDuration("1min");
            AppState.alertDuration = 60;
        } else if (position == 3) {
            activity.prefs.setDuration("infinie");
            // -1 is the unlimited case; SpeedAlertTask2 tests for it before comparing ticks.
            AppState.alertDuration = -1;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
