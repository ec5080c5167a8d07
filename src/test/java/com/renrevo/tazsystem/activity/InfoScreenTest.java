/*
 * Checks the info screen's three-entry list and the intent each entry starts. click() idles the
 * main looper so the list lays out its rows before getChildAt is used. It then returns the next
 * started intent, or null when none was recorded.
 */
package com.renrevo.tazsystem.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.renrevo.tazsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {
	/**
	 * Built at field initialisation, and JUnit makes a new instance per test method, so every test
	 * gets a fresh, fully set-up activity.
	 */
	private final InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();

	private Intent click(int position) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = info.findViewById(R.id.lstChoice);
		// performItemClick needs the row view, its position and its id. The row exists only after
		// the layout that the idle above allows.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return shadowOf(info).getNextStartedActivity();
	}

	@Test
	public void listShowsSupportSiteWebAndThirdEntryInOrder() {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = info.findViewById(R.id.lstChoice);
		assertEquals(3, list.getChildCount());
		assertEquals("Support", ((TextView) list.getChildAt(0).findViewById(R.id.info_name)).getText().toString());
		assertEquals("Site Web", ((TextView) list.getChildAt(1).findViewById(R.id.info_name)).getText().toString());
		// The third label is compared with the adapter's own item instead of a literal string.
		assertEquals(list.getItemAtPosition(2), ((TextView) list.getChildAt(2).findViewById(R.id.info_name)).getText());
	}

	@Test
	public void supportStartsEmailChooserToTheSupportAddress() {
		Intent chooser = click(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT, so the action and the
		// recipient are checked on that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] {info.getString(R.string.email_support)},
				send.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void siteWebOpensTheSiteInABrowser() {
		Intent view = click(1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http", view.getData().getScheme());
	}

	@Test
	public void thirdEntryOpensTheStore() {
		Intent view = click(2);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market", view.getData().getScheme());
	}

	@Test
	public void thirdEntryWithoutAStoreAppShowsTheInstallToast() {
		// With checkActivities on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, so nothing is recorded. The toast text is then matched by
		// substring.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(click(2));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Google Play"));
	}

	@Test
	public void backClosesTheScreen() {
		// Calls onKeyDown directly. A single down event is enough to finish the screen.
		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(info.isFinishing());
	}
}
