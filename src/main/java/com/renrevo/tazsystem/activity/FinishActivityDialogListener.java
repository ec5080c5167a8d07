/*
 * On a dialog button press, finishes the activity and swaps in the zoom-enter and slide-out-right
 * animations.
 */
package com.renrevo.tazsystem.activity;

import android.content.DialogInterface;

import com.renrevo.tazsystem.R;

final class FinishActivityDialogListener implements DialogInterface.OnClickListener {
	
	private HomeRegulatorActivity activity;
	
	FinishActivityDialogListener(HomeRegulatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		activity.finish();
		// Called right after finish so these animations apply to this exit.
		activity.overridePendingTransition(R.anim.zoom_enter, R.anim.slide_out_right);
	}
	
}
