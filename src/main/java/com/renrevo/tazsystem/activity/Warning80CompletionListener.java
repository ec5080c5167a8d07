/*
 * When the male-voice clip played for an 80 limit ends, this sets alertPlaying back to false on
 * the handler's activity.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Warning80CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  Warning80CompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.handler.activity.alertPlaying = false;
  }
}
