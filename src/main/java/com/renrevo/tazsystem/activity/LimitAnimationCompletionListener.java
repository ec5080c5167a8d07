/*
 * Attached to speedPlayer when SpeedUpdateHandler message 5 starts the over-limit sound; clearing
 * alertPlaying on completion lets that sound start again on a later pass.
 */
package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

final class LimitAnimationCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private SpeedUpdateHandler handler;

  LimitAnimationCompletionListener(SpeedUpdateHandler paramSpeedUpdateHandler)
  {
    this.handler = paramSpeedUpdateHandler;
  }

  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.handler.activity.alertPlaying = false;
  }
}
