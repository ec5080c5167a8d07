/*
 * Handles the button labelled yes on the push dialog, which TPNSPushActivity adds only when the
 * message has a URL or HTML. It reports the open with OpenTask and shows the content in
 * TPNSRichPushActivity.
 */
package com.renrevo.tpns.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.renrevo.tpns.message.PushMessage;
import com.renrevo.tpns.tasks.OpenTask;
import com.renrevo.tpns.util.TpnsUtils;

final class NegativeClickListener implements DialogInterface.OnClickListener
{
	//~ Instance fields --------------------------------------------------------

	private TPNSPushActivity	activity;

	/**
	 * The message supplies the key for OpenTask and the url and html passed on as extras.
	 */
	private final PushMessage	message;

	//~ Constructors -----------------------------------------------------------

	NegativeClickListener(TPNSPushActivity activity, PushMessage message) {

		super();

		this.activity	= activity;

		this.message	= message;
	}

	//~ Methods ----------------------------------------------------------------

	public final void onClick(final DialogInterface dialog, final int which) {

		// Reports the open by message key before the rich page starts.
		new OpenTask(this.activity).execute(this.message.getMsgKey());

		final Intent i = new Intent(this.activity, TPNSRichPushActivity.class);

		//  Clear the activity stack and start from here
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Send the url or html
		i.putExtra("notif_url", this.message.getUrl());
		// Either extra may hold "none", and TPNSRichPushActivity tests for that value.
		i.putExtra("notif_html", this.message.getHtml());

		this.activity.startActivity(i);

		// Close the activity
		this.activity.finish();

		// Cancels the same notification id 10003 that TPNSPushActivity posted.
		TpnsUtils.cancelNotification(this.activity, 10003);

		// Close the dialog
		dialog.cancel();
	}
}
