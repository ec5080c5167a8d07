package com.renrevo.tazsystem.activity;

import android.media.MediaPlayer;

/**
 * Clears isSoundPlaying on the activity held by the RegulatorHandler once playback completes.
 */
final class OwnerCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  private RegulatorHandler owner;

  OwnerCompletionListener(RegulatorHandler paramRegulatorHandler)
  {
    this.owner = paramRegulatorHandler;
  }
  public final void onCompletion(MediaPlayer paramMediaPlayer) {
    this.owner.activity.isSoundPlaying = false;
  }
}
