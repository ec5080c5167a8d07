/*
 * Turns the delay spinner's position into two matching values: a text key saved through
 * activity.prefs and a millisecond count in the shared AppState.speedAlertDelay, so the saved
 * choice and the running value move together.
 */
package com.renrevo.tazsystem.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renrevo.tazsystem.radar.AppState;

final class DelaySpinnerListener implements AdapterView.OnItemSelectedListener {

    private OptionsActivity activity;

    DelaySpinnerListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
                                     long id) {
        // AppState.speedAlertDelay is in milliseconds, so position 2 gives 30000 ms, which is 30 seconds.
        if (position == 0) {
            // Position 0 means no waiting: the key is stored and the shared value becomes 0 ms.
            activity.prefs.setDelay("immediatement");
            AppState.speedAlertDelay = 0;

        } else if (position == 1) {
            activity.prefs.setDelay("15sec");
            AppState.speedAlertDelay = 15000;
        } else if (position == 2) {
            activity.prefs.setDelay("30sec");
            AppState.speedAlertDelay = 30000;
        } else if (position == 3) {
            activity.prefs.setDelay("45sec");
            AppState.speedAlertDelay = 45000;
        } else if (position == 4) {
            // Any position beyond 4 leaves both the stored delay and AppState.speedAlertDelay unchanged.
            activity.prefs.setDelay("1min");
            // 60000 ms is one minute, matching the 1min key.
            AppState.speedAlertDelay = 60000;
        }
    }

    /**
     * Clearing the selection keeps both values as they were.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
