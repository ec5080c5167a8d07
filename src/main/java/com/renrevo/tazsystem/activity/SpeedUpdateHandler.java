/*
 * Turns numbered messages into screen and sound updates for the regulator activity it holds,
 * reading the live location, nearest radar and settings from AppState at handling time. Message 2
 * shows the current speed in km/h, coloured against the radar limit or the chosen limit; 3, 5 and
 * 6 show, animate and dismiss the radar alert. Messages 7 and 8 close the speed timer, 9 cancels
 * the user-speed timer, and 10 and 11 redraw the chosen limit, with 11 also playing a beep or
 * voice clip. Sound state is shared with the completion listeners through activity.alertPlaying,
 * set true just before a clip starts and cleared by its listener when the clip ends. Messages run
 * one at a time on the handler's looper thread, and any other code is ignored.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

/**
 * Each message carries only its what code, so every input comes from AppState and the activity's
 * fields as they stand when the message is handled.
 */
final class SpeedUpdateHandler extends Handler
{
  /**
   * Package-private so the completion listeners can reach it as handler.activity and clear
   * alertPlaying; every view, flag and timer changed below lives on this object.
   */
  HomeRegulatorActivityTest activity;

  /**
   * Uses the no-argument Handler constructor, which binds to the Looper of the creating thread;
   * handleMessage touches views, so it must run on the thread that created them.
   */
  SpeedUpdateHandler(HomeRegulatorActivityTest paramHomeRegulatorActivityTest)
  {
      this.activity = paramHomeRegulatorActivityTest;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
        // Example: getSpeed() of 13.9 m/s gives about 50.04 and shows 50; the int cast truncates,
        // so 13.8 m/s (49.68) shows 49, and the same truncated value drives the colour checks
        // below.
        case 2: {
            // Location speed is in m/s; multiplying by 3.6 gives km/h
            final String speedStr = String.valueOf((int) (AppState.currentLocation.getSpeed() * 3.6));
            activity.userSpeedText.setText(speedStr);

            // With a nearest radar the colour follows only that radar's limit: red when the km/h
            // value is strictly above it, green otherwise, with no orange band.
            if (AppState.nearestRadar != null) {
                if (AppState.nearestRadar.getSpeedLimit() < (int) (AppState.currentLocation.getSpeed() * 3.6)) {
                    activity.userSpeedText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.red));
                } else {
                    activity.userSpeedText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.green));
                }
            } else {
                // Without a radar, AppState.speedLimit sets three bands that cover every integer
                // speed; with a limit of 50, speeds up to 47 are green, 48 to 50 orange and 51 or
                // more red.
                if ((int) (AppState.currentLocation.getSpeed() * 3.6) <= AppState.speedLimit - 3) {
                    activity.userSpeedText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.green));
                } else if ((int) (AppState.currentLocation.getSpeed() * 3.6) <= AppState.speedLimit && (int) (AppState.currentLocation.getSpeed() * 3.6) >= AppState.speedLimit - 2) {
                    activity.userSpeedText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.bg_orange));
                } else if ((int) (AppState.currentLocation.getSpeed() * 3.6) > AppState.speedLimit) {
                    activity.userSpeedText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.red));
                }
            }
            break;
        }
        case 3: {
            // The layouts are swapped only while the alert layout is GONE, so repeated 3 messages
            // leave both layouts as they are once the alert is up.
            if (activity.radarAlertLayout.getVisibility() == View.GONE) {
                activity.radarAlertLayout.setVisibility(View.VISIBLE);
                activity.speedRegulatorLayout.setVisibility(View.GONE);
            }
            // The 500 check comes first, so the danger message wins even when detectionDistance
            // is above 500. At or beyond both thresholds, the previous text and colour stay.
            if (AppState.nearestRadarDistance < 500) {
                activity.warningText.setText(activity.getString(R.string.msg_warning_danger_in));
                activity.warningText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.red));
            } else if (AppState.nearestRadarDistance < AppState.detectionDistance) {
                activity.warningText.setText(activity.getString(R.string.msg_warning_user_speed));
                activity.warningText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.black));
            }

            // The distance is recomputed from the live location and truncated to whole metres. It
            // is separate from AppState.nearestRadarDistance used above.
            int distance = (int) AppState.currentLocation.distanceTo(AppState.nearestRadar.getLocation());
            // Bands on the truncated metres: 0 (for example 0.7 m) shows 0 and keeps the last
            // colour, 1 to 500 is red, 501 to 1500 is white, and above 1500 the text >1500 keeps
            // the last colour; for example, 1234.9 m shows 1234 in white.
            if (distance == 0) {
                activity.radarDistanceText.setText("0");
            } else if (distance <= 500) {
                activity.radarDistanceText.setText(distance + "");
                activity.radarDistanceText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.red));
            } else if (distance <= 1500) {
                activity.radarDistanceText.setText(distance + "");
                activity.radarDistanceText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.white));
            } else {
                activity.radarDistanceText.setText(">1500");
            }
            break;
        }
        case 5:
            // Runs only while the seek bar is past 110; at 110 or below this message changes
            // nothing, not even the limit images.
            if (activity.speedSeekBar.getProgress() > 110) {
                // Over the radar limit means the truncated km/h strictly exceeds the cast limit;
                // with a limit of 50, 50.9 km/h gives 50 - 50 = 0 and counts as within.
                if ((int) (AppState.currentLocation.getSpeed() * 3.6) - ((int) AppState.nearestRadar.getSpeedLimit()) > 0) {
                    // zoomActive marks that the zoom is already attached for this over-speed
                    // spell, so the animation and sound start once per spell rather than on every
                    // message; it is set true after this block so the first pass still enters it.
                    if (!activity.zoomActive) {
                        activity.radarSpeedLimitImage.setAnimation(activity.zoomAnimation);
                        // The sound also needs no clip running and detectedPlayed true; message 6
                        // clears detectedPlayed.
                        if (!activity.alertPlaying) {
                            if (activity.detectedPlayed) {
                                // The flag is raised before start(), so a later message during
                                // playback skips the sound; LimitAnimationCompletionListener
                                // clears it when the clip ends.
                                activity.alertPlaying = true;
                                activity.speedPlayer.start();
                                activity.speedPlayer.setOnCompletionListener(new LimitAnimationCompletionListener(this));
                            }
                        }
                    }
                    activity.zoomActive = true;
                } else {
                    // Back at or under the limit: resetting zoomActive lets the next overrun
                    // attach the zoom and sound again.
                    activity.zoomActive = false;
                    activity.radarSpeedLimitImage.clearAnimation();
                }
                // Both the radar limit image and the alert image follow the radar's limit; only
                // 30, 50, 70, 80, 90, 100, 110 and 130 have drawables here, and any other value
                // leaves both images unchanged.
                switch ((int) AppState.nearestRadar.getSpeedLimit()) {
                    case 30:
                        activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit30);
                        activity.alertLimitImage.setImageResource(R.drawable.limit30);
                        break;
                    case 50:
                        activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit50);
                        activity.alertLimitImage.setImageResource(R.drawable.limit50);
                        break;
                    case 70:
                        activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit70);
                        activity.alertLimitImage.setImageResource(R.drawable.limit70);
                        break;
                    case 80:
                        activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit80);
                        activity.alertLimitImage.setImageResource(R.drawable.limit80);
                        break;
                    case 90:
                        activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit90);
                        activity.alertLimitImage.setImageResource(R.drawable.limit90);
                        break;
                    case 100:
                        activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit100);
                        activity.alertLimitImage.setImageResource(R.drawable.limit100);
                        break;
                    case 110:
                        activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit110);
                        activity.alertLimitImage.setImageResource(R.drawable.limit110);
                        break;
                    case 130:
                        activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit130);
                        activity.alertLimitImage.setImageResource(R.drawable.limit130);
                        break;
                }
            }
            break;
        case 6: {
            // Dismisses the radar alert and returns to the regulator view, restoring the warning
            // text, its colour, the speed colour and the warning image.
            activity.radarAlertLayout.setVisibility(View.GONE);
            activity.radarDrawZoneLayout.setVisibility(View.GONE);
            activity.speedRegulatorLayout.setVisibility(View.VISIBLE);
            activity.warningText.setText("");
            activity.warningText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.black));
            activity.userSpeedText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.green));
            activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.warning);
            activity.radarSpeedLimitImage.clearAnimation();
            // Clears the per-radar sound flags so the next radar starts fresh; detectedPlayed
            // gates the over-limit sound in message 5.
            activity.detectedPlayed = false;
            activity.limit500Played = false;
            activity.comingPlayed = false;
            // cancel() stops the timer, purge() drops its cancelled tasks, and nulling the field
            // makes later null checks see no timer, so a repeated 6 message skips this block.
            if (activity.zoneTimer != null) {
                activity.zoneTimer.cancel();
                activity.zoneTimer.purge();
                activity.zoneTimer = null;
            }
            break;
        }
        case 7:
            // Closes the speed timer display at once, without the slide animation that message 8
            // plays, and resets speedHold to 0.
            this.activity.timerLayout.setVisibility(View.INVISIBLE);
            this.activity.timerTranslucentLayout.setVisibility(View.INVISIBLE);
            this.activity.timerSpeedLimitImage.clearAnimation();
            this.activity.speedHold = 0;
            // The same cancel, purge and null sequence as zoneTimer above, applied to speedTimer.
            if (this.activity.speedTimer != null) {
                this.activity.speedTimer.cancel();
                this.activity.speedTimer.purge();
                this.activity.speedTimer = null;
            }
            break;
        case 8: {
            // sendEmptyMessage only enqueues what=9 on messageHandler; whatever that handler does
            // with it runs later, not inside this call.
            this.activity.messageHandler.sendEmptyMessage(9);
            this.activity.timerProgressBar.setVisibility(View.INVISIBLE);
            this.activity.timerSpeedLimitImage.clearAnimation();
            this.activity.speedLimitImage.clearAnimation();
            // Slides timerLayout out with translateAnimation instead of hiding it outright as
            // message 7 does.
            this.activity.timerLayout.startAnimation(this.activity.translateAnimation);
            this.activity.speedHold = 0;
            if (this.activity.speedTimer != null) {
                this.activity.speedTimer.cancel();
                this.activity.speedTimer.purge();
                this.activity.speedTimer = null;
            }
            break;
        }
        case 9:
            // The limit animation is cleared only when the truncated km/h is strictly below the
            // chosen limit; at exactly 50 with a limit of 50 it keeps running.
            if ((int) (AppState.currentLocation.getSpeed() * 3.6) < AppState.speedLimit) {
                this.activity.speedLimitImage.clearAnimation();
            }
            this.activity.warningText.setText("");
            // Cancels and drops only userSpeedTimer; speedTimer and zoneTimer are left running.
            if (this.activity.userSpeedTimer != null) {
                this.activity.userSpeedTimer.cancel();
                this.activity.userSpeedTimer.purge();
                this.activity.userSpeedTimer = null;
            }
            break;
        case 10:
            // Redraws the chosen limit without sound; the lock image always becomes visible, and
            // the green border shows only while AppState.speedLimitLocked is true.
            activity.alertLockImage.setVisibility(View.VISIBLE);
            if (AppState.speedLimitLocked) {
                activity.alertLockImage.setBackgroundResource(R.drawable.lock);
                activity.greenBorderImage.setVisibility(View.VISIBLE);
            } else {
                activity.alertLockImage.setBackgroundResource(R.drawable.unlock);
                activity.greenBorderImage.setVisibility(View.GONE);
            }
            activity.timerLayout.setVisibility(View.INVISIBLE);
            activity.timerTranslucentLayout.setVisibility(View.INVISIBLE);
            // The same limit-to-drawable table as message 5, but driven by AppState.speedLimit and
            // applied to speedLimitImage; unlisted values keep the old images.
            switch (AppState.speedLimit) {
                case 30:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit30);
                    activity.alertLimitImage.setImageResource(R.drawable.limit30);
                    break;
                case 50:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit50);
                    activity.alertLimitImage.setImageResource(R.drawable.limit50);
                    break;
                case 70:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit70);
                    activity.alertLimitImage.setImageResource(R.drawable.limit70);
                    break;
                case 80:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit80);
                    activity.alertLimitImage.setImageResource(R.drawable.limit80);
                    break;
                case 90:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit90);
                    activity.alertLimitImage.setImageResource(R.drawable.limit90);
                    break;
                case 100:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit100);
                    activity.alertLimitImage.setImageResource(R.drawable.limit100);
                    break;
                case 110:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit110);
                    activity.alertLimitImage.setImageResource(R.drawable.limit110);
                    break;
                case 130:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit130);
                    activity.alertLimitImage.setImageResource(R.drawable.limit130);
                    break;
            }
            // Returning ends handling just as break would, since nothing follows the outer switch.
            return;
        case 11:
            // Redraws the chosen limit like message 10 but leaves the lock icon and border alone,
            // and announces the limit with a sound.
            activity.timerLayout.setVisibility(View.INVISIBLE);
            activity.timerTranslucentLayout.setVisibility(View.INVISIBLE);
            // A limit not among these cases leaves both images unchanged and plays nothing.
            switch (AppState.speedLimit) {
                case 30:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit30);
                    activity.alertLimitImage.setImageResource(R.drawable.limit30);
                    // soundNone suppresses all audio; otherwise soundBeep, soundMaleVoice and
                    // soundFemaleVoice are tested in that order, only the first true one plays,
                    // and if none is true nothing plays.
                    if (!AppState.soundNone) {
                        if (AppState.soundBeep) {
                            // Each branch creates a fresh MediaPlayer and stores it in wal30Player
                            // whatever the limit, replacing the reference from any earlier
                            // message; alertPlaying is set true before start() and a completion
                            // listener is attached after it.
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.bipal);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Beep30CompletionListener(this));
                        } else if (AppState.soundMaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.mal30kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new BoCompletionResetC(this));
                        } else if (AppState.soundFemaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.wal30kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new BoCompletionResetG(this));
                        }
                    }
                    break;
                case 50:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit50);
                    activity.alertLimitImage.setImageResource(R.drawable.limit50);
                    if (!AppState.soundNone) {
                        if (AppState.soundBeep) {
                            // Every beep branch uses the same bipal clip; only the male and female
                            // voice branches pick a clip per limit.
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.bipal);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Beep50CompletionListener(this));
                        } else if (AppState.soundMaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.mal50kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            // Each limit and voice pairs with its own listener class; the shown
                            // ones only clear alertPlaying.
                            activity.wal30Player.setOnCompletionListener(new Warning50CompletionListener(this));
                        } else if (AppState.soundFemaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.wal50kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Voice50CompletionListener(this));
                        }
                    }
                    break;
                case 70:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit70);
                    activity.alertLimitImage.setImageResource(R.drawable.limit70);
                    if (!AppState.soundNone) {
                        if (AppState.soundBeep) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.bipal);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Beep70CompletionListener(this));
                        } else if (AppState.soundMaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.mal70kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Warning70CompletionListener(this));
                        } else if (AppState.soundFemaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.wal70kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Voice70CompletionListener(this));
                        }
                    }
                    break;
                case 80:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit80);
                    activity.alertLimitImage.setImageResource(R.drawable.limit80);
                    if (!AppState.soundNone) {
                        if (AppState.soundBeep) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.bipal);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Beep80CompletionListener(this));
                        } else if (AppState.soundMaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.mal80kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Warning80CompletionListener(this));
                        } else if (AppState.soundFemaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.wal80kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Voice80CompletionListener(this));
                        }
                    }
                    break;
                case 90:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit90);
                    activity.alertLimitImage.setImageResource(R.drawable.limit90);
                    if (!AppState.soundNone) {
                        if (AppState.soundBeep) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.bipal);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Beep90CompletionListener(this));
                        } else if (AppState.soundMaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.mal90kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Warning90CompletionListener(this));
                        } else if (AppState.soundFemaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.wal90kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Voice90CompletionListener(this));
                        }
                    }
                    break;
                case 100:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit100);
                    activity.alertLimitImage.setImageResource(R.drawable.limit100);
                    if (!AppState.soundNone) {
                        if (AppState.soundBeep) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.bipal);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new BoCompletionResetA(this));
                        } else if (AppState.soundMaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.mal100kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new BoCompletionResetD(this));
                        } else if (AppState.soundFemaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.wal100kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Voice100CompletionListener(this));
                        }
                    }
                    break;
                case 110:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit110);
                    activity.alertLimitImage.setImageResource(R.drawable.limit110);
                    if (!AppState.soundNone) {
                        if (AppState.soundBeep) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.bipal);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new BoCompletionResetB(this));
                        } else if (AppState.soundMaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.mal110kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new BoCompletionResetE(this));
                        } else if (AppState.soundFemaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.wal110kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new BoCompletionResetH(this));
                        }
                    }
                    break;
                // Last listed limit; past this case the inner switch ends and the method returns
                // without reaching the default branch.
                case 130:
                    activity.speedLimitImage.setBackgroundResource(R.drawable.limit130);
                    activity.alertLimitImage.setImageResource(R.drawable.limit130);
                    if (!AppState.soundNone) {
                        if (AppState.soundBeep) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.bipal);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new Beep130CompletionListener(this));
                        } else if (AppState.soundMaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.mal130kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new BoCompletionResetF(this));
                        } else if (AppState.soundFemaleVoice) {
                            activity.wal30Player = MediaPlayer.create(activity, R.raw.wal130kmh);
                            activity.alertPlaying = true;
                            activity.wal30Player.start();
                            activity.wal30Player.setOnCompletionListener(new BoCompletionResetI(this));
                        }
                    }
                    break;
            }
            return;
        // Any other what code, such as 4, lands here and changes nothing.
        default:
            break;
    }
  }
}
