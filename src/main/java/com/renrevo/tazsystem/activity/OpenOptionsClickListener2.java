/*
 * Click handler that launches OptionsActivity from the activity with a slide-in and zoom-exit
 * transition.
 */
package com.renrevo.tazsystem.activity;

import android.content.Intent;
import android.view.View;

import com.renrevo.tazsystem.R;

/**
 * options button click listener
 * 
 */
final class OpenOptionsClickListener2 implements
        View.OnClickListener {

    private HomeRegulatorActivityTest activity;

    OpenOptionsClickListener2(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        // Any exception from the launch is caught and ignored, leaving the screen unchanged.
        try {
            // Explicit intent naming the class directly, so no intent resolution is needed.
            final Intent i = new Intent(
                    this.activity, OptionsActivity.class);
            this.activity.startActivity(i);
            // Placed after startActivity so it applies to the launch just made.
            this.activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.zoom_exit);
        } catch (final Exception e) {
            // failures are ignored
        }
    }
}
