package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

/**
 * Repeats the speed alert while speed stays at or above AppState.speedLimit, alternating a tone
 * with the band's voice or bip sound.
 */
final class SpeedAlertTask extends TimerTask {
	
	/**
	 * Regulator variable for invoking the correct speed alert within the runnable object.
	 */
	private int tickCount = 0;
	
	/**
	 * Reference to the parent activity. This is required to be able to do UI updates from this worker
	 * decoupled TimerTask object.
	 */
	HomeRegulatorActivity activity;
	
	/**
	 * Constructor
	 * @param activity Reference to the parent, i.e. HomeRegulatorActivity object.
	 */
	SpeedAlertTask(HomeRegulatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		// The alerts stop once the maximum number of iterations is reached or the speed drops below the speed band.
		
		// Stops at tickCount == alertDuration / 5, e.g. a period of 60 gives 12 ticks, or
		// once untruncated km/h falls below the band. The return skips the increment, so later
		// runs stop again. A period of -1 ("infinie") has no tick limit.
		if ((AppState.alertDuration != -1 && tickCount == (AppState.alertDuration / 5)) || ((AppState.currentLocation.getSpeed() * 3.6) < AppState.speedLimit)) {
			activity.handler.sendEmptyMessage(9);
			AppState.speedAlertPaused = true;
			return;
		} else if ( (tickCount % 2) == 0 && (!activity.isSoundPlaying) ) {
			// Set before start so the next tick cannot overlap; SpeedAlertToneCompletion clears
			// it.
			activity.isSoundPlaying = true;
			activity.speedSound.start();
			activity.speedSound.setOnCompletionListener(new SpeedAlertToneCompletion(this));
		} else {
			int speedLimit = AppState.speedLimit;
			// The last announcement's player, released below once replaced, unless it still plays
			MediaPlayer previous = activity.sound30kmh;
			// Only bands 30, 50, 70, 80, 90, 100, 110 and 130 have sounds; any other value plays
			// nothing.
			switch (speedLimit) {
			case 30:
				// Silenced skips both creating and playing the announcement.
				if (!AppState.soundNone) {
					// soundBeep wins over the voices; with none set, sound30kmh keeps its previous
					// player.
					if (AppState.soundBeep) {
						// Every band reuses the sound30kmh field, replaced by a new player on each
						// announcing tick.
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.bipspeed);
					} else if (AppState.soundMaleVoice) { // Man voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.m30kmh);
					} else if (AppState.soundFemaleVoice) { // Woman voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.w30kmh);
					}						
					// Starts only when idle; the band's completion listener clears the flag.
					if (!activity.isSoundPlaying) {
						activity.isSoundPlaying = true;
						activity.sound30kmh.start();
						activity.sound30kmh.setOnCompletionListener(new SpeedAlert30Completion(this));
					}
				}
				break;
			// Bands 50 to 130 repeat these steps with their own recordings and completion
			// listener.
			case 50:
				if (!AppState.soundNone) {
					if (AppState.soundBeep) { // Bip mode
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.bipspeed);
					} else if (AppState.soundMaleVoice) { // Man voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.m50kmh);
					} else if (AppState.soundFemaleVoice) { // Woman voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.w50kmh);
					}						
					if (!activity.isSoundPlaying) {
						activity.isSoundPlaying = true;
						activity.sound30kmh.start();
						activity.sound30kmh.setOnCompletionListener(new SpeedAlert50Completion(this));
					}
				}
				break;			
			case 70:
				if (!AppState.soundNone) {
					if (AppState.soundBeep) {
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.bipspeed);
					} else if (AppState.soundMaleVoice) { // Man voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.m70kmh);
					} else if (AppState.soundFemaleVoice) { // Woman voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.w70kmh);
					}	
					if (!activity.isSoundPlaying) {
						activity.isSoundPlaying = true;
						activity.sound30kmh.start();
						activity.sound30kmh.setOnCompletionListener(new SpeedAlert70Completion(this));
					}
				}
				break;
			case 80:
				if (!AppState.soundNone) {
					if (AppState.soundBeep) {
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.bipspeed);
					} else if (AppState.soundMaleVoice) { // Man voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.m80kmh);
					} else if (AppState.soundFemaleVoice) { // Woman voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.w80kmh);
					}
					if (!activity.isSoundPlaying) {
						activity.isSoundPlaying = true;
						activity.sound30kmh.start();
						activity.sound30kmh.setOnCompletionListener(new SpeedAlert80Completion(this));
					}
				}
				break;
			case 90:
				if (!AppState.soundNone) {
					if (AppState.soundBeep) {
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.bipspeed);
					} else if (AppState.soundMaleVoice) { // Man voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.m90kmh);
					} else if (AppState.soundFemaleVoice) { // Woman voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.w90kmh);
					}	
					if (!activity.isSoundPlaying) {
						activity.isSoundPlaying = true;
						activity.sound30kmh.start();
						activity.sound30kmh.setOnCompletionListener(new SpeedAlert90Completion(this));
					}
				}
				break;	
			case 100:
				if (!AppState.soundNone) {
					if (AppState.soundBeep) {
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.bipspeed);
					} else if (AppState.soundMaleVoice) { // Man voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.m100kmh);
					} else if (AppState.soundFemaleVoice) { // Woman voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.w100kmh);
					}		
					if (!activity.isSoundPlaying) {
						activity.isSoundPlaying = true;
						activity.sound30kmh.start();
						activity.sound30kmh.setOnCompletionListener(new SpeedAlert100Completion(this));
					}
				}
				break;	
			case 110:
				if (!AppState.soundNone) {
					if (AppState.soundBeep) {
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.bipspeed);
					} else if (AppState.soundMaleVoice) { // Man voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.m110kmh);
					} else if (AppState.soundFemaleVoice) { // Woman voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.w110kmh);
					}		
					if (!activity.isSoundPlaying) {
						activity.isSoundPlaying = true;
						activity.sound30kmh.start();
						activity.sound30kmh.setOnCompletionListener(new SpeedAlert110Completion(this));
					}
				}
				break;			
			// 130 follows 110 directly; a band of 120 matches no case.
			case 130:
				if (!AppState.soundNone) {
					if (AppState.soundBeep) {
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.bipspeed);
					} else if (AppState.soundMaleVoice) { // Man voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.m130kmh);
					} else if (AppState.soundFemaleVoice) { // Woman voice
						activity.sound30kmh = MediaPlayer.create(activity, R.raw.w130kmh);
					}		
					if (!activity.isSoundPlaying) {
						activity.isSoundPlaying = true;
						activity.sound30kmh.start();
						activity.sound30kmh.setOnCompletionListener(new SpeedAlert130Completion(this));
					}
				}
				break;							
			}
			if (previous != null && previous != activity.sound30kmh && !previous.isPlaying()) {
				previous.release();
			}
		}
		// Reached only on runs that do not stop.
		tickCount++;
		}
	
	}
