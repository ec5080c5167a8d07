/*
 * Sends message 11 to the activity's handler and clears AppState.speedAlertPaused, reaching the
 * activity through the listener that created it.
 */
package com.renrevo.tazsystem.activity;

import com.renrevo.tazsystem.radar.AppState;

import java.util.TimerTask;

final class DelayedMessageTask2 extends TimerTask {

    private AnimationEndListener2 listener;

    /**
     * AnimationEndListener2 posts this with Handler.postDelayed, so it runs as a plain Runnable.
     */
    DelayedMessageTask2(AnimationEndListener2 owner) {
        this.listener = owner;
    }

    @Override
    public final void run() {
        this.listener.activity.messageHandler.sendEmptyMessage(11);
        AppState.speedAlertPaused = false;
    }

}
