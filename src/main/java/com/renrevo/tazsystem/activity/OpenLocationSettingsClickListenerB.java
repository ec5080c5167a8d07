/*
 * A click launches the system screen for location source settings, overriding the transition with
 * slide-in-right and zoom-exit.
 */
package com.renrevo.tazsystem.activity;

import android.content.Intent;
import android.view.View;

import com.renrevo.tazsystem.R;

final class OpenLocationSettingsClickListenerB implements View.OnClickListener {
	
	private HomeRegulatorActivity activity;

	OpenLocationSettingsClickListenerB(HomeRegulatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// If the launch throws, for instance when no activity handles this intent, the exception
		// is ignored and nothing happens.
		try {
			final Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_exit);
		} catch (Exception e) {
			
		}
	}
}
