/*
 * Attached to the male-voice clip for a 70 limit; on completion it resets the activity's
 * alertPlaying flag so the over-limit sound may start again.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Warning70CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  Warning70CompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.handler.activity.alertPlaying = false;
  }
}
