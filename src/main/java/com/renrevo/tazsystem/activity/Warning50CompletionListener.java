/*
 * Clears alertPlaying through the handler's activity when the male-voice clip started for a 50
 * limit finishes, so later flag-gated sounds can play.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Warning50CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  Warning50CompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.handler.activity.alertPlaying = false;
  }
}
