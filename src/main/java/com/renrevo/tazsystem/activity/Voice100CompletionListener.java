/*
 * Clears alertPlaying on the handler's activity when the female-voice clip started for a 100 limit
 * ends, so the flag-gated over-limit sound can play again.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Voice100CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  Voice100CompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.handler.activity.alertPlaying = false;
  }
}
