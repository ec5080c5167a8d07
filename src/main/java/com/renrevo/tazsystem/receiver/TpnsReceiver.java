/*
 * Extends TPNSGCMIntentService with an empty onCustomDataReceived hook, so no app-specific step is
 * added when push data arrives.
 */
package com.renrevo.tazsystem.receiver;

import com.renrevo.android.push.TPNSGCMIntentService;

public class TpnsReceiver extends TPNSGCMIntentService
{
	//~ Methods ----------------------------------------------------------------

	@Override
	protected final void onCustomDataReceived() {

		// Nothing extra is done with received data
	}
}
