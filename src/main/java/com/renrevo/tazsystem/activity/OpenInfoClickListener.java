/*
 * On a click, starts InfoActivity from the activity and replaces its transition with
 * slide-in-right and zoom-exit, calling the override right after startActivity so it applies to
 * that launch.
 */
package com.renrevo.tazsystem.activity;

import android.content.Intent;
import android.view.View;

import com.renrevo.tazsystem.R;

final class OpenInfoClickListener implements View.OnClickListener {
	
	private HomeRegulatorActivity activity;

	OpenInfoClickListener(HomeRegulatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(activity, InfoActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_exit);
	}
	
}
