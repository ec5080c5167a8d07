/*
 * Handles the push dialog being cancelled, for example with the back key, by cancelling the
 * notification with id 10003 posted by TPNSPushActivity and then finishing the activity.
 */
package com.renrevo.tpns.activity;

import android.content.DialogInterface;

import com.renrevo.tpns.util.TpnsUtils;

final class CancelListener implements DialogInterface.OnCancelListener
{
	//~ Instance fields --------------------------------------------------------

	private TPNSPushActivity	activity;

	//~ Constructors -----------------------------------------------------------

	CancelListener(TPNSPushActivity activity) {

		// Keeps only the activity, which is used both as the Context for cancelling and as the
		// target of finish.
		super();

		this.activity	= activity;
	}

	//~ Methods ----------------------------------------------------------------

	public final void onCancel(final DialogInterface dialog) {

		// They hit the 'back' key so close the app
		TpnsUtils.cancelNotification(this.activity, 10003);

		// Close the app
		this.activity.finish();
	}
}
