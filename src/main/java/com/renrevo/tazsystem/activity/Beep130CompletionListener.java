/*
 * Clears the activity's alertPlaying flag when the beep started by SpeedUpdateHandler for a 130
 * limit ends, so the over-limit sound may start again.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Beep130CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  Beep130CompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.handler.activity.alertPlaying = false;
  }
}
