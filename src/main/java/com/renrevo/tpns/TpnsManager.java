/*
 * Entry point for push registration and sending, kept as a lazily created singleton that remembers
 * the Context passed to register. Settings go to ConfigStore, and network work goes to
 * RegisterTask or SegmentTask. Call order matters: register must run first, because the other
 * methods do nothing until context is set, and register itself resets the icon and title ids.
 */
package com.renrevo.tpns;

import android.content.Context;
import android.os.Build;

import com.google.android.gcm.GCMRegistrar;
import com.renrevo.tpns.io.ConfigStore;
import com.renrevo.tpns.tasks.RegisterTask;
import com.renrevo.tpns.tasks.SegmentTask;
import com.renrevo.tpns.util.KeyGenerator;
import com.renrevo.tpns.util.TpnsUtils;

import org.json.JSONObject;

/**
 * Push notifications manager class.
 *
 */
public final class TpnsManager
{
	//~ Static fields/initializers ---------------------------------------------

	public static String	version		= "1.0";
	public static int		phoneType	= 3;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static TpnsManager	thisInstance	= null;

	//~ Instance fields --------------------------------------------------------

	private Context	context;

	//~ Constructors -----------------------------------------------------------

	private TpnsManager() {

		super();
	}

	//~ Methods ----------------------------------------------------------------

	/**
	 * Gets the instance.
	 *
	 * @return              The Manager instance.
	 */
	public final static TpnsManager getInstance() {

		if(thisInstance == null)
			thisInstance = new TpnsManager();

		return(thisInstance);
	}

	/**
	 * Sets the notification resources.
	 *
	 * @param  argIcon      The icon resource.
	 * @param  argTitle     The title resource.
	 */
	public final void setNotificationResources(final int argIcon, final int argTitle) {

		// Before register has run, context is null and the ids are silently dropped. Called after
		// register, they override the zeros that register writes.
		if(this.context != null)
		{
			final ConfigStore store = new ConfigStore(this.context);
			store.setIconResId(argIcon);
			store.setTitleResId(argTitle);
		}
	}

	/**
	 * Register with the given parameters.
	 *
	 * @param  argContext   The context
	 * @param  argSenderID  The sender id for Google Cloud Messaging (GCM)
	 * @param  argAppKey    The App key
	 * @param  argAppPass   The App password
	 */
	public final void register(final Context argContext, final String argSenderID, final String argAppKey, final String argAppPass) {

		// The same Context is reused by later calls to setNotificationResources and
		// sendPushMessage.
		this.context = argContext;

		final ConfigStore store     = new ConfigStore(this.context);
		store.setAppKey(argAppKey);
		store.setAppPass(argAppPass);
		// A title id of 0 later makes the dialog and rich page skip their title and icon.
		store.setIconResId(0);
		store.setTitleResId(0);

		if(this.context != null)
		{
			if((this.context != null) && TpnsUtils.isNetworkAvailable(this.context))
			{
				final RegisterTask task = new RegisterTask(this.context);

				// Below API 8, a key from KeyGenerator is passed to RegisterTask instead of a GCM
				// registration id.
				if(Build.VERSION.SDK_INT < 8)
				{
					final KeyGenerator keyGen = new KeyGenerator(12, true);
					final String mdid = keyGen.getKey();
					task.execute(mdid);
				}
				else
				{
					// With no stored registration id, it asks GCM for one and does not run
					// RegisterTask on this path. An existing id is sent straight to RegisterTask.
					if(GCMRegistrar.getRegistrationId(this.context).length() == 0)
						GCMRegistrar.register(this.context, argSenderID);
					else
					{
						task.execute(GCMRegistrar.getRegistrationId(this.context));
					}
				}
			}
		}
	}

	/**
	 * Sends the push message.
	 *
	 * @param  msg          The message
	 */
	public final void sendPushMessage(final JSONObject msg) {

		if(this.context != null)
		{
			final ConfigStore store = new ConfigStore(this.context);

			// Sends only when the network is available and the stored dev key is not the literal
			// "none"; otherwise the message is dropped.
			if((this.context != null) && TpnsUtils.isNetworkAvailable(this.context) && ! store.getDevKey().equals("none"))
			{
				final SegmentTask task = new SegmentTask(this.context);

				task.execute(msg);
			}
		}
	}
}
