package com.renrevo.tazsystem.receiver;

import com.renrevo.android.push.TPNSGCMIntentService;

public class TpnsReceiver extends TPNSGCMIntentService
{
	//~ Instance fields --------------------------------------------------------

	private String	className;

	//~ Constructors -----------------------------------------------------------

	public TpnsReceiver() {

		this.className	= TpnsReceiver.class.getName();
	}

	//~ Methods ----------------------------------------------------------------

	@Override
	protected final void onCustomDataReceived() {

		// Nothing extra is done with received data
	}
}
