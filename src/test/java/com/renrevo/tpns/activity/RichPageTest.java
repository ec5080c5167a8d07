/*
 * Builds TPNSRichPushActivity with the notif_url and notif_html extras and checks its layout by
 * walking the views under android.R.id.content. The root's first child is a title row, with the
 * title text at index 1 and a spinner at index 2; its second child is a WebView. A url other than
 * "none" is loaded into the WebView; otherwise the html is loaded as data. The tests rely on these
 * child positions, so a change to the layout's order breaks them.
 */
package com.renrevo.tpns.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrevo.tazsystem.R;
import com.renrevo.tpns.io.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TPNSRichPushActivity: the url or the html under the stored title. */
@RunWith(RobolectricTestRunner.class)
public class RichPageTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ViewGroup page(String url, String html) {
		// The icon and title ids are stored before the activity is built, because the title row
		// reads them when it is created.
		ConfigStore store = new ConfigStore(app);
		store.setIconResId(R.drawable.icon);
		store.setTitleResId(R.string.app_name);
		Intent i = new Intent(app, TPNSRichPushActivity.class).putExtra("notif_url", url).putExtra("notif_html", html);
		TPNSRichPushActivity activity = Robolectric.buildActivity(TPNSRichPushActivity.class, i).setup().get();
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void urlIsShownUnderTheTitleAndTheSpinnerStopsWhenLoaded() {
		ViewGroup page = (ViewGroup) page("http://127.0.0.1/promo", "none").getChildAt(0);
		ViewGroup title = (ViewGroup) page.getChildAt(0);
		WebView web = (WebView) page.getChildAt(1);
		// Robolectric's WebView fetches nothing; it only records the url it was asked to load.
		assertEquals("http://127.0.0.1/promo", shadowOf(web).getLastLoadedUrl());
		assertEquals("TazSystem", ((TextView) title.getChildAt(1)).getText().toString());
		View spinner = title.getChildAt(2);
		// The spinner is shown while the page loads.
		assertEquals(View.VISIBLE, spinner.getVisibility());

		// the host's part: the page has finished loading
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/promo");
		assertEquals(View.GONE, spinner.getVisibility());
	}

	@Test
	public void htmlIsShownWhenThereIsNoUrl() {
		WebView web = (WebView) ((ViewGroup) page("none", "<b>Promo</b>").getChildAt(0)).getChildAt(1);
		// With url set to "none", the html string is handed to the WebView as data.
		assertEquals("<b>Promo</b>", shadowOf(web).getLastLoadData().data);
	}
}
