/*
 * Walks the simulator screen through whole scenarios: overspeed with a beep then a spoken limit,
 * and switching to another band's limit. It also covers radar-zone colours with a repeated speed
 * sound, and the distance bar crossing the alert, map and regulator stages. Finally it checks the
 * lock, GPS, bar-toggle, options and back controls. Timed steps are waited on with await because
 * the Timer threads run in real time, while the main looper advances only when idled.
 */
package com.renrevo.tazsystem.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

import java.util.Timer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** What the simulator screen does, driven through its bars and buttons. */
public class SimulatorScreenTest extends SimulatorBase {

	@Test
	public void overLimitWarnsThenBeepsAndAnnouncesTheLimitUntilSpeedDrops() throws Exception {
		// With "voix_h" chosen, the announcement checked below is the m50kmh clip.
		settings.setVoice("voix_h");
		start();
		assertEquals(50, AppState.speedLimit);

		// 60 is over the 50 limit, so the text turns red, the warning shows and the alert timer
		// starts.
		act.speedSeekBar.setProgress(60);
		assertEquals("60", act.userSpeedText.getText().toString());
		assertEquals(color(R.color.red), act.userSpeedText.getCurrentTextColor());
		assertEquals(act.getString(R.string.msg_warning_user_speed), act.warningText.getText().toString());
		// Keeps a reference so the test can check that a further change within overspeed reuses
		// the same timer.
		Timer alert = act.userSpeedTimer;
		assertNotNull(alert);
		// "immediatement": the first run beeps at once, the next one 8 s later announces 50
		await("beep", 2000, () -> started(act.speedPlayer));
		await("announcement", 12000, () -> shadowOf(act.m30Player).getSourceResId() == R.raw.m50kmh
				&& started(act.m30Player));
		act.speedSeekBar.setProgress(62);
		assertSame(alert, act.userSpeedTimer);

		act.speedSeekBar.setProgress(40);
		// The cancellation runs on the main looper, so idling is needed before the timer reads
		// null.
		shadowOf(act.getMainLooper()).idle();
		assertNull(act.userSpeedTimer);
		assertEquals("", act.warningText.getText().toString());
		assertEquals(color(R.color.green), act.userSpeedText.getCurrentTextColor());
	}

	@Test
	public void speedHeldInAnotherEnabledBandSwitchesTheLimit() throws Exception {
		start();
		// With the limit at 50, holding 70 starts the countdown toward the 70 band.
		act.speedSeekBar.setProgress(70);
		assertEquals(View.VISIBLE, act.timerLayout.getVisibility());
		assertEquals(R.drawable.limit70, res(act.timerSpeedLimitImage));

		await("limit 70", 15000, () -> AppState.speedLimit == 70);
		// the countdown slides away, then the new sign shows and is announced
		await("new sign", 5000, () -> res(act.speedLimitImage) == R.drawable.limit70);
		assertEquals(View.INVISIBLE, act.timerLayout.getVisibility());
		assertEquals(View.INVISIBLE, act.timerProgressBar.getVisibility());
		// The same player is used for the bipal announcement of the new limit.
		assertEquals(R.raw.bipal, shadowOf(act.wal30Player).getSourceResId());
		assertTrue(started(act.wal30Player));
	}

	@Test
	public void speedInsideAZoneUsesFixedColoursAndZoomsTheSignAbove110() throws Exception {
		start();
		// 300 m is in the alert stage. The test waits until the detected sound has finished so the
		// speed sound can start.
		act.distanceSeekBar.setProgress(300);
		await("detected sound", 2000, () -> act.detectedPlayed && !act.alertPlaying);

		// 120 is at least 110, so the text is red and the sign zooms. The speed sound starts at
		// once because nothing else is playing.
		act.speedSeekBar.setProgress(120);
		assertEquals("120", act.userSpeedText.getText().toString());
		assertEquals(color(R.color.red), act.userSpeedText.getCurrentTextColor());
		assertNotNull(act.radarSpeedLimitImage.getAnimation());
		assertTrue(act.alertPlaying);
		assertTrue(started(act.speedPlayer));
		// the zone's repeating task (1 s after the detected sound, then every 8 s) plays it again
		await("speed sound end", 2000, () -> !act.alertPlaying);
		await("repeat", 10000, () -> shadowOf(act.speedPlayer).getState() == State.STARTED);

		// 100 falls in the orange band from 90 to 109, and the zoom stops below 111.
		act.speedSeekBar.setProgress(100);
		assertEquals(color(R.color.bg_orange), act.userSpeedText.getCurrentTextColor());
		assertNull(act.radarSpeedLimitImage.getAnimation());
	}

	@Test
	public void distanceBarWalksThroughAlertPanelZoneMapAndBack() throws Exception {
		AppState.nearestRadar = AppState.radars.get(0);
		start();
		act.distanceSeekBar.setProgress(450);
		assertEquals(View.VISIBLE, act.radarAlertLayout.getVisibility());
		assertEquals(View.GONE, act.speedRegulatorLayout.getVisibility());
		assertEquals("450", act.radarDistanceText.getText().toString());
		assertEquals("Attention zone dangereuse en approche!", act.warningText.getText().toString());
		assertTrue(act.detectedPlayed && act.alertPlaying);

		// the 500 m sound waits for the detected sound: SoundPlayTask plays it 2 s later
		act.distanceSeekBar.setProgress(400);
		// At 400 m the flag is not yet set, because the 500 m sound is held back behind the
		// detected one.
		assertFalse(act.limit500Played);
		await("500 m sound", 5000, () -> act.limit500Played && !act.alertPlaying);

		// At 150 m the coming sound starts at once, since the 500 m sound has already ended.
		act.distanceSeekBar.setProgress(150);
		assertTrue(act.comingPlayed);
		assertTrue(started(act.comingPlayer));

		act.distanceSeekBar.setProgress(600);
		assertEquals(View.VISIBLE, act.radarDrawZoneLayout.getVisibility());
		assertEquals(View.GONE, act.radarAlertLayout.getVisibility());
		// the radar is drawn on a copy of the map
		ImageView map = act.findViewById(R.id.home_linear_layout_radar_draw_zone_alert_img);
		// The map drawable is not created from the detector resource, because the radar is drawn
		// on a new bitmap.
		assertNotEquals(R.drawable.detector, shadowOf(map.getDrawable()).getCreatedFromResId());

		act.distanceSeekBar.setProgress(1000);
		// Beyond the detection distance the regulator returns. The zone timer is cancelled and all
		// played flags reset.
		shadowOf(act.getMainLooper()).idle();
		assertEquals(View.VISIBLE, act.speedRegulatorLayout.getVisibility());
		assertEquals(View.GONE, act.radarDrawZoneLayout.getVisibility());
		assertEquals(View.VISIBLE, act.alertLockImage.getVisibility());
		// The limit sign shows 50 again once the zone is left.
		assertEquals(R.drawable.limit50, shadowOf(act.alertLimitImage.getDrawable()).getCreatedFromResId());
		assertNull(act.zoneTimer);
		assertFalse(act.detectedPlayed || act.limit500Played || act.comingPlayed);
	}

	@Test
	public void lockGpsBarsOptionsAndBack() throws Exception {
		start();
		act.alertLimitImage.performClick();
		assertTrue(AppState.speedLimitLocked);
		assertEquals(R.drawable.lock, res(act.alertLockImage));
		assertEquals(View.VISIBLE, act.greenBorderImage.getVisibility());
		act.alertLockImage.performClick();
		assertFalse(AppState.speedLimitLocked);
		assertEquals(R.drawable.unlock, res(act.alertLockImage));
		assertEquals(View.GONE, act.greenBorderImage.getVisibility());

		// The button text toggles, reading "GPS ON" after the first click and "GPS OFF" after the
		// second.
		act.disableGpsButton.performClick();
		assertEquals("GPS ON", act.disableGpsButton.getText().toString());
		act.disableGpsButton.performClick();
		assertEquals("GPS OFF", act.disableGpsButton.getText().toString());

		View barsButton = act.findViewById(R.id.home_butt_test);
		// This button toggles both bars between GONE and VISIBLE.
		barsButton.performClick();
		assertEquals(View.GONE, act.speedSeekBar.getVisibility());
		assertEquals(View.GONE, act.distanceSeekBar.getVisibility());
		barsButton.performClick();
		assertEquals(View.VISIBLE, act.speedSeekBar.getVisibility());
		assertEquals(View.VISIBLE, act.distanceSeekBar.getVisibility());

		act.findViewById(R.id.home_butt_option).performClick();
		assertEquals(OptionsActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// Back finishes this screen directly; no quit dialog is shown.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(act.isFinishing());
	}
}
