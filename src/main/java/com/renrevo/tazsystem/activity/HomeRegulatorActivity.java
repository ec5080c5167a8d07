/*
 * Turns GPS fixes into speed and radar alerts. onResume registers for GPS updates and copies user
 * settings into the static AppState fields; onLocationChanged then stores each fix, asks
 * RadarLoader to update the nearest radar and plays up to three staged sounds as that radar gets
 * closer. The static updateSpeedWarning compares the GPS speed in km/h with AppState.speedLimit.
 * When the limit is exceeded it starts a repeating speed alert, and when the speed falls within 5
 * km/h of another enabled limit it shows a timer panel offering that limit. The static
 * drawRadarZone marks the nearest radar on a zone bitmap relative to the current position. The
 * repeat, speed and limit-offer timers run their tasks on their own Timer threads and are each
 * created only when their field is null; onPause stops them and removes location updates, so fixes
 * arrive again only after the next onResume.
 */
package com.renrevo.tazsystem.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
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
import android.widget.TextView;

import com.google.ads.AdView;
import com.renrevo.tazsystem.AppSettings;
import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.radar.AppState;
import com.renrevo.tazsystem.tracking.RadarLoader;

import java.util.Collections;
import java.util.Timer;

public class HomeRegulatorActivity extends Activity implements LocationListener {


    static final String TAG = HomeRegulatorActivity.class.getSimpleName();

    TextView warningText;

    TextView userSpeedText;

    ImageView speedLimitImage;
    ImageView timerSpeedLimitImage;

    ImageView greenBorderImage;

    private LocationManager locationManager;

    private LinearLayout gpsOffLayout;

    private Button gpsOffButton;
    private Button optionButton;
    private Button infoButton;

    // Speed Regulator

    LinearLayout radarAlertLayout;
    LinearLayout radarDrawZoneLayout;
    LinearLayout speedRegulatorLayout;
    /**
     * timerLayout, its translucent overlay, timerProgressBar and timerSpeedLimitImage together
     * form the panel that updateSpeedWarning makes visible when it offers a new limit.
     */
    LinearLayout timerLayout;
    LinearLayout timerTranslucentLayout;

    TextView radarAlertDistanceText;

    ImageView radarSpeedLimitImage;
    ImageView speedLimitAlertImage;
    ImageView speedLimitLockImage;

    ProgressBar timerProgressBar;

    /**
     * Alert players are created in onResume for the chosen sound style, and all of them are null
     * while sound is off.
     */
    MediaPlayer speedSound;
    private MediaPlayer detectedSound;
    MediaPlayer comingSound;
    private MediaPlayer sound500Sound;
    MediaPlayer sound30kmh;
    MediaPlayer wal30kmhSound;

    /**
     * Set before any radar alert sound starts, and every radar alert branch requires it to be
     * false, so a new alert is not started while it is true; onPause clears it.
     */
    boolean isSoundPlaying = false;

    /**
     * False until the first fix after creation, and that first fix clears the GPS warning text;
     * onDestroy sets it back to false.
     */
    private boolean gpsFixed = false;

    /**
     * Radar alert stage flags: the 500 m and 200 m alerts both require detectedAlertPlayed, and
     * the 500 m alert is skipped once comingAlertPlayed is set.
     */
    boolean detectedAlertPlayed = false;
    boolean comingAlertPlayed = false;
    boolean sound500AlertPlayed = false;
    boolean pendingAlert = false;

    // Timers
    private Timer adTimer;
    /**
     * Runs SpeedCheckTask after the first detection alert; because it is created only while null,
     * at most one runs until stopRepeatTimer clears it.
     */
    private Timer repeatTimer;
    /**
     * A non-null value means a limit offer is in progress, and every band in updateSpeedWarning
     * requires it to be null, so a second offer cannot start on top of it.
     */
    Timer speedLimitTimer;
    /**
     * Repeats SpeedAlertTask while the speed is over the limit; a non-null value keeps
     * updateSpeedWarning from scheduling it again.
     */
    Timer speedTimer;

    // Settings
    AppSettings settings;
    /**
     * Makes a fix that arrives while the previous radar pass is still running skip its own radar
     * pass instead of starting another.
     */
    private boolean locationBusy = false;
    /**
     * True while onResume copies the limit settings into AppState; a fix arriving in that window
     * skips the radar pass.
     */
    private boolean settingsLoading = false;
    // ANIMATION
    Animation zoomAnimation;
    Animation translateAnimation;
    int nearbyCount = 0;
    Handler handler = new RegulatorHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_regulator_layout);
        settings = new AppSettings(this);
        // Get GPS OFF Layout
        gpsOffLayout = (LinearLayout) findViewById(R.id.home_linear_layout_gps_off);
        // Get Views
        warningText = (TextView) findViewById(R.id.home_txt_warning);
        userSpeedText = (TextView) findViewById(R.id.home_txt_user_speed);

        // Read from the /assets directory
        Typeface font = Typeface.createFromAsset(getAssets(), "wwDigital.ttf");

        // Get green border image
        greenBorderImage = (ImageView) findViewById(R.id.home_header_img_alert_speed_limlit_green_border);

        speedLimitAlertImage = (ImageView) findViewById(R.id.home_header_img_alert_speed_limlit);
        speedLimitAlertImage.setOnClickListener(new LockToggleClickListener(this));

        speedLimitLockImage = (ImageView) findViewById(R.id.home_header_img_alert_speed_limlit_lock);
        speedLimitLockImage.setOnClickListener(new LockToggleClickListenerB(this));

        // Only the user speed text uses the digital font loaded from the assets.
        userSpeedText.setTypeface(font);

        zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.img_speed_zoum_in_out);
        translateAnimation = AnimationUtils.loadAnimation(this, R.anim.img_translate_up_left);
        // Only the translate animation reports its end, to AnimationEndListener; the zoom
        // animation has no listener.
        translateAnimation.setAnimationListener(new AnimationEndListener(this));

        // SPEED REGULATOR
        radarAlertLayout = (LinearLayout) findViewById(R.id.home_linear_layout_radar_alert);
        radarDrawZoneLayout = (LinearLayout) findViewById(R.id.home_linear_layout_radar_draw_zone_alert);

        radarAlertDistanceText = (TextView) findViewById(R.id.home_txt_radar_alert_distance);
        radarSpeedLimitImage = (ImageView) findViewById(R.id.home_img_radar_speed_limit);

        speedRegulatorLayout = (LinearLayout) findViewById(R.id.home_linear_layout_speed_regulator);
        timerLayout = (LinearLayout) findViewById(R.id.home_speed_regulator_layout_timer);
        timerTranslucentLayout = (LinearLayout) findViewById(R.id.home_speed_regulator_layout_timer_translucent);
        speedLimitImage = (ImageView) findViewById(R.id.home_speed_regulator_img_speed_limit);
        timerSpeedLimitImage = (ImageView) findViewById(R.id.home_speed_regulator_layout_timer_img_speed_limit);
        timerProgressBar = (ProgressBar) findViewById(R.id.home_speed_regulator_layout_timer_progress_bar);

        // Location Manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // While this activity is in front, the hardware volume keys adjust the music stream, which
        // the players created with MediaPlayer.create use by default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        AdView adView = (AdView) findViewById(R.id.adView);

        // Run the ad task every 20 seconds; onDestroy cancels it
        adTimer = new Timer();
        // A delay of 0 makes the first run immediate, and the task runs on the Timer's thread, not
        // the UI thread.
        adTimer.schedule(new AdToggleTask(this, adView), 0L, 20000L);

        // Open Options
        optionButton = (Button) findViewById(R.id.home_butt_option);
        optionButton.setOnClickListener(new OpenOptionsClickListener(this));
        // Open Info
        infoButton = (Button) findViewById(R.id.home_butt_info);
        infoButton.setOnClickListener(new OpenInfoClickListener(this));
        // Dialog
        if (!settings.isWarningDisabled()) {

            // Because the dialog cannot be cancelled, it is left only through the accept button,
            // whose listener is given this activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.txt_cgu);
            builder.setCancelable(false);

            builder.setPositiveButton(R.string.butt_accept, new DisableWarningDialogListener(this));

            AlertDialog alert = builder.create();

            // A dialog cannot be shown over an activity whose window is going away, so it is
            // skipped while finishing.
            if (!isFinishing()) {
                alert.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (locationManager == null) {
            // onCreate normally sets the manager, and it is looked up again only if missing.
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        // Request Location Updates
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, this);

        // Check whether GPS is enabled
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The GPS-off button is looked up only on this path, so gpsOffButton stays null as
            // long as GPS was on at every resume.
            gpsOffButton = (Button) findViewById(R.id.home_gps_off);
            gpsOffButton.setOnClickListener(new OpenLocationSettingsClickListener(this));
            // Layout
            gpsOffLayout.setOnClickListener(new OpenLocationSettingsClickListenerB(this));
            gpsOffLayout.setVisibility(View.VISIBLE);
            // Radar Layout
            radarAlertLayout.setVisibility(View.GONE);
            // Speed Regulator
            speedRegulatorLayout.setVisibility(View.GONE);
            // Radar Drawing Zone
            radarDrawZoneLayout.setVisibility(View.GONE);
            // Warning Text
            warningText.setText(getString(R.string.msg_warning_gps_disabled));
            warningText.setTextColor(getApplicationContext().getResources().getColor(R.color.red));

        } else {
            // GPS is on but no fix is assumed yet. The regulator panel shows with the red
            // unavailable warning, which onLocationChanged clears on a fix while gpsFixed is
            // false.
            gpsOffLayout.setVisibility(View.GONE);
            radarAlertLayout.setVisibility(View.GONE);
            radarDrawZoneLayout.setVisibility(View.GONE);
            speedRegulatorLayout.setVisibility(View.VISIBLE);
            warningText.setText(getString(R.string.msg_warning_gps_unavailable));
            warningText.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
            // Retrieve settings
            settingsLoading = true;
            // Speed limit defaults to the first enabled limit when not set yet
            if (AppState.speedLimit == -1) {
                // Ascending order decides the default. With 30 off and 50 on the limit becomes 50,
                // with none enabled it stays -1, and a value other than -1 is kept as it is.
                if (settings.isLimit30Enabled()) {
                    AppState.speedLimit = 30;
                } else if (settings.isLimit50Enabled()) {
                    AppState.speedLimit = 50;
                } else if (settings.isLimit70Enabled()) {
                    AppState.speedLimit = 70;
                } else if (settings.isLimit80Enabled()) {
                    AppState.speedLimit = 80;
                } else if (settings.isLimit90Enabled()) {
                    AppState.speedLimit = 90;
                } else if (settings.isLimit100Enabled()) {
                    AppState.speedLimit = 100;
                } else if (settings.isLimit110Enabled()) {
                    AppState.speedLimit = 110;
                } else if (settings.isLimit130Enabled()) {
                    AppState.speedLimit = 130;
                }
            }

            // Update UI
            handler.sendEmptyMessage(10);

            // Separation distance ( Detection distance )
            AppState.detectionDistance = settings.getAlertDistance();

            // Each delay string maps to milliseconds, for example "15sec" to 15000, and
            // updateSpeedWarning uses it as the first delay of speedTimer. "immediatement" and any
            // unrecognised string both give 0, so the speed alert starts without waiting.
            if (settings.getDelay().equals("immediatement")) {
                AppState.speedAlertDelay = 0;
            } else if (settings.getDelay().equals("15sec")) {
                AppState.speedAlertDelay = 15000;
            } else if (settings.getDelay().equals("30sec")) {
                AppState.speedAlertDelay = 30000;
            } else if (settings.getDelay().equals("45sec")) {
                AppState.speedAlertDelay = 45000;
            } else if (settings.getDelay().equals("1min")) {
                AppState.speedAlertDelay = 60000;
            } else {
                AppState.speedAlertDelay = 0;
            }

            // Durations are in seconds, with -1 for the unlimited choice. An unrecognised string
            // leaves the previous AppState.alertDuration untouched.
            if (settings.getDuration().equals("infinie")) {
                AppState.alertDuration = -1;
            } else if (settings.getDuration().equals("30sec")) {
                AppState.alertDuration = 30;
            } else if (settings.getDuration().equals("45sec")) {
                AppState.alertDuration = 45;
            } else if (settings.getDuration().equals("1min")) {
                AppState.alertDuration = 60;
            }

            // These flags decide which limit bands updateSpeedWarning may offer.
            AppState.limit30Enabled = settings.isLimit30Enabled();   // 30

            AppState.limit50Enabled = settings.isLimit50Enabled();   // 50
            AppState.limit70Enabled = settings.isLimit70Enabled();   // 70
            AppState.limit80Enabled = settings.isLimit80Enabled();   // 80

            AppState.limit90Enabled = settings.isLimit90Enabled();   // 90
            AppState.limit100Enabled = settings.isLimit100Enabled();  // 100
            AppState.limit110Enabled = settings.isLimit110Enabled();   // 110
            AppState.limit130Enabled = settings.isLimit130Enabled();  // 130


            // From here on, onLocationChanged may run its radar pass again.
            settingsLoading = false;


            // A recognised value sets exactly one of the four sound flags to true. Any other
            // string leaves all four as they were, so the previous sound style carries over.
            if (settings.getVoice().equals("aucun")) {
                AppState.soundNone = true;
                AppState.soundBeep = false;
                AppState.soundMaleVoice = false;
                AppState.soundFemaleVoice = false;
            } else if (settings.getVoice().equals("bip")) {
                AppState.soundNone = false;
                AppState.soundBeep = true;
                AppState.soundMaleVoice = false;
                AppState.soundFemaleVoice = false;
            } else if (settings.getVoice().equals("voix_h")) {
                AppState.soundNone = false;
                AppState.soundBeep = false;
                AppState.soundMaleVoice = true;
                AppState.soundFemaleVoice = false;
            } else if (settings.getVoice().equals("voix_f")) {
                AppState.soundNone = false;
                AppState.soundBeep = false;
                AppState.soundMaleVoice = false;
                AppState.soundFemaleVoice = true;
            }

            // The players of the last resume are released before new ones replace them
            for (MediaPlayer player : new MediaPlayer[] {detectedSound, speedSound, comingSound, sound500Sound, sound30kmh, wal30kmhSound}) {
                if (player != null) {
                    player.release();
                }
            }
            // Nulling all six means a player that is not recreated below stays null instead of
            // pointing at a released instance.
            detectedSound = speedSound = comingSound = sound500Sound = sound30kmh = wal30kmhSound = null;
            // Prepare alert sounds unless sound is off
            if (!AppState.soundNone) {
                // MediaPlayer.create returns a prepared player, or null if creation fails; the
                // alert code below catches the exception that starting a null player throws.
                if (AppState.soundBeep) {
                    detectedSound = MediaPlayer.create(this, R.raw.bipzdetected);
                } else if (AppState.soundMaleVoice) {
                    detectedSound = MediaPlayer.create(this, R.raw.mdzdetected);
                } else if (AppState.soundFemaleVoice) {
                    detectedSound = MediaPlayer.create(this, R.raw.wdzdetected);
                }
                // speedSound
                if (AppState.soundBeep) {
                    speedSound = MediaPlayer.create(this, R.raw.bipspeed);
                } else if (AppState.soundMaleVoice) {
                    speedSound = MediaPlayer.create(this, R.raw.mspeed);
                } else if (AppState.soundFemaleVoice) {
                    speedSound = MediaPlayer.create(this, R.raw.wspeed);
                }
                // comingSound
                if (AppState.soundBeep) {
                    comingSound = MediaPlayer.create(this, R.raw.bipzin);
                } else if (AppState.soundMaleVoice) {
                    comingSound = MediaPlayer.create(this, R.raw.mdzcoming);
                } else if (AppState.soundFemaleVoice) {
                    comingSound = MediaPlayer.create(this, R.raw.wdzcoming);
                }
                // sound500Sound
                if (AppState.soundBeep) {
                    // In beep mode the 500 m alert uses the same resource as the coming alert, but
                    // through its own player.
                    sound500Sound = MediaPlayer.create(this, R.raw.bipzin);
                } else if (AppState.soundMaleVoice) {
                    sound500Sound = MediaPlayer.create(this, R.raw.mdz500);
                } else if (AppState.soundFemaleVoice) {
                    sound500Sound = MediaPlayer.create(this, R.raw.wdz500);
                }

                // The two 30 km/h players are created for every sound style except none.
                sound30kmh = MediaPlayer.create(this, R.raw.m30kmh);
                wal30kmhSound = MediaPlayer.create(this, R.raw.wal30kmh);
            } else {

                // sound500Sound is not listed here, but it is already null from the reset above.
                speedSound = null;
                comingSound = null;
                detectedSound = null;
                sound30kmh = null;
                wal30kmhSound = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No fixes while hidden; onResume asks for them again.
        locationManager.removeUpdates(this);
        handler.sendEmptyMessage(7);
        // Remove Repeat Timers
        stopRepeatTimer();
        stopSpeedTimers();
        // Cleared so that a sound which started before the pause cannot block the first alert
        // after resuming.
        isSoundPlaying = false;
        // Reset so that after resuming, the radar branch needs nearestRadarHits to reach 3 again.
        AppState.nearestRadarHits = 0;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad timer is created only in onCreate, so it is cancelled here and not in onPause.
        adTimer.cancel();

        // Stop listening to Location Updates
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }

        // AppState is static and outlives this activity. Resetting the limit to -1 makes the next
        // onResume choose the default limit again.
        AppState.speedLimit = -1;
        gpsFixed = false;

    }

    @Override
    public void onLocationChanged(Location location) {

        // Stored in static AppState, where updateSpeedWarning and drawRadarZone read the position
        // and speed.
        AppState.currentLocation = location;

        if (!gpsFixed) {
            gpsFixed = true;
            warningText.setText("");
            warningText.setTextColor(getApplicationContext().getResources().getColor(R.color.green));
        }

        handler.sendEmptyMessage(2);
        // Check that there currently no location update busy
        if (!locationBusy && !settingsLoading) {

            locationBusy = true;

            // Sort the radars
            Collections.sort(AppState.radars);
            // Look for the nearest radar
            RadarLoader.updateNearestRadar();

            // The radar branch needs radar alerts on, a nearest radar, and nearestRadarHits of at least
            // 3. The speed-limit timers are stopped on entry so their alerts and offers do not run
            // alongside radar alerts.
            if (!settings.isAlertOff() && AppState.nearestRadar != null && AppState.nearestRadarHits >= 3) {
                // Stop Speed Limit Timers if running
                stopSpeedTimers();

                // Update UI
                handler.sendEmptyMessage(5);
                handler.sendEmptyMessage(3);

                // Radar within detection distance, alert not played yet & No other sound is playing
                if ((AppState.nearestRadarDistance < AppState.detectionDistance) && !detectedAlertPlayed && !isSoundPlaying && !AppState.soundNone) {

                    // Stage 1 runs the first time the radar comes inside the user's detection
                    // distance. With detectionDistance 800, a radar at 750 m triggers it once;
                    // after that, detectedAlertPlayed sends later fixes to the 500 m and 200 m
                    // stages.
                    try {

                        isSoundPlaying = true;
                        // If detectedSound is null, for example after a failed create, start
                        // throws. The catch then clears isSoundPlaying, and detectedAlertPlayed
                        // stays false, so a later fix retries this stage.
                        detectedSound.start();
                        detectedSound.setOnCompletionListener(new BusyResetOnCompletion(this));
                        detectedAlertPlayed = true;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // No sound started, so no completion listener will clear the flag.
                        isSoundPlaying = false;
                    }

                    // The repeat timer starts on the first detection attempt, whether or not the
                    // sound started. It runs first after 1 s and then every 8 s, and the null
                    // check keeps it to a single instance until stopRepeatTimer.
                    if (repeatTimer == null && !AppState.soundNone) {
                        repeatTimer = new Timer();
                        repeatTimer.schedule(new SpeedCheckTask(this), 1000L, 8000L);
                    }

                    //500 meter Alert
                } else if (AppState.nearestRadarDistance < 500 && AppState.nearestRadarDistance > 200 && !isSoundPlaying && !sound500AlertPlayed && !comingAlertPlayed && detectedAlertPlayed) {

                    // Stage 2 runs only after stage 1 and before stage 3, for a distance strictly
                    // between 200 and 500 m. With detectionDistance 1000 and stage 1 done, a radar
                    // at 350 m lands here; exactly 500 m or 200 m matches neither this stage nor
                    // the next.
                    try {

                        isSoundPlaying = true;
                        // The played flag is set before start, so a start that throws still marks
                        // this stage as done and it is not retried.
                        sound500AlertPlayed = true;
                        sound500Sound.start();
                        sound500Sound.setOnCompletionListener(new BusyResetOnCompletionB(this));

                    } catch (Exception ex) {
                        isSoundPlaying = false;
                    }

                    // 200 meter Alert

                } else if (AppState.nearestRadarDistance < 200 && !isSoundPlaying && !comingAlertPlayed && detectedAlertPlayed) {

                    // Stage 3 runs below 200 m once stage 1 has played, and it also rules out
                    // stage 2, which requires comingAlertPlayed to be false. Its flag is set after
                    // start, so a start that throws leaves it false and a later fix retries.
                    try {

                        isSoundPlaying = true;
                        comingSound.start();
                        comingSound.setOnCompletionListener(new BusyResetOnCompletionC(this));
                        comingAlertPlayed = true;

                    } catch (Exception ex) {
                        isSoundPlaying = false;
                    }
                }
            } else {

                // Stop Timing
                stopRepeatTimer();
                // Hide Radar Alert Layout
                handler.sendEmptyMessage(6);
            }
            // Release Lock
            locationBusy = false;
        }
    }

    /**
     * Location.getSpeed() is in metres per second, so multiplying by 3.6 gives km/h: 25 m/s is 90
     * km/h. It needs AppState.currentLocation to be set, and it changes views, which Android
     * allows only on the UI thread.
     */
    static void updateSpeedWarning(HomeRegulatorActivity activity) {
        // Above the speed limit: warn and start the speed alert timer
        if (AppState.currentLocation.getSpeed() * 3.6 > AppState.speedLimit && activity.speedTimer == null) {
            // This branch needs speedTimer to be null. With sound on and no pause the timer is
            // created below, so later calls at over-limit speeds skip both branches until the
            // timer is stopped. A speed exactly equal to the limit matches neither branch.
            activity.speedLimitImage.setAnimation(activity.zoomAnimation);
            activity.warningText.setText(activity.getString(R.string.msg_warning_user_speed));
            activity.warningText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.black));
            if (activity.speedTimer == null && !AppState.soundNone && !AppState.speedAlertPaused) {
                activity.speedTimer = new Timer();
                // speedAlertDelay from onResume is the first delay, and the task then repeats
                // every 5 s; with "30sec" the first run comes after 30000 ms.
                activity.speedTimer.schedule(new SpeedAlertTask(activity), AppState.speedAlertDelay, 5000L);
            }
        } else if (AppState.currentLocation.getSpeed() * 3.6 < AppState.speedLimit) {
            // Below the limit an earlier pause is lifted, so the next time the speed goes over the
            // limit the speed alert can start again.
            activity.handler.sendEmptyMessage(9);
            AppState.speedAlertPaused = false;
        }
        // Speed more than 5 km/h away from the limit: offer a matching enabled limit
        if (!AppState.speedLimitLocked && (AppState.currentLocation.getSpeed() * 3.6 > AppState.speedLimit + 5
                || AppState.currentLocation.getSpeed() * 3.6 < AppState.speedLimit - 5)) {
            // Each band covers 5 km/h either side of an enabled limit. Because the outer test
            // needs a speed more than 5 km/h from the current limit, the current limit's own band
            // never matches. Example: with limit 50, a speed of 19.4 m/s is 69.84 km/h, which is
            // above 55, so the 70 band applies if it is enabled.
            if (AppState.limit30Enabled && AppState.currentLocation.getSpeed() * 3.6 <= 35.0
                    && AppState.currentLocation.getSpeed() * 3.6 >= 25.0 && activity.speedLimitTimer == null) {
                if (activity.speedLimitTimer == null) {
                    activity.speedLimitTimer = new Timer();
                }
                // clearAnimation stops any animation left on the panel before it is shown again;
                // the bands differ only in the limit image and the progress task class.
                activity.timerLayout.clearAnimation();
                activity.timerLayout.setVisibility(View.VISIBLE);
                activity.timerTranslucentLayout.setVisibility(View.VISIBLE);
                activity.timerProgressBar.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setBackgroundResource(R.drawable.limit30);
                activity.timerSpeedLimitImage.setAnimation(activity.zoomAnimation);
                // The task starts at once and repeats every second on the timer thread until
                // speedLimitTimer is cancelled.
                activity.speedLimitTimer.schedule(new SpeedBand30ProgressTask(activity), 0L, 1000L);
            } else if (AppState.limit50Enabled && AppState.currentLocation.getSpeed() * 3.6 <= 55.0
                    && AppState.currentLocation.getSpeed() * 3.6 >= 45.0 && activity.speedLimitTimer == null) {
                if (activity.speedLimitTimer == null) {
                    activity.speedLimitTimer = new Timer();
                }
                activity.timerLayout.clearAnimation();
                activity.timerLayout.setVisibility(View.VISIBLE);
                activity.timerTranslucentLayout.setVisibility(View.VISIBLE);
                activity.timerProgressBar.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setBackgroundResource(R.drawable.limit50);
                activity.timerSpeedLimitImage.setAnimation(activity.zoomAnimation);
                activity.speedLimitTimer.schedule(new SpeedBand50ProgressTask(activity), 0L, 1000L);
            } else if (AppState.limit70Enabled && AppState.currentLocation.getSpeed() * 3.6 <= 75.0
                    && AppState.currentLocation.getSpeed() * 3.6 >= 65.0 && activity.speedLimitTimer == null) {
                if (activity.speedLimitTimer == null) {
                    activity.speedLimitTimer = new Timer();
                }
                activity.timerLayout.clearAnimation();
                activity.timerLayout.setVisibility(View.VISIBLE);
                activity.timerTranslucentLayout.setVisibility(View.VISIBLE);
                activity.timerProgressBar.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setBackgroundResource(R.drawable.limit70);
                activity.timerSpeedLimitImage.setAnimation(activity.zoomAnimation);
                // The 70 and 80 bands share 75 km/h, and since bands are tried in ascending order,
                // exactly 75 km/h goes to 70 when both are enabled.
                activity.speedLimitTimer.schedule(new Limit70ProgressTask(activity), 0L, 1000L);
            } else if (AppState.limit80Enabled && AppState.currentLocation.getSpeed() * 3.6 <= 85.0
                    && AppState.currentLocation.getSpeed() * 3.6 >= 75.0 && activity.speedLimitTimer == null) {
                if (activity.speedLimitTimer == null) {
                    activity.speedLimitTimer = new Timer();
                }
                activity.timerLayout.clearAnimation();
                activity.timerLayout.setVisibility(View.VISIBLE);
                activity.timerTranslucentLayout.setVisibility(View.VISIBLE);
                activity.timerProgressBar.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setBackgroundResource(R.drawable.limit80);
                activity.timerSpeedLimitImage.setAnimation(activity.zoomAnimation);
                // The 80 band covers 75 to 85 km/h, and exactly 85 km/h is taken here before the
                // 90 band is tried.
                activity.speedLimitTimer.schedule(new Limit80ProgressTask(activity), 0L, 1000L);
            } else if (AppState.limit90Enabled && AppState.currentLocation.getSpeed() * 3.6 <= 95.0
                    && AppState.currentLocation.getSpeed() * 3.6 >= 85.0 && activity.speedLimitTimer == null) {
                if (activity.speedLimitTimer == null) {
                    activity.speedLimitTimer = new Timer();
                }
                activity.timerLayout.clearAnimation();
                activity.timerLayout.setVisibility(View.VISIBLE);
                activity.timerTranslucentLayout.setVisibility(View.VISIBLE);
                activity.timerProgressBar.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setBackgroundResource(R.drawable.limit90);
                activity.timerSpeedLimitImage.setAnimation(activity.zoomAnimation);
                activity.speedLimitTimer.schedule(new Limit90ProgressTask(activity), 0L, 1000L);
            } else if (AppState.limit100Enabled && AppState.currentLocation.getSpeed() * 3.6 <= 105.0
                    && AppState.currentLocation.getSpeed() * 3.6 >= 95.0 && activity.speedLimitTimer == null) {
                if (activity.speedLimitTimer == null) {
                    activity.speedLimitTimer = new Timer();
                }
                activity.timerLayout.clearAnimation();
                activity.timerLayout.setVisibility(View.VISIBLE);
                activity.timerTranslucentLayout.setVisibility(View.VISIBLE);
                activity.timerProgressBar.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setBackgroundResource(R.drawable.limit100);
                activity.timerSpeedLimitImage.setAnimation(activity.zoomAnimation);
                activity.speedLimitTimer.schedule(new Limit100ProgressTask(activity), 0L, 1000L);
            } else if (AppState.limit110Enabled && AppState.currentLocation.getSpeed() * 3.6 <= 115.0
                    && AppState.currentLocation.getSpeed() * 3.6 >= 105.0 && activity.speedLimitTimer == null) {
                if (activity.speedLimitTimer == null) {
                    activity.speedLimitTimer = new Timer();
                }
                activity.timerLayout.clearAnimation();
                activity.timerLayout.setVisibility(View.VISIBLE);
                activity.timerTranslucentLayout.setVisibility(View.VISIBLE);
                activity.timerProgressBar.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setBackgroundResource(R.drawable.limit110);
                activity.timerSpeedLimitImage.setAnimation(activity.zoomAnimation);
                // The 110 band ends at 115 km/h and the 130 band starts at 125 km/h, so a speed
                // such as 120 km/h gets no offer.
                activity.speedLimitTimer.schedule(new Limit110ProgressTask(activity), 0L, 1000L);
            } else if (AppState.limit130Enabled && AppState.currentLocation.getSpeed() * 3.6 <= 135.0
                    && AppState.currentLocation.getSpeed() * 3.6 >= 125.0 && activity.speedLimitTimer == null) {
                if (activity.speedLimitTimer == null) {
                    activity.speedLimitTimer = new Timer();
                }
                activity.timerLayout.clearAnimation();
                activity.timerLayout.setVisibility(View.VISIBLE);
                activity.timerTranslucentLayout.setVisibility(View.VISIBLE);
                activity.timerProgressBar.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setVisibility(View.VISIBLE);
                activity.timerSpeedLimitImage.setBackgroundResource(R.drawable.limit130);
                activity.timerSpeedLimitImage.setAnimation(activity.zoomAnimation);
                // The 130 band is the last one, so above 135 km/h no offer is made.
                activity.speedLimitTimer.schedule(new Limit130ProgressTask(activity), 0L, 1000L);
            }
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so after cancel and purge the field is nulled,
     * which lets onLocationChanged create a fresh timer at the next detection alert. With no timer
     * it does nothing.
     */
    private void stopRepeatTimer() {
        // Repeat Timer
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTimer.purge();
            repeatTimer = null;

        }
    }

    /**
     * Stops both speed timers the same way. Nulling them reopens the null checks in
     * updateSpeedWarning, so an offer or a speed alert can start afresh; it is called when a radar
     * alert takes over and in onPause.
     */
    private void stopSpeedTimers() {
        // Speed Limit Timer
        if (speedLimitTimer != null) {
            speedLimitTimer.cancel();
            speedLimitTimer.purge();
            speedLimitTimer = null;
        }
        // Speed Timer
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer.purge();
            speedTimer = null;
        }
    }

    /**
     * Back opens a quit confirmation that cannot be cancelled and returns false without calling
     * super, so the default back handling is not run from here. Every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean returnValue = false;

        switch (keyCode) {


            case KeyEvent.KEYCODE_BACK:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("Quitter");
                builder.setMessage(R.string.msg_warning_exit_app);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.yes, new FinishActivityDialogListener(this));
                builder.setNegativeButton(getString(R.string.no), new DismissDialogListener(this));

                AlertDialog alert = builder.create();

                if (!isFinishing()) {
                    alert.show();
                }

                break;

            default:
                returnValue = super.onKeyDown(keyCode, event);

        }

        return returnValue;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }


    /**
     * These provider callbacks are empty, so switching GPS off or on is noticed only by the
     * provider check at the next onResume.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }


    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * Draws a fresh copy of the detector image with the nearest radar placed relative to the
     * current fix, which sits at the bottom centre, and labels the radar with its distance. It
     * reads the view's width and height, which are 0 before layout.
     */
    static void drawRadarZone(HomeRegulatorActivity activity) {
        if (AppState.nearestRadar != null) {
            ImageView zoneImage = (ImageView) activity.findViewById(R.id.home_linear_layout_radar_draw_zone_alert_img);
            float rotation = 0.0F;
            float orientation = (float) -AppState.nearestRadar.getOrientation();
            // An orientation of -1 leaves the rotation at 0; any other value is negated and
            // converted from degrees to radians.
            if (AppState.nearestRadar.getOrientation() != -1.0) {
                rotation = toRadians(orientation);
            }
            // Radius shown in the view, in meters
            int radius = AppState.detectionDistance + 200;
            int width = zoneImage.getWidth();
            int height = zoneImage.getHeight();
            Location current = AppState.currentLocation;
            Location offset = new Location("");
            // Convert the radius at 45 degrees into latitude / longitude offsets
            float offsetX = (float) (radius * Math.cos(toRadians(45.0F)));
            float offsetY = (float) (radius * Math.sin(toRadians(45.0F)));
            // Metres become degrees at 110540 m per degree of latitude and 111320 × cos(latitude)
            // m per degree of longitude. At latitude 60° a degree of longitude spans about 55660
            // m, so the same distance is twice as many degrees as at the equator.
            float longitudeOffset = (float) (offsetX / (111320.0 * Math.cos(toRadians((float) current.getLatitude()))));
            // The Location only holds the two degree offsets and is never compared with a real
            // position.
            offset.setLatitude(offsetY / 110540.0F);
            offset.setLongitude(longitudeOffset);
            // Degrees per pixel
            float longitudeScale = (float) (offset.getLongitude() * 2.0 / width);
            float latitudeScale = (float) (offset.getLatitude() * 2.0 / height);
            // dx and dy are the radar's offset from the current fix in pixels, positive towards
            // east and north. With the scale above, a radar 0.001° further north gives a dy of
            // about 62.5.
            float dx = (float) ((AppState.nearestRadar.getLongitude() - AppState.currentLocation.getLongitude()) / longitudeScale);
            float dy = (float) ((AppState.nearestRadar.getLatitude() - AppState.currentLocation.getLatitude()) / latitudeScale);
            // Rotate by the radar orientation
            float rotatedX = (float) (dx * Math.cos(rotation) + dy * Math.sin(rotation));
            double crossTerm = -dx * Math.sin(rotation);
            float rotatedY = (float) (Math.cos(rotation) * dy + crossTerm);
            // Screen y grows downwards, hence the negation and the offset by the full height: with
            // rotation 0, height 400 and dy 62.5, y is about 337.5. width / 2 is integer division,
            // so an odd width of 301 gives 150.
            float x = rotatedX + width / 2;
            float y = -rotatedY + height;
            Bitmap background = null;
            Bitmap radarIcon = null;
            try {
                // The decoded image is copied as a mutable ARGB_8888 bitmap because a Canvas can
                // only draw into a mutable bitmap. A new copy is made on every call, so marks from
                // earlier calls do not accumulate.
                background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.detector, null)
                        .copy(Bitmap.Config.ARGB_8888, true);
                radarIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.dzicon, null);
            } catch (Exception e) {}
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Canvas canvas = new Canvas(background);
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(22.0F);
            // The distance label sits 2 px above the computed point, and the icon's top-left
            // corner sits at the point itself.
            canvas.drawText(AppState.nearestRadarDistance + " m", x, y - 2.0F, paint);
            canvas.drawBitmap(radarIcon, x, y, paint);
            zoneImage.setImageBitmap(background);
        }
    }

    /**
     * Converts degrees to radians as a float: 45 gives about 0.7854 and 180 gives about 3.1416.
     */
    static float toRadians(float degrees) {
        return (float) (degrees * Math.PI / 180.0);
    }
}
