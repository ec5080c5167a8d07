/*
 * Handles the button labelled cancel on the push dialog, which dismisses it. OpenTask reports the
 * open only for plain-text messages, because otherwise the other button does that.
 */
package com.renrevo.tpns.activity;

import android.content.DialogInterface;

import com.renrevo.tpns.message.PushMessage;
import com.renrevo.tpns.tasks.OpenTask;
import com.renrevo.tpns.util.TpnsUtils;

final class PositiveClickListener implements DialogInterface.OnClickListener  {

	//~ Instance fields --------------------------------------------------------

	private TPNSPushActivity	activity;

	private final PushMessage	message;

	//~ Constructors -----------------------------------------------------------

	PositiveClickListener(TPNSPushActivity activity, PushMessage message) {

		super();

		this.activity	= activity;

		this.message	= message;
	}

	//~ Methods ----------------------------------------------------------------

	public final void onClick(final DialogInterface dialog, final int which) {

		// Open the notification
		if(this.message.getUrl().equals("none") && this.message.getHtml().equals("none"))
			new OpenTask(this.activity).execute(this.message.getMsgKey());

		// Cancels the status-bar notification with id 10003 that TPNSPushActivity posted.
		TpnsUtils.cancelNotification(this.activity, 10003);

		// Close the activity
		this.activity.finish();

		// Close the dialog
		dialog.cancel();
	}
}
