package com.renrevo.tazsystem.activity;

import android.view.animation.Animation;

import com.renrevo.tazsystem.radar.AppState;

import java.util.Timer;

final class AnimationEndListener2 implements
        Animation.AnimationListener {

    HomeRegulatorActivityTest activity;

    AnimationEndListener2(HomeRegulatorActivityTest owner) {
        this.activity = owner;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // busy is cleared only together with message 11, either right away or after the delay.
        if (this.activity.alertPlaying == false) {
            // no sound playing, send the message now
            this.activity.messageHandler.sendEmptyMessage(11);
            AppState.speedAlertPaused = false;
        } else {
            // sound still playing, send the message after 2 seconds
            final Timer t = new Timer();
            // Each deferral creates a new Timer, and the delayed task does not recheck
            // alertPlaying before sending.
            t.schedule(new DelayedMessageTask2(this), 2000);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public final void onAnimationStart(Animation arg0) {

    }

}
