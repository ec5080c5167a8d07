package com.renrevo.tazsystem.activity;

import android.view.animation.Animation;

import com.renrevo.tazsystem.radar.AppState;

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
            // The delayed task runs on the UI thread and does not recheck alertPlaying before
            // sending.
            this.activity.messageHandler.postDelayed(new DelayedMessageTask2(this), 2000);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public final void onAnimationStart(Animation arg0) {

    }

}
