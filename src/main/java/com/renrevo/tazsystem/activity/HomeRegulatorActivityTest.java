/*
 * Runs a test screen for the zone alerts and speed regulator: one seek bar gives the distance to
 * the nearest zone in metres, the other the user's speed in km/h. onResume copies the user's
 * settings into static AppState fields and builds the sound players, and it must run before the
 * bars are used, since their handler reads the settings field it sets. onProgressChanged picks the
 * visible layout from the distance, draws the zone map, colours the speed and starts timers, while
 * playZoneWarning plays staged zone sounds. The alertPlaying flag lets only one sound start at a
 * time, and onPause stops the three alert timers.
 */
package com.renrevo.tazsystem.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrevo.tazsystem.AppSettings;
import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;

import java.util.Timer;

/**
 * The activity is its own listener for both seek bars, and every timer task, click listener and
 * completion listener it creates is handed the activity itself.
 */
public class HomeRegulatorActivityTest extends Activity implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Only used to ask whether the GPS provider is enabled when the screen resumes.
	 */
	private LocationManager locationManager;
	
	/**
	 * speedSeekBar progress is read as km/h (it is divided by 3.6 to get m/s), and distanceSeekBar
	 * progress as metres, compared with 200, 500 and AppState.detectionDistance.
	 */
	SeekBar speedSeekBar,distanceSeekBar;
	private Button optionButton;
	private Button testButton;
	
	LinearLayout timerLayout;
	LinearLayout timerTranslucentLayout;
	ImageView speedLimitImage;
	ImageView timerSpeedLimitImage;
	ImageView greenBorderImage;
	ImageView alertLimitImage;
	ImageView alertLockImage;
	ProgressBar timerProgressBar;
	LinearLayout speedRegulatorLayout;
	
	LinearLayout radarAlertLayout;
	LinearLayout radarDrawZoneLayout;
	TextView radarDistanceText;
	ImageView radarSpeedLimitImage;
	
	TextView warningText,userSpeedText;
	Animation zoomAnimation;
	Animation translateAnimation;
	
	static final String TAG = HomeRegulatorActivityTest.class.getSimpleName();
	private LinearLayout gpsOffLayout;
	private Button gpsOffButton;
	Button disableGpsButton;
	
	/**
	 * zoneTimer repeats the zone sound, speedTimer drives the limit progress ramp, and
	 * userSpeedTimer repeats the over-speed alert. Each is nulled when cancelled, so null means
	 * not running and a new one may be created.
	 */
	Timer zoneTimer,speedTimer,userSpeedTimer;
	private Timer adTimer;
	
	/**
	 * Built in onResume according to the sound mode; m30Player and wal30Player are created
	 * whenever sound is on, whatever the mode.
	 */
	MediaPlayer comingPlayer,m30Player,wal30Player,speedPlayer;
	private MediaPlayer detectedPlayer;
	/**
	 * alertPlaying is set before any sound starts and cleared by the cancel methods, by onResume
	 * and when a start fails. Nothing in this class sets detectedPlayed, comingPlayed or
	 * limit500Played back to false, so each zone stage plays once per activity instance.
	 * zoomActive records that the speed is already above 110, so the zoom and sound fire only on
	 * crossing it.
	 */
	boolean alertPlaying=false,detectedPlayed=false,comingPlayed=false,limit500Played=false,zoomActive=false;
	int speedHold=0;
	int userSpeed=0;
	/**
	 * Replaced with a fresh AppSettings on every resume; onProgressChanged reads it, so it is null
	 * until the first onResume.
	 */
	private AppSettings settings;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_regulator_layout_test);
        
        gpsOffLayout=(LinearLayout) findViewById(R.id.home_linear_layout_gps_off);
        warningText=(TextView) findViewById(R.id.home_txt_warning);
        userSpeedText=(TextView) findViewById(R.id.home_txt_user_speed);
        // The digital font is loaded from the app's assets and used only for the speed readout.
        Typeface wwDigital = Typeface.createFromAsset(getAssets(), "wwDigital.ttf");
        greenBorderImage=(ImageView) findViewById(R.id.home_header_img_alert_speed_limlit_green_border);
        alertLimitImage=(ImageView) findViewById(R.id.home_header_img_alert_speed_limlit);
        alertLimitImage.setOnClickListener(new LockToggleClickListener2(this));
        alertLockImage=(ImageView) findViewById(R.id.home_header_img_alert_speed_limlit_lock);
        alertLockImage.setOnClickListener(new LockToggleClickListenerB2(this));
     
        userSpeedText.setTypeface(wwDigital);
        
        zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.img_speed_zoum_in_out);
        translateAnimation = AnimationUtils.loadAnimation(this, R.anim.img_translate_up_left);
        // The listener is told when the translate animation ends; the animation itself is loaded
        // here but not started in this class.
        translateAnimation.setAnimationListener(new AnimationEndListener2(this));
        
        radarAlertLayout= (LinearLayout) findViewById(R.id.home_linear_layout_radar_alert);
        radarDrawZoneLayout= (LinearLayout) findViewById(R.id.home_linear_layout_radar_draw_zone_alert);
        radarDistanceText= (TextView) findViewById(R.id.home_txt_radar_alert_distance);
        radarSpeedLimitImage=(ImageView) findViewById(R.id.home_img_radar_speed_limit);
        
        speedRegulatorLayout= (LinearLayout) findViewById(R.id.home_linear_layout_speed_regulator);
        timerLayout= (LinearLayout) findViewById(R.id.home_speed_regulator_layout_timer);
        timerTranslucentLayout= (LinearLayout) findViewById(R.id.home_speed_regulator_layout_timer_translucent);
        speedLimitImage= (ImageView) findViewById(R.id.home_speed_regulator_img_speed_limit);
        timerSpeedLimitImage= (ImageView) findViewById(R.id.home_speed_regulator_layout_timer_img_speed_limit);
        timerProgressBar= (ProgressBar) findViewById(R.id.home_speed_regulator_layout_timer_progress_bar);
        
        locationManager=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Makes the hardware volume keys adjust the music stream, the stream the MediaPlayer
        // instances below play on by default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        com.google.ads.AdView mAdView;
        // The ad view is passed to the repeating task scheduled below rather than kept in a field.
        mAdView = (com.google.ads.AdView) findViewById(R.id.adView);
       
    	adTimer= new Timer();
    	// Runs AdToggleTask2 at once and then every 10 s on its own timer thread, until onDestroy.
    	adTimer.schedule(new AdToggleTask2(this,mAdView), 0, 10000);
        
        // A Location with an empty provider name starts at latitude and longitude 0; the speed bar
        // writes its speed into it and the zone map reads its coordinates.
        AppState.currentLocation=new Location("");
		speedSeekBar=(SeekBar) findViewById(R.id.home_seekBar1);
		speedSeekBar.setOnSeekBarChangeListener(this);
		distanceSeekBar=(SeekBar) findViewById(R.id.home_seekBar_distance);
		distanceSeekBar.setOnSeekBarChangeListener(this);
		
		optionButton=(Button) findViewById(R.id.home_butt_option);
		testButton=(Button) findViewById(R.id.home_butt_test);
		disableGpsButton=(Button) findViewById(R.id.home_butt_disable_gps_speed);
		disableGpsButton.setOnClickListener(new GpsToggleClickListener(this));
		optionButton.setOnClickListener(new OpenOptionsClickListener2(this));
		testButton.setOnClickListener(new ToggleViewsClickListener(this));
    }
	
	/**
	 * Settings are read afresh on each resume, so the AppState values and the sound players always
	 * follow the current preferences.
	 */
	protected void onResume() {
		super.onResume();
		
		settings=new AppSettings(this);
		
		if (locationManager == null) {
			locationManager=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
		// With GPS off only the GPS-off panel and warning are shown, and everything below is
		// skipped, so the AppState values and players from the previous resume stay as they were.
		if(!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER)){
			gpsOffButton=(Button) findViewById(R.id.home_gps_off);
			gpsOffButton.setOnClickListener(new OpenLocationSettingsClickListenerA(this));
			gpsOffLayout.setOnClickListener(new OpenLocationSettingsClickListenerB2(this));
			gpsOffLayout.setVisibility(View.VISIBLE);
			radarAlertLayout.setVisibility(View.GONE);
			speedRegulatorLayout.setVisibility(View.GONE);
			radarDrawZoneLayout.setVisibility(View.GONE);
			warningText.setText(getString(R.string.msg_warning_gps_disabled));
		    warningText.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
		}else{
			gpsOffLayout.setVisibility(View.GONE);
			radarAlertLayout.setVisibility(View.GONE);
			radarDrawZoneLayout.setVisibility(View.GONE);
			speedRegulatorLayout.setVisibility(View.VISIBLE);
			warningText.setText(getString(R.string.msg_warning_gps_unavailable));
			warningText.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
			
			// -1 means no limit chosen yet; the first enabled limit in rising order is taken, so
			// with 30 disabled and 50 enabled the limit becomes 50. With none enabled it stays -1,
			// and onDestroy sets it back to -1.
			if(AppState.speedLimit==-1)
			{
				if(settings.isLimit30Enabled())
					AppState.speedLimit=30;
				else if(settings.isLimit50Enabled())
					AppState.speedLimit=50;
				else if(settings.isLimit70Enabled())
					AppState.speedLimit=70;
				else if(settings.isLimit80Enabled())
					AppState.speedLimit=80;
                else if(settings.isLimit90Enabled())
                    AppState.speedLimit=90;
                else if(settings.isLimit100Enabled())
                    AppState.speedLimit=100;
                else if(settings.isLimit110Enabled())
                    AppState.speedLimit=110;
                else if(settings.isLimit130Enabled())
                    AppState.speedLimit=130;
			}
		
			messageHandler.sendEmptyMessage(10);
		
			// detectionDistance bounds the zone bands in onProgressChanged and sets the zone map's
			// scale.
			AppState.detectionDistance=settings.getAlertDistance();
			
			// The delay setting becomes milliseconds for the first run of the over-speed alert
			// timer: "45sec" gives 45000, while "immediatement" or any unknown value gives 0.
			if(!(settings.getDelay().equals("immediatement")))
			{
				if(settings.getDelay().equals("15sec"))
					AppState.speedAlertDelay=15000;
				else if(settings.getDelay().equals("30sec"))
					AppState.speedAlertDelay=30000;
				else if(settings.getDelay().equals("45sec"))
					AppState.speedAlertDelay=45000;
				else if(settings.getDelay().equals("1min"))
					AppState.speedAlertDelay=60000;
				else
					AppState.speedAlertDelay=0;
			}
			else
			{
				AppState.speedAlertDelay=0;
			}
			
			// The duration setting becomes seconds; "infinie" or any unknown value gives -1.
			if(!(settings.getDuration().equals("infinie")))
			{
				if(settings.getDuration().equals("30sec"))
					AppState.alertDuration=30;
				else if(settings.getDuration().equals("45sec"))
					AppState.alertDuration=45;
				else if(settings.getDuration().equals("1min"))
					AppState.alertDuration=60;
				else
					AppState.alertDuration=-1;
				
			}
			else
			{
				AppState.alertDuration=-1;
			}
			
			// The enabled limits are copied into AppState so the speed bar handler can test them
			// without reading settings each time.
			AppState.limit30Enabled=settings.isLimit30Enabled();
			AppState.limit50Enabled=settings.isLimit50Enabled();
			AppState.limit70Enabled=settings.isLimit70Enabled();
			AppState.limit80Enabled=settings.isLimit80Enabled();
            AppState.limit90Enabled=settings.isLimit90Enabled();
            AppState.limit100Enabled=settings.isLimit100Enabled();
            AppState.limit110Enabled=settings.isLimit110Enabled();
            AppState.limit130Enabled=settings.isLimit130Enabled();
			
			// Exactly one sound flag ends up true for the four known values; any other value
			// leaves all four flags as they were before.
			if(settings.getVoice().equals("aucun"))
			{
				AppState.soundNone=true;
				AppState.soundBeep=false;
				AppState.soundMaleVoice=false;
				AppState.soundFemaleVoice=false;
			}
			else if(settings.getVoice().equals("bip"))
			{
				AppState.soundNone=false;
				AppState.soundBeep=true;
				AppState.soundMaleVoice=false;
				AppState.soundFemaleVoice=false;
			}
			else if(settings.getVoice().equals("voix_h"))
			{
				AppState.soundNone=false;
				AppState.soundBeep=false;
				AppState.soundMaleVoice=true;
				AppState.soundFemaleVoice=false;
			}
			else if(settings.getVoice().equals("voix_f"))
			{
				AppState.soundNone=false;
				AppState.soundBeep=false;
				AppState.soundMaleVoice=false;
				AppState.soundFemaleVoice=true; 
			}
			
			// The players of the last resume are released before new ones replace them. A
			// released player never completes, so alertPlaying is cleared here instead.
			for(MediaPlayer player : new MediaPlayer[] {detectedPlayer,speedPlayer,comingPlayer,m30Player,wal30Player})
			{
				if(player!=null)
					player.release();
			}
			detectedPlayer=speedPlayer=comingPlayer=m30Player=wal30Player=null;
			alertPlaying=false;
			// For each of the three zone roles the first true flag among beep, male and female
			// picks the sound.
			if(!AppState.soundNone)
			{
				if(AppState.soundBeep)
				{
					detectedPlayer=MediaPlayer.create(this, R.raw.bipzdetected);
				}
				else if(AppState.soundMaleVoice)
				{
					detectedPlayer=MediaPlayer.create(this, R.raw.mdzdetected);
				}
				else if(AppState.soundFemaleVoice)
				{
					detectedPlayer=MediaPlayer.create(this, R.raw.wdzdetected);
				}
				if(AppState.soundBeep)
				{
					speedPlayer=MediaPlayer.create(this, R.raw.bipspeed);
				}
				else if(AppState.soundMaleVoice)
				{
					speedPlayer=MediaPlayer.create(this, R.raw.mspeed);
				}
				else if(AppState.soundFemaleVoice)
				{
					speedPlayer=MediaPlayer.create(this, R.raw.wspeed);
				}
				if(AppState.soundBeep)
				{
					comingPlayer=MediaPlayer.create(this, R.raw.bipzin);
				}
				else if(AppState.soundMaleVoice)
				{
					comingPlayer=MediaPlayer.create(this, R.raw.mdzcoming);
				}
				else if(AppState.soundFemaleVoice)
				{
					comingPlayer=MediaPlayer.create(this, R.raw.wdzcoming);
				}
				m30Player=MediaPlayer.create(this, R.raw.m30kmh);
				wal30Player=MediaPlayer.create(this, R.raw.wal30kmh);
			}
			else
			{
				// With sound off the players are nulled. Every start() call in this class sits
				// behind a soundNone check or a try block.
				speedPlayer=null;
				comingPlayer=null;
				detectedPlayer=null;
				m30Player=null;
				wal30Player=null;
			}
			
		}
		
	}
	
	/**
	 * Cancelling the timers also clears alertPlaying, so sounds can start again after the pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		messageHandler.sendEmptyMessage(7);
		cancelZoneTimer();
		cancelSpeedTimers();
	}
	
	@Override
    protected void onDestroy() {
     super.onDestroy();
     // adTimer is created in onCreate, so it is never null here; cancelling it ends the repeating
     // ad task.
     adTimer.cancel();
     // Resetting the limit to -1 makes the next onResume choose the default limit again.
     AppState.speedLimit=-1;
    }
	
	/**
	 * A cancelled java.util.Timer cannot schedule again, so it is nulled to let playZoneWarning
	 * create a new one; purge drops the cancelled tasks from its queue.
	 */
	private void cancelZoneTimer()
	{
		if (zoneTimer != null) {
		     zoneTimer .cancel();
		     zoneTimer.purge();
		     zoneTimer = null;
		     alertPlaying=false;
		}
		
	}
	
	/**
	 * Nulling speedTimer lets the regulator branch start another limit ramp, and nulling
	 * userSpeedTimer lets a new over-speed alert be created.
	 */
	private void cancelSpeedTimers()
	{
		if(speedTimer!=null)
		{
			speedTimer.cancel();
			speedTimer.purge();
			speedTimer=null;
			alertPlaying=false;
		}
		
		if(userSpeedTimer!=null)
		{
			userSpeedTimer.cancel();
			userSpeedTimer.purge();
			userSpeedTimer=null;
			alertPlaying=false;
		}
	}
	
	/**
	 * Called for both bars, including changes not made by the user (fromUser is ignored); the bar
	 * is told apart by comparing view ids.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		
		if(seekBar.getId()==distanceSeekBar.getId())
		{
			// The distance bar has three bands. Up to 500 m shows the radar alert, and from 501 to
			// detectionDistance draws the zone map; both need settings.isAlertOff() to be false.
			// Anything else, including settings.isAlertOff() being true, stops the zone timer.
			if(!(settings.isAlertOff())&&(distanceSeekBar.getProgress()<=500))
			{
				 
				// Entering the radar alert view stops any limit ramp and over-speed alert from the
				// regulator view.
				cancelSpeedTimers();
				speedRegulatorLayout.setVisibility(View.GONE);
				alertLockImage.setVisibility(View.GONE);
				radarAlertLayout.setVisibility(View.VISIBLE);
				radarDrawZoneLayout.setVisibility(View.GONE);
				radarDistanceText.setText(distanceSeekBar.getProgress()+"");
				// Below 500 m the warning text is also set. At exactly 500 m the else branch plays
				// the warning only if 500 is below detectionDistance, so with a detection distance
				// of 500 or less nothing plays there.
				if(distanceSeekBar.getProgress()<500){ 
					
					radarSpeedLimitImage.setBackgroundResource(R.drawable.limit110);
					alertLimitImage.setImageResource(R.drawable.limit110);
					playZoneWarning();
					warningText.setText("Attention zone dangereuse en approche!");
					warningText.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
				}
				else if(distanceSeekBar.getProgress()<AppState.detectionDistance)
				{
					radarSpeedLimitImage.setBackgroundResource(R.drawable.limit110);
					alertLimitImage.setImageResource(R.drawable.limit110);
					playZoneWarning();
				}
			}else if(!(settings.isAlertOff())&& (distanceSeekBar.getProgress() > 500)&&(distanceSeekBar.getProgress()<=AppState.detectionDistance))
			{
				// With no nearest zone the map is left as it was, but the layouts below are still
				// switched.
				if(AppState.nearestRadar!=null)
				{
					
					ImageView zoneMapImg=(ImageView) findViewById(R.id.home_linear_layout_radar_draw_zone_alert_img);
				
					float direction=0;
										
					// The zone orientation is negated before conversion; an orientation of -1
					// leaves direction at 0, so the map is not rotated.
					float dirClckW=(float) -(AppState.nearestRadar.getOrientation());
					
					// -1 means the zone has no known direction
					if(AppState.nearestRadar.getOrientation()!=-1.0)
						direction=toRadians(dirClckW);
					
					// Adds a 200 m margin to the detection distance before sizing the map.
					int detectM=AppState.detectionDistance+200;
					
					int zoneMapImgHeight,zoneMapImgWeight;
					
					// Before the image view has been laid out its size is 0, which makes both
					// scale factors infinite and both pixel offsets 0.
					zoneMapImgWeight=zoneMapImg.getWidth();
					
					zoneMapImgHeight=zoneMapImg.getHeight();
					
					Location loc1=AppState.currentLocation;
					Location loc2=new Location("");
					
					// The east and north extents of the map are each detectM·cos45. With
					// detectionDistance 800, detectM is 1000 and each extent is about 707 m.
					float deltaLongitude=(float) (detectM*Math.cos(toRadians(45)));
					float deltaLatitude=(float) (detectM*Math.sin(toRadians(45)));
					
					// metres to degrees
					deltaLongitude=(float) (deltaLongitude/(111320f*Math.cos(toRadians((float)loc1.getLatitude()))));
					deltaLatitude=(float) (deltaLatitude/(110540f));
					
					// loc2 only carries the two degree extents; it is not a real position.
					loc2.setLatitude(deltaLatitude);
					
					loc2.setLongitude(deltaLongitude);
					
					// The full width spans twice the east extent, placing the user in the middle,
					// and the full height spans twice the north extent above the user, who sits at
					// the bottom edge.
					double widthRangeDeg=loc2.getLongitude()*2;
					double heightRangeDeg=loc2.getLatitude()*2;
					
					// Degrees per pixel: a width range of 0.0127° over a 400 px image gives about
					// 0.0000318° per pixel.
					float widthScalFactor=(float) (widthRangeDeg/zoneMapImgWeight);
					float heightScalFactor=(float) (heightRangeDeg/zoneMapImgHeight);
					
					// Pixel offsets of the zone from the user, positive to the east and to the
					// north.
					float vectX= (float) ((AppState.nearestRadar.getLongitude()-AppState.currentLocation.getLongitude())/widthScalFactor);
					float vectY=(float) ((AppState.nearestRadar.getLatitude()-AppState.currentLocation.getLatitude())/heightScalFactor);
					
					// rotate the vector by the zone direction
					float Xn=(float) (vectX*Math.cos(direction)+vectY*Math.sin(direction));
					float Yn=(float) (-vectX*Math.sin(direction)+vectY*Math.cos(direction));
					
					// Screen y grows downward, so Yn is negated and measured up from the bottom
					// edge: with a 400 by 300 image and Xn 50, Yn 100 the zone lands at (250,
					// 200).
					float zoneMapXPts = Xn+(zoneMapImgWeight/2);
					float zoneMapYPts =-Yn+zoneMapImgHeight;
			        
			        Bitmap bmpAlertImg =null;
					Bitmap bmpZoneMap=null;
			        
			        try{
			           // The decoded bitmap is copied into a mutable ARGB_8888 bitmap because a
			           // Canvas can only draw into a mutable one.
			           bmpZoneMap = BitmapFactory.decodeResource(getResources(), R.drawable.detector, null).
					                      copy(Bitmap.Config.ARGB_8888, true);
			           bmpAlertImg = BitmapFactory.decodeResource(getResources(), R.drawable.dzicon, null);
			        	
			        }catch(Exception e){}
					
			        Paint paint = new Paint();
			        paint.setAntiAlias(true);
					Canvas canvas = new Canvas(bmpZoneMap);
					
					paint.setColor(Color.WHITE);
			        paint.setTypeface(Typeface.DEFAULT_BOLD);
			        paint.setTextSize(22);
			        // drawText takes the baseline, so the distance label sits 2 px above the point
			        // where the zone icon's top-left corner is drawn.
			        canvas.drawText(distanceSeekBar.getProgress()+" m", zoneMapXPts, zoneMapYPts-2, paint);
			        canvas.drawBitmap(bmpAlertImg, zoneMapXPts,zoneMapYPts, paint);
			        
			        zoneMapImg.setImageBitmap(bmpZoneMap);
				}
				// The map is drawn first and the zone-map layout shown afterwards, with the
				// regulator's timers stopped as in the alert band.
				cancelSpeedTimers();
				speedRegulatorLayout.setVisibility(View.GONE);
				alertLockImage.setVisibility(View.GONE);
				radarAlertLayout.setVisibility(View.GONE);
				radarDrawZoneLayout.setVisibility(View.VISIBLE);
				radarDistanceText.setText(distanceSeekBar.getProgress()+"");
				if(distanceSeekBar.getProgress()<500){ 
					
					radarSpeedLimitImage.setBackgroundResource(R.drawable.limit110);
					alertLimitImage.setImageResource(R.drawable.limit110);
					playZoneWarning();
					warningText.setText("Attention zone dangereuse en approche!");
					warningText.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
				}
				else if(distanceSeekBar.getProgress()<AppState.detectionDistance)
				{
					radarSpeedLimitImage.setBackgroundResource(R.drawable.limit110);
					alertLimitImage.setImageResource(R.drawable.limit110);
					playZoneWarning();
				}
			}else
			{
				// Reached when alerts are off or the distance is outside both bands; stopping the
				// zone timer also clears alertPlaying.
				cancelZoneTimer();
				messageHandler.sendEmptyMessage(6);
				messageHandler.sendEmptyMessage(10);
			}
		}
		
		if(seekBar.getId()==speedSeekBar.getId())
		{
			// The regulator path runs when settings.isAlertOff() is true or the distance is past
			// detectionDistance. Otherwise the else branch below colours the speed against
			// fixed thresholds.
			if((new AppSettings(getApplicationContext()).isAlertOff())||(distanceSeekBar.getProgress()>AppState.detectionDistance))
			{
				// The bar's km/h value is written into the location as m/s: 90 km/h becomes 25
				// m/s.
				userSpeed=speedSeekBar.getProgress();
				AppState.currentLocation.setSpeed((float) (speedSeekBar.getProgress()/3.6));
			
				userSpeedText.setText(""+userSpeed);
			
				// With a limit of 50, speeds up to 47 show green, 48 to 50 orange and 51 upward
				// red.
				if(userSpeed<=AppState.speedLimit-3)
				{
					userSpeedText.setTextColor(getApplicationContext().getResources().getColor(R.color.green));
				}
				else if(userSpeed<=AppState.speedLimit&&userSpeed>=AppState.speedLimit-2)
				{
					userSpeedText.setTextColor(getApplicationContext().getResources().getColor(R.color.bg_orange));
				}
				else if(userSpeed>AppState.speedLimit)
				{
					userSpeedText.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
				}
			
				// Only one repeating speed alert runs at a time. It starts after speedAlertDelay ms and
				// repeats every 8 s, and it is not created with sound off or after the alert was
				// silenced.
				if(userSpeed > AppState.speedLimit && userSpeedTimer==null)
				{
					speedLimitImage.setAnimation(zoomAnimation);
					warningText.setText(getString(R.string.msg_warning_user_speed));
					warningText.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
					
					if(userSpeedTimer==null&& !AppState.soundNone && !(AppState.speedAlertPaused))
					{
						userSpeedTimer = new Timer();
						
						userSpeedTimer.schedule(new SpeedAlertTask2(this), AppState.speedAlertDelay,8000);
						
					}
					
				}
				else if(userSpeed < AppState.speedLimit)
				{
					messageHandler.sendEmptyMessage(9);
					AppState.speedAlertPaused=false;
				}
			
				// A ramp starts only when the limit is unlocked, the speed is more than 5 km/h
				// away from the current limit, and no ramp is running. With a limit of 50 and a
				// speed of 72, the 70 band (65 to 75) is chosen if enabled.
				if(!(AppState.speedLimitLocked))
				{
					if((userSpeed > AppState.speedLimit+5 || userSpeed < AppState.speedLimit-5))
				
					{
						// Each band covers an enabled limit ±5 km/h and starts a one-second
						// repeating task for that limit at once. Neighbouring bands share an edge
						// and the earlier one wins, so 75 km/h goes to 70 and 85 km/h to 80.
						if(AppState.limit30Enabled && ((userSpeed<=35) && (userSpeed >=25)) && speedTimer==null)
						{
							if(speedTimer == null)
			        			speedTimer= new Timer();
			            
							timerLayout.clearAnimation();
							timerLayout.setVisibility(View.VISIBLE);
							timerTranslucentLayout.setVisibility(View.VISIBLE);
							timerProgressBar.setVisibility(View.VISIBLE);
			            
							timerSpeedLimitImage.setVisibility(View.VISIBLE);
							timerSpeedLimitImage.setBackgroundResource(R.drawable.limit30);
							timerSpeedLimitImage.setAnimation(zoomAnimation);
			            
							speedTimer.schedule(new ProgressTimerTask(this), 0, 1000);
						
						}
						else if(AppState.limit50Enabled && ((userSpeed<=55) && (userSpeed >=45)) && speedTimer==null)
						{
							if(speedTimer == null)
			        			speedTimer= new Timer();
			            
							timerLayout.clearAnimation();
							timerLayout.setVisibility(View.VISIBLE);
							timerTranslucentLayout.setVisibility(View.VISIBLE);
							timerProgressBar.setVisibility(View.VISIBLE);
			            
							timerSpeedLimitImage.setVisibility(View.VISIBLE);
							timerSpeedLimitImage.setBackgroundResource(R.drawable.limit50);
							timerSpeedLimitImage.setAnimation(zoomAnimation);
			            
							speedTimer.schedule(new ProgressRampTask50(this), 0, 1000);
						}
						else if(AppState.limit70Enabled && ((userSpeed<=75) && (userSpeed >=65)) && speedTimer==null)
						{
							if(speedTimer == null)
			        			speedTimer= new Timer();
			            
							timerLayout.clearAnimation();
							timerLayout.setVisibility(View.VISIBLE);
							timerTranslucentLayout.setVisibility(View.VISIBLE);
							timerProgressBar.setVisibility(View.VISIBLE);
			            
							timerSpeedLimitImage.setVisibility(View.VISIBLE);
							timerSpeedLimitImage.setBackgroundResource(R.drawable.limit70);
							timerSpeedLimitImage.setAnimation(zoomAnimation);
			            
							speedTimer.schedule(new ProgressRampTask70(this), 0, 1000);
						}
						else if(AppState.limit80Enabled && ((userSpeed<=85) && (userSpeed >=75)) && speedTimer==null)
						{
							if(speedTimer == null)
			        			speedTimer= new Timer();
			            
							timerLayout.clearAnimation();
							timerLayout.setVisibility(View.VISIBLE);
							timerTranslucentLayout.setVisibility(View.VISIBLE);
							timerProgressBar.setVisibility(View.VISIBLE);
			            
							timerSpeedLimitImage.setVisibility(View.VISIBLE);
							timerSpeedLimitImage.setBackgroundResource(R.drawable.limit80);
							timerSpeedLimitImage.setAnimation(zoomAnimation);
			            
							speedTimer.schedule(new ProgressRampTask80(this), 0, 1000);
						}
                        else if(AppState.limit90Enabled && ((userSpeed<=95) && (userSpeed >=85)) && speedTimer==null)
                        {
                            if(speedTimer == null)
                                speedTimer= new Timer();

                            timerLayout.clearAnimation();
                            timerLayout.setVisibility(View.VISIBLE);
                            timerTranslucentLayout.setVisibility(View.VISIBLE);
                            timerProgressBar.setVisibility(View.VISIBLE);

                            timerSpeedLimitImage.setVisibility(View.VISIBLE);
                            timerSpeedLimitImage.setBackgroundResource(R.drawable.limit90);
                            timerSpeedLimitImage.setAnimation(zoomAnimation);

                            speedTimer.schedule(new ProgressRampTask90(this), 0, 1000);
                        }
                        else if(AppState.limit100Enabled && ((userSpeed<=105) && (userSpeed >=95)) && speedTimer==null)
                        {
                            if(speedTimer == null)
                                speedTimer= new Timer();

                            timerLayout.clearAnimation();
                            timerLayout.setVisibility(View.VISIBLE);
                            timerTranslucentLayout.setVisibility(View.VISIBLE);
                            timerProgressBar.setVisibility(View.VISIBLE);

                            timerSpeedLimitImage.setVisibility(View.VISIBLE);
                            timerSpeedLimitImage.setBackgroundResource(R.drawable.limit100);
                            timerSpeedLimitImage.setAnimation(zoomAnimation);

                            speedTimer.schedule(new ProgressRampTask100(this), 0, 1000);
                        }
                        else if(AppState.limit110Enabled && ((userSpeed<=115) && (userSpeed >=105)) && speedTimer==null)
                        {
                            if(speedTimer == null)
                                speedTimer= new Timer();

                            timerLayout.clearAnimation();
                            timerLayout.setVisibility(View.VISIBLE);
                            timerTranslucentLayout.setVisibility(View.VISIBLE);
                            timerProgressBar.setVisibility(View.VISIBLE);

                            timerSpeedLimitImage.setVisibility(View.VISIBLE);
                            timerSpeedLimitImage.setBackgroundResource(R.drawable.limit110);
                            timerSpeedLimitImage.setAnimation(zoomAnimation);

                            speedTimer.schedule(new ProgressRampTask110(this), 0, 1000);
                        }
                        else if(AppState.limit130Enabled && ((userSpeed<=135) && (userSpeed >=125)) && speedTimer==null)
                        {
                            if(speedTimer == null)
                                speedTimer= new Timer();

                            timerLayout.clearAnimation();
                            timerLayout.setVisibility(View.VISIBLE);
                            timerTranslucentLayout.setVisibility(View.VISIBLE);
                            timerProgressBar.setVisibility(View.VISIBLE);

                            timerSpeedLimitImage.setVisibility(View.VISIBLE);
                            timerSpeedLimitImage.setBackgroundResource(R.drawable.limit130);
                            timerSpeedLimitImage.setAnimation(zoomAnimation);

                            speedTimer.schedule(new ProgressRampTask130(this), 0, 1000);
                        }
					}
				}
			
			}
			else
			{
				// In the zone bands the speed is coloured against fixed thresholds rather than the
				// speed limit, and the location's speed is not updated.
				String strSpeed=String.valueOf(progress);
				userSpeedText.setText(strSpeed);
				
				// Orange covers 90 up to 109 km/h and red starts at 110; at or beyond
				// detectionDistance the speed is always green.
				if(distanceSeekBar.getProgress()<AppState.detectionDistance)
				{
					if(speedSeekBar.getProgress()<110 && speedSeekBar.getProgress()>=90)
					{
						userSpeedText.setTextColor(getApplicationContext().getResources().getColor(R.color.bg_orange));
					}
					else if(speedSeekBar.getProgress()>=110)
					{
						userSpeedText.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
					}
					else
						userSpeedText.setTextColor(getApplicationContext().getResources().getColor(R.color.green));
					
					Animation zoomAnimY=AnimationUtils.loadAnimation(this, R.anim.img_speed_zoum_in_out);
					// The zoom starts only above 110, so exactly 110 is red without zooming; going
					// back to 110 or less clears the flag and the animation.
					if(speedSeekBar.getProgress()>110)
					{
						
						if(!zoomActive)
						{
							radarSpeedLimitImage.setAnimation(zoomAnimY);
		                
							if(!(AppState.soundNone))
							{
								// The speed sound needs the detection sound to have played and no
								// other sound to be running; alertPlaying is set before start so a
								// second change cannot start it again.
								if(!(alertPlaying)&&detectedPlayed)
								{
									alertPlaying=true;
									speedPlayer.start();
									speedPlayer.setOnCompletionListener(new ActivityPlaybackEndListenerD(this));
								}
							}
						}
						
						zoomActive=true;
					}
					else
					{
						zoomActive=false;
						radarSpeedLimitImage.clearAnimation();
					}
										
				}
				else
				{
					userSpeedText.setTextColor(getApplicationContext().getResources().getColor(R.color.green));
				}
			}
		}
	}
	
	
	/**
	 * Created as a field initializer, so it exists before onCreate; onResume, onPause,
	 * onProgressChanged and playZoneWarning send it numbered messages, and retries are posted to
	 * it.
	 */
	Handler messageHandler = new SpeedUpdateHandler(this);
    
    /**
     * Only progress changes matter, so touch start and stop do nothing.
     */
    @Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	private void playZoneWarning()
	{
		// Zone sounds come in three stages, each played at most once. The detection sound plays
		// within detectionDistance, the 500 m sound between 201 and 499 m, and the approaching
		// sound below 200 m. The later two need the first to have played, and exactly 200 m plays
		// nothing.
		if(distanceSeekBar.getProgress()<AppState.detectionDistance &&!(detectedPlayed)&&!(alertPlaying)&& !AppState.soundNone)
		{
			try{
				alertPlaying=true;
				detectedPlayer.start();
				detectedPlayer.setOnCompletionListener(new ActivityPlaybackEndListenerA(this));
				detectedPlayed=true;
			}catch(Exception e)
			{
				e.printStackTrace();
				// No sound started, so no completion listener will clear alertPlaying.
				alertPlaying=false;
			}
			// The zone timer is created even when the detection sound failed to start; its task
			// first runs after 1 s and then every 8 s.
			if(zoneTimer == null && !AppState.soundNone)
			{
				zoneTimer= new Timer();
				zoneTimer.schedule(new SoundSchedulerTask(this), 1000, 8000);
			}
		}
		else if(distanceSeekBar.getProgress()<500 && distanceSeekBar.getProgress()>200  && !limit500Played && !comingPlayed && detectedPlayed)
		{
			try
			{
				if(!alertPlaying)
				{
					// A new player is made for each play of this stage; in beep mode it uses the
					// same sound as comingPlayer.
					MediaPlayer player = null;
					if(AppState.soundBeep)
					{
						player = MediaPlayer.create(this, R.raw.bipzin);
					}
					else if(AppState.soundMaleVoice)
					{
						player = MediaPlayer.create(this, R.raw.mdz500);
					}
					else if(AppState.soundFemaleVoice)
					{
						player = MediaPlayer.create(this, R.raw.wdz500);
					}
					
					// Both flags are set before start, so a later change of the bar cannot start
					// this stage again while it plays.
					alertPlaying=true;
					limit500Played=true;
					
					player.start();
					player.setOnCompletionListener(new ActivityPlaybackEndListenerB(this));
				}
				else
				{
					// another sound is playing, retry later
					// One-shot retry after 2 s on the UI thread while another sound holds
					// alertPlaying.
					messageHandler.postDelayed(new SoundPlayTask(this), 2000);
				}
			}catch(Exception e){
				alertPlaying=false;
			}
		}
		else if(distanceSeekBar.getProgress()<200 && !alertPlaying && !comingPlayed && detectedPlayed)
		{
			try{
				alertPlaying=true;
				comingPlayer.start();
				comingPlayer.setOnCompletionListener(new ActivityPlaybackEndListenerC(this));
				comingPlayed=true;
			}catch(Exception e){
				alertPlaying=false;
			}	
		}	
	}

	/**
	 * Back finishes the activity with a custom transition and returns false; every other key goes
	 * to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	       try{
	    	 finish();
	    	 // overridePendingTransition takes effect when called right after finish, replacing
	    	 // the default exit animation.
	    	 overridePendingTransition(R.anim.zoom_enter, R.anim.slide_out_right);
	    	}catch(Exception e){}
	    }else{
	    	returnValue= super.onKeyDown(keyCode, event);
	    }
		return returnValue;
	}
	
	/**
	 * Converts degrees to radians in float precision, for example 45 to about 0.7854; used for the
	 * map extents, the latitude cosine and the zone direction.
	 */
	private static float toRadians(float angdeg)
    {
        return (float) (angdeg*Math.PI/180.0);
    }
}
