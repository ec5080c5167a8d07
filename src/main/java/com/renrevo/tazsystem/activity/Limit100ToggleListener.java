/*
 * Forwards every checked-state change of a CompoundButton to the limit100 setting, through the
 * prefs held by the OptionsActivity it was built with.
 */
package com.renrevo.tazsystem.activity;

import android.widget.CompoundButton;

final class Limit100ToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * prefs is read at each change, so it must be set before the first change arrives.
     */
    private OptionsActivity activity;

    Limit100ToggleListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        // Writes every toggle straight to prefs, with no other side effect.
        activity.prefs.setLimit100Enabled(isChecked);

    }
}
