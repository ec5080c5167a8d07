/*
 * Resets alertPlaying on the handler's activity once the beep clip started for a 30 limit ends, so
 * the flag-gated over-limit sound can start again.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Beep30CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  Beep30CompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }
  public final void onCompletion(MediaPlayer paramMediaPlayer) {
    this.handler.activity.alertPlaying = false;
  }
}
