/*
 * Cancels the dialog on a button press; the activity given to the constructor is not kept.
 */
package com.renrevo.tazsystem.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	DismissDialogListener(HomeRegulatorActivity activity) {
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
	
}
