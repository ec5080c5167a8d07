/*
 * On a dialog button press, stores in the activity's settings that the warning is disabled, then
 * cancels the dialog.
 */
package com.renrevo.tazsystem.activity;

import android.content.DialogInterface;

final class DisableWarningDialogListener implements DialogInterface.OnClickListener {
	
	private HomeRegulatorActivity activity;
	
	DisableWarningDialogListener(HomeRegulatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		activity.settings.setWarningDisabled(true);
		dialog.cancel();
	}
		
}
