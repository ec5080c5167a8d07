/*
 * Attached to the female-voice clip for a 50 limit; on completion it resets the activity's
 * alertPlaying flag so later sounds are not held back.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class Voice50CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  Voice50CompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.handler.activity.alertPlaying = false;
  }
}
