/*
 * Turns numbered messages into changes to the regulator screen's views and flags, reading shared
 * AppState (current location, nearest radar, speed limit, lock and sound flags). Every speed shown
 * or compared is getSpeed() times 3.6, cast to int. Codes group as follows: 2 colours the speed, 3
 * and 5 drive the radar alert, 6 returns from an alert to the regulator view, 7 and 8 end the
 * limit countdown that the Limit tasks report on, 9 stops the speed timer, and 10 and 11 redraw
 * the current limit, with 11 also announcing it. Cases 2, 3, 5 and 9 read AppState.currentLocation
 * without a null check, so it must be set before those codes are sent.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

final class RegulatorHandler extends Handler {
    HomeRegulatorActivity activity;

    RegulatorHandler(HomeRegulatorActivity homeRegulatorActivity) {
        this.activity = homeRegulatorActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every case below ends in a return, so no case falls through into the next.
        switch (message.what) {
            case 2:
                // Case 2 shows the truncated speed and then picks its colour. With a nearest radar
                // the only test is over or not over that radar's limit; without one,
                // AppState.speedLimit is used with a two-step orange margin below it.
                this.activity.userSpeedText.setText(String.valueOf((int) (AppState.currentLocation.getSpeed() * 3.6d)));
                if (AppState.nearestRadar != null) {
                    // The test is strict, so a speed exactly at the radar's limit stays green.
                    if (AppState.nearestRadar.getSpeedLimit() < ((int) (AppState.currentLocation.getSpeed() * 3.6d))) {
                        this.activity.userSpeedText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                        return;
                    } else {
                        this.activity.userSpeedText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.green));
                        return;
                    }
                } else if (((int) (AppState.currentLocation.getSpeed() * 3.6d)) <= AppState.speedLimit - 3) {
                    this.activity.userSpeedText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.green));
                    return;
                } else if (((int) (AppState.currentLocation.getSpeed() * 3.6d)) <= AppState.speedLimit && ((int) (AppState.currentLocation.getSpeed() * 3.6d)) >= AppState.speedLimit - 2) {
                    this.activity.userSpeedText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.bg_orange));
                    return;
                } else if (((int) (AppState.currentLocation.getSpeed() * 3.6d)) > AppState.speedLimit) {
                    this.activity.userSpeedText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                    return;
                } else {
                    return;
                }
            case 3: {
                // The warning text keys on AppState.nearestRadarDistance, not on the distance computed
                // below, and this case never clears it. Case 6 resets it to empty and black.
                if (AppState.nearestRadarDistance < 200) {
                    this.activity.warningText.setText(this.activity.getString(R.string.msg_warning_danger_in));
                    this.activity.warningText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                }
                // nearestRadar is dereferenced without a check, so it must be set when case 3 is
                // sent. The float from distanceTo is truncated, so anything under one metre counts
                // as 0; that only sets the number and leaves the layouts as they are.
                int distanceTo = (int) AppState.currentLocation.distanceTo(AppState.nearestRadar.getLocation());
                if (distanceTo == 0) {
                    this.activity.radarAlertDistanceText.setText("0");
                    return;
                } else if (distanceTo <= 200) {
                    if (this.activity.radarAlertLayout.getVisibility() == View.GONE) {
                        this.activity.radarAlertLayout.setVisibility(View.VISIBLE);
                        this.activity.speedRegulatorLayout.setVisibility(View.GONE);
                        this.activity.speedLimitLockImage.setVisibility(View.GONE);
                        this.activity.radarDrawZoneLayout.setVisibility(View.GONE);
                    }
                    this.activity.radarAlertDistanceText.setText("" + distanceTo);
                    this.activity.radarAlertDistanceText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.red));
                    return;
                } else if (distanceTo <= 200 || distanceTo > AppState.detectionDistance) {
                    return;
                } else {
                    // From 201 up to detectionDistance the zone layout is shown, the zone is
                    // redrawn on each message, and the distance is drawn in white.
                    if (this.activity.radarDrawZoneLayout.getVisibility() == View.GONE) {
                        this.activity.radarDrawZoneLayout.setVisibility(View.VISIBLE);
                        this.activity.speedRegulatorLayout.setVisibility(View.GONE);
                        this.activity.speedLimitLockImage.setVisibility(View.GONE);
                        this.activity.radarAlertLayout.setVisibility(View.GONE);
                    }
                    HomeRegulatorActivity.drawRadarZone(this.activity);
                    this.activity.radarAlertDistanceText.setText("" + distanceTo);
                    this.activity.radarAlertDistanceText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.white));
                    return;
                }
            }
            case 5:
                // Case 5 compares the int speed with the radar's limit cast to int; for example 84
                // against 80 gives 4 > 0, so the over-limit branch runs. nearestRadar must be set.
                if (((int) (AppState.currentLocation.getSpeed() * 3.6d)) - ((int) AppState.nearestRadar.getSpeedLimit()) > 0.0d) {
                    // pendingAlert makes the animation and sound start once per spell over the
                    // limit; the else branch clears it once the speed is back at or below the
                    // limit.
                    if (!this.activity.pendingAlert) {
                        // setAnimation only attaches zoomAnimation to the view; clearAnimation in
                        // the else branch detaches it again.
                        this.activity.radarSpeedLimitImage.setAnimation(this.activity.zoomAnimation);
                        this.activity.pendingAlert = true;
                        // The sound plays only if nothing is flagged as playing and
                        // detectedAlertPlayed is true. isSoundPlaying is raised before start so
                        // later messages in the same state do not start it again.
                        if (!this.activity.isSoundPlaying && this.activity.detectedAlertPlayed) {
                            this.activity.isSoundPlaying = true;
                            this.activity.speedSound.start();
                            this.activity.speedSound.setOnCompletionListener(new NestedBusyResetListener(this));
                        }
                    }
                } else {
                    this.activity.pendingAlert = false;
                    this.activity.radarSpeedLimitImage.clearAnimation();
                }
                // While the radar's limit is shown, the regulator's lock icon is hidden.
                if (this.activity.speedLimitLockImage.getVisibility() == View.VISIBLE) {
                    this.activity.speedLimitLockImage.setVisibility(View.GONE);
                }
                // Only the listed limits have drawables; any other radar limit, such as 40, keeps
                // whichever images were shown before.
                switch ((int) AppState.nearestRadar.getSpeedLimit()) {
                    case 30:
                        this.activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit30);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit30);
                        return;
                    case 50:
                        this.activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit50);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit50);
                        return;
                    case 70:
                        this.activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit70);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit70);
                        return;
                    case 80:
                        this.activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit80);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit80);
                        return;
                    case 90:
                        this.activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit90);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit90);
                        return;
                    case 100:
                        this.activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit100);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit100);
                        return;
                    case 110:
                        this.activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit110);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit110);
                        return;
                    case 130:
                        this.activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.limit130);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit130);
                        return;
                    default:
                        return;
                }
            case 6: {
                // Case 6 restores the regulator view only while an alert layout is visible, so
                // repeating it afterwards goes straight to the speed-warning update.
                if (this.activity.radarAlertLayout.getVisibility() == View.VISIBLE || this.activity.radarDrawZoneLayout.getVisibility() == View.VISIBLE) {
                    this.activity.radarAlertLayout.setVisibility(View.GONE);
                    this.activity.radarDrawZoneLayout.setVisibility(View.GONE);
                    this.activity.speedRegulatorLayout.setVisibility(View.VISIBLE);
                    // Message 10 is only queued here, so it redraws the lock and limit images
                    // after this case has returned.
                    this.activity.handler.sendEmptyMessage(10);
                    this.activity.warningText.setText("");
                    this.activity.warningText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.black));
                    this.activity.userSpeedText.setTextColor(this.activity.getApplicationContext().getResources().getColor(R.color.green));
                    this.activity.radarSpeedLimitImage.setBackgroundResource(R.drawable.warning);
                    this.activity.radarSpeedLimitImage.clearAnimation();
                    // These three flags go back to false so the next radar starts with none of
                    // them set; detectedAlertPlayed, for one, gates the over-limit sound in case
                    // 5.
                    this.activity.detectedAlertPlayed = false;
                    this.activity.comingAlertPlayed = false;
                    this.activity.sound500AlertPlayed = false;
                }
                // The reset above needs no location, but updateSpeedWarning is skipped while none
                // is known.
                if (AppState.currentLocation == null) {
                    return;
                }
                HomeRegulatorActivity.updateSpeedWarning(this.activity);
                return;
            }
            case 7:
                // Case 7 abandons a countdown; the Limit tasks send it when the speed leaves their
                // band. Setting nearbyCount to 0 makes the next countdown start from zero.
                this.activity.timerLayout.setVisibility(View.INVISIBLE);
                this.activity.timerTranslucentLayout.setVisibility(View.INVISIBLE);
                this.activity.timerSpeedLimitImage.clearAnimation();
                this.activity.nearbyCount = 0;
                // A task can run again before this message is handled and send a second 7. The
                // first one cancels and nulls the timer, and the null check lets the second one
                // skip.
                if (this.activity.speedLimitTimer != null) {
                    this.activity.speedLimitTimer.cancel();
                    this.activity.speedLimitTimer.purge();
                    this.activity.speedLimitTimer = null;
                    return;
                }
                return;
            case 8: {
                // Case 8 confirms a new limit. A running speedTimer is stopped through message 9,
                // which is queued and runs after this case.
                if (this.activity.speedTimer != null) {
                    this.activity.handler.sendEmptyMessage(9);
                }
                this.activity.timerProgressBar.setVisibility(View.INVISIBLE);
                this.activity.timerSpeedLimitImage.clearAnimation();
                this.activity.speedLimitImage.clearAnimation();
                // Unlike case 7, the timer layout is not hidden here; translateAnimation is
                // started on it instead.
                this.activity.timerLayout.startAnimation(this.activity.translateAnimation);
                this.activity.nearbyCount = 0;
                // speedLimitTimer is used without a null check, so this case expects the countdown
                // timer to still exist. cancel stops further runs and purge drops the cancelled
                // task from the timer's queue.
                this.activity.speedLimitTimer.cancel();
                this.activity.speedLimitTimer.purge();
                this.activity.speedLimitTimer = null;
                return;
            }
            case 9:
                // Case 9 stops the speed timer. The limit image's animation is cleared only when
                // the speed is below AppState.speedLimit, so at or above the limit it keeps
                // running.
                int speed = (int) (AppState.currentLocation.getSpeed() * 3.6d);
                if (speed < AppState.speedLimit) {
                    this.activity.speedLimitImage.clearAnimation();
                }
                this.activity.warningText.setText("");
                // Nulling the field lets case 8 tell whether a speed timer is running, and keeps a
                // repeated 9 from cancelling twice.
                if (this.activity.speedTimer != null) {
                    this.activity.speedTimer.cancel();
                    this.activity.speedTimer.purge();
                    this.activity.speedTimer = null;
                    return;
                }
                return;
            case 10:
                // Case 10 redraws the regulator's own limit. The lock icon and the green border
                // follow AppState.speedLimitLocked, and the countdown views are hidden.
                if (this.activity.speedLimitLockImage.getVisibility() == View.GONE) {
                    this.activity.speedLimitLockImage.setVisibility(View.VISIBLE);
                }
                if (AppState.speedLimitLocked) {
                    this.activity.speedLimitLockImage.setBackgroundResource(R.drawable.lock);
                    this.activity.greenBorderImage.setVisibility(View.VISIBLE);
                } else {
                    this.activity.speedLimitLockImage.setBackgroundResource(R.drawable.unlock);
                    this.activity.greenBorderImage.setVisibility(View.GONE);
                }
                this.activity.timerLayout.setVisibility(View.INVISIBLE);
                this.activity.timerTranslucentLayout.setVisibility(View.INVISIBLE);
                // This is the same mapping as in case 5, but it reads AppState.speedLimit and
                // fills speedLimitImage; unlisted limits leave both images unchanged.
                switch (AppState.speedLimit) {
                    case 30:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit30);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit30);
                        return;
                    case 50:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit50);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit50);
                        return;
                    case 70:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit70);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit70);
                        return;
                    case 80:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit80);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit80);
                        return;
                    case 90:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit90);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit90);
                        return;
                    case 100:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit100);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit100);
                        return;
                    case 110:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit110);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit110);
                        return;
                    case 130:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit130);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit130);
                        return;
                    default:
                        return;
                }
            case 11:
                // Case 11 sets the same images as case 10 and then announces the limit. soundNone
                // silences it; otherwise beep, male voice and female voice are tried in that
                // order, and if none of those flags is set nothing plays.
                this.activity.timerLayout.setVisibility(View.INVISIBLE);
                this.activity.timerTranslucentLayout.setVisibility(View.INVISIBLE);
                switch (AppState.speedLimit) {
                    case 30:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit30);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit30);
                        // The images are set before this check, so they update even when sound is
                        // off.
                        if (AppState.soundNone) {
                            return;
                        }
                        if (AppState.soundBeep) {
                            // The beep uses the same bipal resource for every limit, while the
                            // voice branches pick a clip for that limit. Each branch creates a new
                            // player in wal30kmhSound, whatever the limit, and raises
                            // isSoundPlaying before starting it.
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.bipal);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerQ(this));
                            return;
                        } else if (AppState.soundMaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.mal30kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerR(this));
                            return;
                        } else if (AppState.soundFemaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.wal30kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FirstPlaybackCompletionListener(this));
                            return;
                        } else {
                            return;
                        }
                    case 50:
                        // From here on, each limit repeats the 30 branch with its own images,
                        // voice clips and listener classes.
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit50);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit50);
                        if (AppState.soundNone) {
                            return;
                        }
                        if (AppState.soundBeep) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.bipal);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerN(this));
                            return;
                        } else if (AppState.soundMaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.mal50kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerO(this));
                            return;
                        } else if (AppState.soundFemaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.wal50kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerP(this));
                            return;
                        } else {
                            return;
                        }
                    case 70:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit70);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit70);
                        if (AppState.soundNone) {
                            return;
                        }
                        if (AppState.soundBeep) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.bipal);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerJ(this));
                            return;
                        } else if (AppState.soundMaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.mal70kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerK(this));
                            return;
                        } else if (AppState.soundFemaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.wal70kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerL(this));
                            return;
                        } else {
                            return;
                        }
                    case 80:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit80);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit80);
                        if (AppState.soundNone) {
                            return;
                        }
                        if (AppState.soundBeep) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.bipal);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerG(this));
                            return;
                        } else if (AppState.soundMaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.mal80kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerH(this));
                            return;
                        } else if (AppState.soundFemaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.wal80kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerI(this));
                            return;
                        } else {
                            return;
                        }
                    case 90:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit90);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit90);
                        if (AppState.soundNone) {
                            return;
                        }
                        if (AppState.soundBeep) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.bipal);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new OwnerPlaybackEndListener(this));
                            return;
                        } else if (AppState.soundMaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.mal90kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerE(this));
                            return;
                        } else if (AppState.soundFemaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.wal90kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerF(this));
                            return;
                        } else {
                            return;
                        }
                    case 100:
                        // For 100, as for the others, the images are set first and the sound
                        // preference is checked afterwards.
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit100);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit100);
                        if (AppState.soundNone) {
                            return;
                        }
                        if (AppState.soundBeep) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.bipal);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new SeventhPlaybackCompletionListener(this));
                            return;
                        } else if (AppState.soundMaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.mal100kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new EighthPlaybackCompletionListener(this));
                            return;
                        } else if (AppState.soundFemaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.wal100kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new OwnerCompletionListener(this));
                            return;
                        } else {
                            return;
                        }
                    case 110:
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit110);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit110);
                        if (AppState.soundNone) {
                            return;
                        }
                        if (AppState.soundBeep) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.bipal);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FourthPlaybackCompletionListener(this));
                            return;
                        } else if (AppState.soundMaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.mal110kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FifthPlaybackCompletionListener(this));
                            return;
                        } else if (AppState.soundFemaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.wal110kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new SixthPlaybackCompletionListener(this));
                            return;
                        } else {
                            return;
                        }
                    case 130:
                        // 130 is the last mapped limit; the default below changes no image and
                        // plays nothing for any other value, such as 120.
                        this.activity.speedLimitImage.setBackgroundResource(R.drawable.limit130);
                        this.activity.speedLimitAlertImage.setImageResource(R.drawable.limit130);
                        if (AppState.soundNone) {
                            return;
                        }
                        if (AppState.soundBeep) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.bipal);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new FlagResetListenerM(this));
                            return;
                        } else if (AppState.soundMaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.mal130kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new SecondPlaybackCompletionListener(this));
                            return;
                        } else if (AppState.soundFemaleVoice) {
                            this.activity.wal30kmhSound = MediaPlayer.create(this.activity, R.raw.wal130kmh);
                            this.activity.isSoundPlaying = true;
                            this.activity.wal30kmhSound.start();
                            this.activity.wal30kmhSound.setOnCompletionListener(new ThirdPlaybackCompletionListener(this));
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            // Any message code not listed above is ignored.
            default:
                return;
        }
    }
}
