/*
 * Turns the activity's alertPlaying flag off when the female-voice announcement for a 90 limit
 * ends, releasing the flag-gated over-limit sound.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Voice90CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  Voice90CompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.handler.activity.alertPlaying = false;
  }
}
