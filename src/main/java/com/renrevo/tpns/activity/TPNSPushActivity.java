/*
 * Turns the message data in its starting Intent into a PushMessage, posts a status-bar
 * notification with id 10003 and shows an alert dialog. The dialog's listeners run OpenTask,
 * cancel that notification and finish this activity. The sound field picks the alert: null means
 * vibrate only, "defaults" means all system defaults, and any other value names an asset file that
 * is played directly.
 */
package com.renrevo.tpns.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.renrevo.tpns.io.ConfigStore;
import com.renrevo.tpns.message.PushMessage;

import java.io.IOException;

public class TPNSPushActivity extends Activity  {
    private PushMessage message;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
    	
     super.onCreate(savedInstanceState);
    
     requestWindowFeature(Window.FEATURE_NO_TITLE);
     
     Log.d(" Notif dialog act onCreate  " ,"reached");

     // Get the data out of the Intent
     Intent i = this.getIntent();
     
     // Missing extras leave the fields null. A null url or html later throws at the equals checks.
     this.message = new PushMessage();
     
     this.message.setMsgKey(i.getStringExtra("msgKey"));
     this.message.setText(i.getStringExtra("text"));
     this.message.setSound(i.getStringExtra("sound"));
     this.message.setDate(i.getStringExtra("date"));
     this.message.setHtml(i.getStringExtra("html"));
     this.message.setUrl(i.getStringExtra("url"));
    
     final PushMessage message = this.message;
    
     // make sure the volume control affects correct steam
     setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
    
        //Show the Notification bar notification
          final ConfigStore store = new ConfigStore(this);

          // Icon and title come from ConfigStore, as set through TpnsManager.
          final Notification notif = new Notification(store.getIconResId(),
                  getResources().getText(store.getTitleResId(), null),
                  System.currentTimeMillis());
          // Auto-cancel removes the notification when it is tapped.
          notif.flags |= Notification.FLAG_AUTO_CANCEL;
      
          if(message.getSound() != null)
          {
        	  if(message.getSound().equals("defaults"))
        	  {
        		  // Uses the system sound as well as the default vibration and lights.
        		  notif.defaults |= Notification.DEFAULT_ALL;
        	  }
        	  else
        	  {
        		  if(!message.getSound().equals("defaults"))
        		  {
        			  // A custom sound still gets the default vibration and lights, but the asset
        			  // plays only when the ringer is in normal mode.
        			  notif.defaults |= Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        			  AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        		      if (am.getRingerMode() != AudioManager.RINGER_MODE_SILENT && am.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE)
        		      {
        		    	try
						{
							// The sound value is treated as a path inside the APK assets. The
							// descriptor can be closed after setDataSource because the player has
							// taken the data source.
							AssetFileDescriptor descriptor = getAssets().openFd(message.getSound());
							MediaPlayer player = new MediaPlayer();
							player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
							descriptor.close();
							player.prepare();
		            		player.start();
		            		// Releases the player when playback ends, since no reference to it is
		            		// kept.
		            		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		            			public void onCompletion(MediaPlayer mp) { mp.release(); }
		            		});
						}
		    	        catch (IllegalArgumentException e) { /* swallow */ }
		                catch (IllegalStateException e) { /* swallow */ }
		                catch (IOException e) { /* swallow */ }
        		      }
        		  }
        	  }
          }
          else
          {
        	  // With no sound, the defaults are replaced by vibration alone.
        	  notif.defaults = Notification.DEFAULT_VIBRATE;
          }
          
          // An empty intent for the notification
          PendingIntent pend = PendingIntent.getActivity(this, 0, new Intent(), 0);
         
          notif.setLatestEventInfo(this,
                  getResources().getText(store.getTitleResId(), null),
                  message.getText(), pend);
     
          ((NotificationManager) TPNSPushActivity.this.getSystemService(Context.NOTIFICATION_SERVICE)).notify(10003, notif);
    
     final AlertDialog.Builder alert = new AlertDialog.Builder(this);
          
     // Get the config
     final ConfigStore config = new ConfigStore(this);
          
     // Title and icon are both gated on the title id, so an icon is never shown without a title.
     if(config.getTitleResId() != 0)
    	  alert.setTitle(getApplicationContext().getString(config.getTitleResId()));
          
          if(config.getTitleResId() != 0)
         	 alert.setIcon(config.getIconResId());

          alert.setMessage(message.getText());
          alert.setCancelable(true);
          // The positive button is labelled cancel and dismisses the dialog. PositiveClickListener
          // reports the open only for plain-text messages.
          alert.setPositiveButton(android.R.string.cancel, new PositiveClickListener(this, message));

          // The yes button, which opens the rich page, appears only when there is a URL or HTML to
          // show.
          if(!message.getUrl().equals("none") || !message.getHtml().equals("none"))
        	  alert.setNegativeButton(android.R.string.yes, new NegativeClickListener(this, message));
          
          // Back or an outside tap cancels the notification and finishes this activity.
          alert.setOnCancelListener(new CancelListener(this));
     
          alert.create().show();
          
          Log.d(" Notif dialog act onCreate  " ,"reached");
     }
   
}
