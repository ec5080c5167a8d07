/*
 * Resets alertPlaying through the handler's activity when the beep played for a 90 limit finishes,
 * letting the flag-gated over-limit sound play again.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Beep90CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  Beep90CompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.handler.activity.alertPlaying = false;
  }
}
