/*
 * Opens the platform location settings screen when clicked, using the app's slide-in and zoom-exit
 * animations for the switch.
 */
package com.renrevo.tazsystem.activity;

import android.content.Intent;
import android.view.View;

import com.renrevo.tazsystem.R;

/**
 * locations services click listener
 * 
 */
final class OpenLocationSettingsClickListenerB2 implements
        View.OnClickListener {

    private HomeRegulatorActivityTest activity;

    OpenLocationSettingsClickListenerB2(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        // If startActivity throws, for example when no screen handles the intent, the catch below
        // drops it.
        try {
            final Intent i = new Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            this.activity.startActivity(i);
            // Called right after startActivity so the animations apply to this transition.
            this.activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.zoom_exit);
        } catch (final Exception e) {
            // failures are ignored
        }
    }

}
