/*
 * Drives a repeating beeped or spoken overspeed alert for HomeRegulatorActivityTest. Each run
 * checks userSpeed against AppState.speedLimit and the remaining tick budget; while both hold,
 * even ticks with no sound playing start the shared speedPlayer, and other ticks build a new
 * player for the current limit in activity.m30Player, picked from the AppState sound flags. The
 * activity's alertPlaying flag gates runs: it is set when a sound starts and cleared by that
 * player's completion listener, so a run finding it true starts nothing. When the check fails, the
 * task sends message 9 and marks the alert paused.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

final class SpeedAlertTask2 extends TimerTask {

    /**
     * Counts the runs that passed the check. The alert ends when it equals alertDuration/5,
     * so a period of 30 ends at tick 6, and 45 ends at 9 because integer division drops the
     * remainder.
     */
    private int tick = 0;

    /**
     * Package-private so the completion listeners can reach activity.alertPlaying through the task
     * they are given.
     */
    HomeRegulatorActivityTest activity;

    /**
     * tick starts at 0, so the first run takes the beep branch if nothing is playing.
     */
    SpeedAlertTask2(HomeRegulatorActivityTest regao) {
        activity = regao;
    }

    /**
     * Worked run with alertDuration 30, speed above the limit and no overlaps: ticks 0, 2, 4 beep,
     * ticks 1, 3, 5 announce, and the seventh run finds tick 6 equal to 30/5 and goes to the else
     * branch. tick is not reset there, so every later run also goes there. If userSpeed drops
     * below the limit and later rises again, counting resumes from the same tick. An alertDuration
     * of 0 gives a budget of 0, so the first run already lands in the else branch.
     */
    @Override
    public final void run() {
        // Either condition failing sends control to the else branch: the tick budget is used up,
        // or userSpeed is below speedLimit. A duration of -1 ("infinie") has no budget: -1/5 is 0.
        if ((AppState.alertDuration == -1 || tick != AppState.alertDuration/5) && activity.userSpeed >= AppState.speedLimit) {
            // even ticks play the beep, odd ticks announce the current limit
            if (tick % 2 == 0 && !activity.alertPlaying) {
                // Set before start() so that a run arriving before playback ends sees the gate
                // closed.
                activity.alertPlaying = true;
                // speedPlayer is the same object on every beep tick; it is started again rather
                // than created anew.
                activity.speedPlayer.start();
                // A fresh BipCompletionListener is attached each time; it only clears alertPlaying
                // when the beep ends.
                activity.speedPlayer.setOnCompletionListener(new BipCompletionListener(this));
            } else {
                // This branch also runs on an even tick while a sound is still playing. Then a
                // player is created below, but start() is skipped because alertPlaying is still
                // true.
                // The last announcement's player, released below once replaced, unless it still plays
                MediaPlayer previous = activity.m30Player;

                // Only the eight limits 30, 50, 70, 80, 90, 100, 110 and 130 have a case. Any
                // other limit, such as 60, matches nothing: no player is created, m30Player stays
                // equal to previous, and the tick still advances.
                switch (AppState.speedLimit) {
                    case 30:
                        // With soundNone set no player is created or started, but the run still
                        // counts as an announcement tick.
                        if (!AppState.soundNone) {
                            if ( AppState.soundBeep) {
                                // Every limit reuses the m30Player field, so each case replaces
                                // the previous player reference. soundBeep takes precedence over
                                // both voice flags when several are set.
                                activity.m30Player = MediaPlayer.create(activity, R.raw.bipspeed);
                            } else if (AppState.soundMaleVoice) {
                                // Male and female voice clips are specific to the limit, while the
                                // beep clip is shared by every case.
                                activity.m30Player = MediaPlayer.create(activity, R.raw.m30kmh);
                            } else if (AppState.soundFemaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.w30kmh);
                            }
                            // When a sound is still playing, the new player sits in m30Player
                            // unstarted and without a listener; alertPlaying is cleared later by
                            // the listener of the sound already playing.
                            if (!activity.alertPlaying) {
                                activity.alertPlaying = true;
                                activity.m30Player.start();
                                // Each limit has its own listener class, but every one only sets
                                // alertPlaying back to false.
                                activity.m30Player.setOnCompletionListener(new Speed30CompletionListener(this));
                            }
                        }
                        break;

                    case 50:
                        if (!AppState.soundNone) {
                            if ( AppState.soundBeep ) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.bipspeed);
                            } else if (AppState.soundMaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.m50kmh);
                            } else if (AppState.soundFemaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.w50kmh);
                            }
                            if ( !activity.alertPlaying) {
                                activity.alertPlaying = true;
                                activity.m30Player.start();
                                activity.m30Player.setOnCompletionListener(new Speed50CompletionListener(this));
                            }
                        }
                        break;

                    case 70:
                        if (!AppState.soundNone) {
                            if ( AppState.soundBeep ) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.bipspeed);
                            } else if (AppState.soundMaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.m70kmh);
                            } else if (AppState.soundFemaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.w70kmh);
                            }
                            if ( !activity.alertPlaying) {
                                activity.alertPlaying = true;
                                activity.m30Player.start();
                                activity.m30Player.setOnCompletionListener(new Speed70CompletionListener(this));
                            }
                        }
                        break;

                    case 80:
                        if (!AppState.soundNone) {
                            if ( AppState.soundBeep ) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.bipspeed);
                            } else if (AppState.soundMaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.m80kmh);
                            } else if (AppState.soundFemaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.w80kmh);
                            }
                            if ( !activity.alertPlaying) {
                                activity.alertPlaying = true;
                                activity.m30Player.start();
                                activity.m30Player.setOnCompletionListener(new Speed80CompletionListener(this));
                            }
                        }
                        break;

                    case 90:
                        if (!AppState.soundNone) {
                            if ( AppState.soundBeep ) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.bipspeed);
                            } else if (AppState.soundMaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.m90kmh);
                            } else if (AppState.soundFemaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.w90kmh);
                            }
                            if ( !activity.alertPlaying) {
                                activity.alertPlaying = true;
                                activity.m30Player.start();
                                activity.m30Player.setOnCompletionListener(new Speed90CompletionListener(this));
                            }
                        }
                        break;

                    case 100:
                        if (!AppState.soundNone) {
                            if ( AppState.soundBeep ) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.bipspeed);
                            } else if (AppState.soundMaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.m100kmh);
                            } else if (AppState.soundFemaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.w100kmh);
                            }
                            if ( !activity.alertPlaying) {
                                activity.alertPlaying = true;
                                activity.m30Player.start();
                                activity.m30Player.setOnCompletionListener(new Speed100CompletionListener(this));
                            }
                        }
                        break;

                    case 110:
                        if (!AppState.soundNone) {
                            if ( AppState.soundBeep ) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.bipspeed);
                            } else if (AppState.soundMaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.m110kmh);
                            } else if (AppState.soundFemaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.w110kmh);
                            }
                            if ( !activity.alertPlaying) {
                                activity.alertPlaying = true;
                                activity.m30Player.start();
                                activity.m30Player.setOnCompletionListener(new Speed110CompletionListener(this));
                            }
                        }
                        break;

                    // Case 130 follows case 110 directly; a limit of 120 has no case and takes the
                    // no-match path described at the switch.
                    case 130:
                        if (!AppState.soundNone) {
                            if ( AppState.soundBeep ) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.bipspeed);
                            } else if (AppState.soundMaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.m130kmh);
                            } else if (AppState.soundFemaleVoice) {
                                activity.m30Player = MediaPlayer.create(activity, R.raw.w130kmh);
                            }
                            if ( !activity.alertPlaying) {
                                activity.alertPlaying = true;
                                activity.m30Player.start();
                                activity.m30Player.setOnCompletionListener(new Speed130CompletionListener(this));
                            }
                        }
                        break;
                }
                // The null test covers an m30Player that was null before this run. The identity
                // test keeps the player in use when the switch created nothing, as with soundNone
                // or an unmatched limit, since releasing it would leave m30Player pointing at a
                // released player.
                if (previous != null && previous != activity.m30Player && !previous.isPlaying()) {
                    previous.release();
                }
            }
            // Incrementing after either branch makes parity alternate: if tick 0 finds a sound
            // still playing it falls to the announce branch, tick 1 then takes the announce branch
            // again, and the beep waits until tick 2.
            tick++;
        } else {
            // Sent on each run that fails the check, so repeated runs past the budget send it
            // again each time.
            activity.messageHandler.sendEmptyMessage(9);
            // Nothing in this class resets speedAlertPaused to false.
            AppState.speedAlertPaused = true;

        }
    }
}
