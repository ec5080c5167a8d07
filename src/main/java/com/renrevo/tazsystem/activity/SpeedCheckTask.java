package com.renrevo.tazsystem.activity;

import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

/**
 * Each run starts at most one sound, chosen from camera distance and speed. isSoundPlaying keeps
 * sounds from overlapping.
 */
final class SpeedCheckTask extends TimerTask {
	
	/**
	 * Regulator variable for invoking the correct speed alert within the SpeedCheckTask object.
	 */
	private int tickCount = 0;
	
	/**
	 * Reference to the parent activity.
	 */
	HomeRegulatorActivity activity;

	/**
	 * Constructor
	 * @param activity Reference to the parent, i.e. HomeRegulatorActivity object.
	 */
	SpeedCheckTask(HomeRegulatorActivity activity) {
		this.activity = activity;
	}

	/**
	 * Speed is converted to km/h, then cut to whole km/h: 13.9 m/s becomes 50. A distance of
	 * exactly 200, or a speed equal to the limit, matches no branch.
	 */
	@Override
	public final void run() {
		
		/* The first statement covers the user being within 200 metres of the camera and above the speed limit,
		 * the second the user being within 200 metres of the camera and below the speed limit, and the third
		 * the user being above the speed limit while still more than 200 metres from the camera.
		 */

		if ( (AppState.nearestRadarDistance < 200) && (((int) (AppState.currentLocation.getSpeed() * 3.6) ) > AppState.nearestRadar.getSpeedLimit()) && !activity.isSoundPlaying ) {
			// On even ticks, once comingAlertPlayed is set, the coming sound plays; otherwise the
			// speed sound plays.
			if ((tickCount % 2 == 0) && activity.comingAlertPlayed) {
				// Set before start so a later tick cannot overlap before the completion listener
				// clears it.
				activity.isSoundPlaying = true;
				activity.comingSound.start();
				activity.comingSound.setOnCompletionListener(new SpeedCheckFirstCompletion(this));
			} else {
				if (!activity.isSoundPlaying) {
					activity.isSoundPlaying = true;
					activity.speedSound.start();
					activity.speedSound.setOnCompletionListener(new SpeedCheckSecondCompletion(this));
				}
			}
		} else if ( (AppState.nearestRadarDistance < 200) && (((int) (AppState.currentLocation.getSpeed() * 3.6)) < AppState.nearestRadar.getSpeedLimit()) ) {
			if (!activity.isSoundPlaying) {
				activity.isSoundPlaying = true;
				activity.comingSound.start();
				activity.comingSound.setOnCompletionListener(new SpeedCheckThirdCompletion(this));
			}
		} else if ( (((int) (AppState.currentLocation.getSpeed() * 3.6)) > AppState.nearestRadar.getSpeedLimit()) && (AppState.nearestRadarDistance > 200) ) {
			if (!activity.isSoundPlaying) {
				activity.isSoundPlaying = true;
				activity.speedSound.start();
				activity.speedSound.setOnCompletionListener(new SpeedCheckFourthCompletion(this));
			}
		}
		
		// Counts every run, including silent ones, so even and odd follow timer ticks.
		tickCount++;
	
	}

}
