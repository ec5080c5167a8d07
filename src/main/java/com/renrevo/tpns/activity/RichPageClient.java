/*
 * Hides the rich push page's progress spinner once the WebView finishes loading a page. It reaches
 * the spinner through the activity's package-private progressBar field.
 */
package com.renrevo.tpns.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RichPageClient extends WebViewClient
{
	//~ Instance fields --------------------------------------------------------

	private TPNSRichPushActivity	activity;

	//~ Constructors -----------------------------------------------------------

	RichPageClient(TPNSRichPushActivity activity) {

		super();

		this.activity	= activity;
	}

	//~ Methods ----------------------------------------------------------------

	public final void onPageFinished(final WebView view, final String url) {

		// Relies on progressBar having been assigned in TPNSRichPushActivity.onCreate before any
		// page completes.
		activity.progressBar.setVisibility(View.GONE);
	}
}
