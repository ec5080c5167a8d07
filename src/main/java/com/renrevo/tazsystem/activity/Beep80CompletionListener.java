/*
 * Turns the activity's alertPlaying flag off once the beep played for an 80 limit completes, so
 * the over-limit sound is no longer held back.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Beep80CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  Beep80CompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.handler.activity.alertPlaying = false;
  }
}
