package com.renrevo.tazsystem.activity;

import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

/**
 * Advances the progress bar while the speed stays within the 30 km/h band.
 */
final class SpeedBand30ProgressTask extends TimerTask {
	
	/**
	 * Reference to the parent HomeRegulatorActivity object.
	 */
	private HomeRegulatorActivity activity;
	
	/**
	 * Constructor
	 * @param activity Reference to the parent, i.e. HomeRegulatorActivity object.
	 */
	SpeedBand30ProgressTask(HomeRegulatorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {

		// The speed band is set once the speed has stayed within it for 20 ticks.
		// Speed from 25 to 35 km/h inclusive adds one to nearbyCount per tick, up to 20.
		if ( ((AppState.currentLocation.getSpeed() * 3.6) <= 35 )
				&& ((AppState.currentLocation.getSpeed() * 3.6) >= 25) && (activity.nearbyCount <= 19) )  {
			// Increment and repeat
			activity.nearbyCount++;
			activity.timerProgressBar.setProgress(activity.nearbyCount);
		} else if (activity.nearbyCount == 20) {
			// Once nearbyCount is 20, every run sends message 8, in range or not. Leaving the
			// range earlier sends message 7.
			AppState.speedLimit = 30;
			activity.handler.sendEmptyMessage(8);
		} else {
			activity.handler.sendEmptyMessage(7);
		}
	}

}
