package com.renrevo.tpns.activity;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener
{
	//~ Instance fields --------------------------------------------------------

	private TPNSPushActivity	activity;

	//~ Constructors -----------------------------------------------------------

	CancelListener(TPNSPushActivity activity) {

		super();

		this.activity	= activity;
	}

	//~ Methods ----------------------------------------------------------------

	public final void onCancel(final DialogInterface dialog) {

		// They hit the 'back' key so close the app
		com.google.android.gcm.a.b(this.activity, 10003);

		// Close the app
		this.activity.finish();
	}
}
