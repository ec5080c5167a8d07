package com.renrevo.tazsystem.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.ads.AdView;
import com.renrevo.tazsystem.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	@Test
	public void homeScreenBannerIsShownWithALoadThenHidden() throws Exception {
		HomeRegulatorActivity activity = Robolectric.buildActivity(HomeRegulatorActivity.class).setup().get();
		AdView adView = (AdView) activity.findViewById(R.id.adView);

		// AdToggleTask's first run, at once: shown, enabled, and filled by a new request
		assertTrue("no ad loaded", waitFor(() -> adView.getText().length() > 0, 10000));
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertTrue(adView.isEnabled());

		// its next run, 20 s later: hidden and disabled
		assertTrue("ad not hidden", waitFor(() -> adView.getVisibility() == View.GONE, 40000));
		assertFalse(adView.isEnabled());
	}

	/** Runs the UI thread's posts until the condition holds or the deadline passes. */
	private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			Thread.sleep(50);
		}
	}
}
