/*
 * Toggles AppState.speedLimitLocked on each click and updates the lock icon and green border to
 * match. Locking also sends message 7 to the activity's handler; unlocking sends nothing.
 */
package com.renrevo.tazsystem.activity;

import android.view.View;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

/**
 * lock toggle click listener
 * 
 */
final class LockToggleClickListener2 implements
        View.OnClickListener {

    private HomeRegulatorActivityTest activity;

    LockToggleClickListener2(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        // Tests the current state, then sets the opposite value, so each click reverses the lock.
        if (AppState.speedLimitLocked) {
            AppState.speedLimitLocked = false;
            this.activity.alertLockImage.setBackgroundResource(R.drawable.unlock);
            // GONE rather than INVISIBLE, so the border gives up its layout space while unlocked.
            this.activity.greenBorderImage.setVisibility(View.GONE);
        } else {
            AppState.speedLimitLocked = true;
            this.activity.alertLockImage.setBackgroundResource(R.drawable.lock);
            // Message 7 is queued before the border is shown in this listener.
            this.activity.messageHandler.sendEmptyMessage(7);
            this.activity.greenBorderImage.setVisibility(View.VISIBLE);
        }
    }
}
