/*
 * Resets alertPlaying once the female-voice clip for an 80 limit completes, so the over-limit
 * sound checked against that flag may start again.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Voice80CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  Voice80CompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.handler.activity.alertPlaying = false;
  }
}
