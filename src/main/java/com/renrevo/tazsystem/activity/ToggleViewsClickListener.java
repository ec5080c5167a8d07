/*
 * Click handler that hides both seek bars when both are visible and otherwise shows both, keeping
 * the pair in step.
 */
package com.renrevo.tazsystem.activity;

import android.view.View;

/**
 * toggle views click listener
 * 
 */
final class ToggleViewsClickListener implements
        View.OnClickListener {

    private HomeRegulatorActivityTest activity;

    ToggleViewsClickListener(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        // Both must be VISIBLE to hide; any mixed state, or either bar INVISIBLE, goes to the else
        // branch and shows both on one click.
        if ((this.activity.speedSeekBar.getVisibility() == View.VISIBLE)
                && (this.activity.distanceSeekBar.getVisibility() == View.VISIBLE)) {
            this.activity.speedSeekBar.setVisibility(View.GONE);
            this.activity.distanceSeekBar.setVisibility(View.GONE);
        } else {
            this.activity.speedSeekBar.setVisibility(View.VISIBLE);
            this.activity.distanceSeekBar.setVisibility(View.VISIBLE);
        }
    }
}
