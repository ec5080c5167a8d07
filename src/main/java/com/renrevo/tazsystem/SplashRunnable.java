package com.renrevo.tazsystem;

import android.content.Intent;

import com.renrevo.tazsystem.activity.HomeRegulatorActivity;

/**
 * Runs off the UI thread and keeps a reference to the activity until it finishes.
 */
final class SplashRunnable implements Runnable {
    private MainActivity activity;

    SplashRunnable(MainActivity act) {
        this.activity = act;
    }

    @Override
    public final void run() {
        try {
            // The splash stays up for 2000 ms (2 s) before moving on.
            Thread.sleep(2000);
            Intent intent = new Intent(this.activity.getApplicationContext(), HomeRegulatorActivity.class);
            intent.putExtra("update", false);
            this.activity.startActivity(intent);
            // Finishing drops the splash, so Back from the next screen does not return to it.
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_exit);
        } catch (InterruptedException e) {
            // leaving the splash early stops the wait, and the home screen is not opened
        } catch (Exception e) {
            // a failure to move on leaves the splash as it is
        }
    }
}
