/*
 * Click handler that reverses AppState.speedLimitLocked, swapping the lock icon and showing or
 * hiding the green border. On locking it also sends message 7 to the activity's handler.
 */
package com.renrevo.tazsystem.activity;

import android.view.View;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

/**
 * lock toggle image CLICK listener
 * 
 */
final class LockToggleClickListenerB2 implements
        View.OnClickListener {

    private HomeRegulatorActivityTest activity;

    LockToggleClickListenerB2(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        // The current flag picks the branch; each branch writes the opposite value, so repeated
        // clicks alternate.
        if (AppState.speedLimitLocked) {
            // we're unlocking
            AppState.speedLimitLocked = false;
            this.activity.alertLockImage.setBackgroundResource(R.drawable.unlock);
            this.activity.greenBorderImage.setVisibility(View.GONE);
        } else {
            // we're locking
            AppState.speedLimitLocked = true;
            this.activity.alertLockImage.setBackgroundResource(R.drawable.lock);
            this.activity.greenBorderImage.setVisibility(View.VISIBLE);
            // Here the border is made visible before message 7 is sent, the reverse of the order
            // in LockToggleClickListener2.
            this.activity.messageHandler.sendEmptyMessage(7);
        }
    }
}
