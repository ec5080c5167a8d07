package com.renrevo.tazsystem.activity;

import android.view.View;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

final class LockToggleClickListener implements View.OnClickListener {
	
	private HomeRegulatorActivity activity;
	
	// OnClickListener to toggle the speedLimitLockImage
	LockToggleClickListener(HomeRegulatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Flips AppState.speedLimitLocked and keeps the lock icon and green border in step with it.
		if (AppState.speedLimitLocked) {
			AppState.speedLimitLocked = false;
			activity.speedLimitLockImage.setBackgroundResource(R.drawable.unlock);
			activity.greenBorderImage.setVisibility(View.GONE);
		} else {
			AppState.speedLimitLocked = true;
			activity.speedLimitLockImage.setBackgroundResource(R.drawable.lock);
			activity.greenBorderImage.setVisibility(View.VISIBLE);
			// Only locking sends message 7; unlocking changes the views and nothing else.
			activity.handler.sendEmptyMessage(7);
		}
	}
}
