/*
 * Checks that AdMobAdapter relays ad events to the mediation listener in the expected order. The
 * listeners are dynamic proxies that append each callback's method name to a shared list and
 * assert that the first argument is the adapter itself. Each test compares the whole list after
 * each step. A banner tap yields a click and then a presented screen. An interstitial, once shown,
 * yields a presented screen with no click, and a dismissal only after its dialog is cancelled and
 * the main looper has run.
 */
package com.google.ads.mediation.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterRelayTest {

	private final AdMobAdapter adapter = new AdMobAdapter();
	private final List<String> events = new ArrayList<>();
	/**
	 * A real activity set up through create, start and resume, because the adapter needs one to
	 * build its views and dialog.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** A mediation listener that records each call, checking that it is given the adapter. */
	private <T> T recorder(Class<T> type) {
		// The proxy implements the whole listener interface, so any callback the adapter makes is
		// recorded, including ones the test does not expect.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			// Every recorded callback must take the adapter as its first argument; a callback with
			// no arguments would fail here on the null args array.
			assertSame(adapter, args[0]);
			events.add(method.getName());
			// Returning null only suits void or object-returning methods; a callback with a
			// primitive return type would throw on unboxing.
			return null;
		}));
	}

	@Test
	public void bannerRequestIsReceivedAndATapIsAClickThenAPresentedScreen() {
		adapter.requestBannerAd(recorder(MediationBannerListener.class), activity);
		assertEquals(Arrays.asList("onReceivedAd"), events);

		// The banner's own click handling is exercised, not a listener call, so the click and the
		// screen presentation must both come from the adapter.
		adapter.getBannerView().performClick();
		assertEquals(Arrays.asList("onReceivedAd", "onClick", "onPresentScreen"), events);
	}

	@Test
	public void interstitialIsReceivedThenPresentedWithoutAClickThenDismissed() {
		adapter.requestInterstitialAd(recorder(MediationInterstitialListener.class), activity);
		adapter.showInterstitial();
		assertEquals(Arrays.asList("onReceivedAd", "onPresentScreen"), events);

		ShadowDialog.getLatestDialog().cancel();
		// The dismissal listener is run from a posted message, so the main looper is idled before
		// the list is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("onReceivedAd", "onPresentScreen", "onDismissScreen"), events);
	}
}
