/*
 * Shows a push message's URL or HTML in a full-screen WebView below a title bar built in code. The
 * title bar holds the configured icon, the title text and a small spinner that RichPageClient
 * hides once the page loads. The layout is built without XML, so sizes are converted from dp here.
 */
package com.renrevo.tpns.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrevo.tpns.io.ConfigStore;

public class TPNSRichPushActivity extends Activity
{
	//~ Instance fields --------------------------------------------------------

	ProgressBar	progressBar;

	//~ Methods ----------------------------------------------------------------

	/**
	 *  Convert Dp to Pixel 
	 */
	private int dpToPx(int dp)
	{
	     // For example, 40dp at a density of 2.0 gives 80px; fractions are truncated by the int
	     // cast.
	     int pixel= (int)TypedValue.applyDimension((int)TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics() );

	     return pixel;
	}
	@ Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LinearLayout mainPage = new LinearLayout(this);
	    mainPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

	    mainPage.setOrientation(LinearLayout.VERTICAL);

		final WebView web_view = new WebView(this);
		web_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		web_view.setBackgroundColor(getResources().getColor(android.R.color.white));
		// JavaScript is enabled for whatever page or HTML the push supplies.
		web_view.getSettings().setJavaScriptEnabled(true);

		// Get the intent
		Intent i = this.getIntent();

		// The URL takes precedence over HTML. If both are "none", the WebView stays blank, and a
		// missing extra throws here.
		if(!i.getStringExtra("notif_url").equals("none"))
			web_view.loadUrl(i.getStringExtra("notif_url"));
		else
		{
			if(!i.getStringExtra("notif_html").equals("none"))
				web_view.loadData(i.getStringExtra("notif_html"), "text/html", null);
		}

		// The client is set after loading starts; its only job is hiding the spinner when loading
		// finishes.
		web_view.setWebViewClient(new RichPageClient(this));

		  LinearLayout title = new LinearLayout(this);
		  // The bar is 40dp high with its own padding, and the WebView below takes the rest of the
		  // screen.
		  title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40)));
		  title.setOrientation(LinearLayout.HORIZONTAL);

		  int titlePadding = dpToPx(5);
		  title.setPadding(titlePadding, dpToPx(10), titlePadding, titlePadding);
		  title.setBackgroundResource(android.R.drawable.title_bar);

		  title.setGravity(Gravity.CENTER_VERTICAL);

		  ImageView icon = new ImageView(this);

		  LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(30),dpToPx(30));
		  iconParams.setMargins(0, 0, dpToPx(5), 0);
		  icon.setLayoutParams(iconParams);

		  // Get the config
		  final ConfigStore store = new ConfigStore(this);

		  // The icon is gated on the title id, as in the push dialog.
		  if(store.getTitleResId() != 0)
		  		icon.setImageResource(store.getIconResId());

		  TextView titleText = new TextView(this);

		  // Zero width with weight 1 lets the title fill the remaining space, which pushes the
		  // spinner to the right edge.
		  LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		  titleParams.setMargins(0, 0, dpToPx(5), 0);
		  titleText.setLayoutParams(titleParams);

		  titleText.setTextSize(20.0f);
		  titleText.setTextColor(Color.WHITE);
		  titleText.setTypeface(null, Typeface.BOLD);

		  if(store.getTitleResId() != 0)
			  titleText.setText(getApplicationContext().getString(store.getTitleResId()));

		  // Assigned before onCreate returns, because RichPageClient reads this field.
		  progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);

		  title.addView(icon);
		  title.addView(titleText);
		  title.addView(progressBar);

		  mainPage.addView(title);
		  mainPage.addView(web_view);

		  this.setContentView(mainPage);


	}

}
