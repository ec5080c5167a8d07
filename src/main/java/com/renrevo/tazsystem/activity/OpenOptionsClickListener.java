/*
 * On a click, starts OptionsActivity and overrides its transition with slide-in-right and
 * zoom-exit; the override comes right after startActivity so it applies to this launch.
 */
package com.renrevo.tazsystem.activity;

import android.content.Intent;
import android.view.View;

import com.renrevo.tazsystem.R;

final class OpenOptionsClickListener implements View.OnClickListener {
	
	private HomeRegulatorActivity activity;

	OpenOptionsClickListener(HomeRegulatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(activity, OptionsActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_exit);
	}
}
