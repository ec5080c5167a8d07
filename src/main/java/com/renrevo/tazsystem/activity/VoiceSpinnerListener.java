/*
 * Saves the voice chosen in the options spinner as one of four fixed string keys through
 * activity.prefs; code reading the preference must compare against the same literals.
 */
package com.renrevo.tazsystem.activity;

import android.view.View;
import android.widget.AdapterView;

final class VoiceSpinnerListener implements AdapterView.OnItemSelectedListener {

    private OptionsActivity activity;

    VoiceSpinnerListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
                                     long id) {
        // Only the stored voice key changes here; AppState's sound flags are not touched.
        // Unknown positions are ignored.
        if (position == 0) {
            activity.prefs.setVoice("aucun");
        } else if (position == 1) {
            activity.prefs.setVoice("bip");
        } else if (position == 2) {
            activity.prefs.setVoice("voix_h");
        } else if (position == 3) {
            activity.prefs.setVoice("voix_f");
        }
    }

    /**
     * A cleared selection keeps the stored voice unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
