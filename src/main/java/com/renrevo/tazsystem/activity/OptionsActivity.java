/*
 * Lets the user edit alert settings held in an AppSettings object: the alert distance, the speed
 * alert period and delay, the voice type, and eight per-limit checkboxes. onCreate loads each
 * current value into its spinner or checkbox, and every control gets a listener object built on
 * this activity. The two preset buttons rewrite all eight limit flags and then reload the
 * checkboxes. Back closes the screen with a slide animation.
 */
package com.renrevo.tazsystem.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.renrevo.tazsystem.AppSettings;
import com.renrevo.tazsystem.R;

/**
 * Handles its own preset buttons through onClick, while spinners and checkboxes use separate
 * listener objects that receive this activity.
 */
public class OptionsActivity extends Activity implements View.OnClickListener {
    private Button apprenticeButton;
    private Button defaultButton;
    /**
     * Package-private, so code in this package holding the activity can read it; it is created in
     * onCreate before any control is filled.
     */
    AppSettings prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options_layout);
        // Must come before the spinners and checkboxes below, which all read their starting values
        // from prefs.
        this.prefs = new AppSettings(this);
        this.apprenticeButton = (Button) findViewById(R.id.option_butt_apprenti);
        this.apprenticeButton.setOnClickListener(this);
        this.defaultButton = (Button) findViewById(R.id.option_butt_default);
        this.defaultButton.setOnClickListener(this);
        Spinner spinner_to_set_distance_alert = (Spinner) findViewById(R.id.optionn_spinner_group_distance);
        // Spinner positions 0 to 3 follow the entries of R.array.distance_alert.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.distance_alert, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_to_set_distance_alert.setAdapter(adapter);
        // The listener is attached before the stored value is selected, so the restored position
        // is also reported to it.
        spinner_to_set_distance_alert.setOnItemSelectedListener(new AlertSpinnerListener(this));
        // When alerts are off, position 0 is chosen whatever distance is stored. A distance other
        // than 800, 1000 or 1200 leaves the spinner on its first entry.
        if (this.prefs.isAlertOff()) {
            spinner_to_set_distance_alert.setSelection(0);
        } else if (this.prefs.getAlertDistance() == 800) {
            spinner_to_set_distance_alert.setSelection(1);
        } else if (this.prefs.getAlertDistance() == 1000) {
            // Example: alerts on with 1000 stored skips the first two tests and selects position
            // 2.
            spinner_to_set_distance_alert.setSelection(2);
        } else if (this.prefs.getAlertDistance() == 1200) {
            spinner_to_set_distance_alert.setSelection(3);
        }
        setupCheckBoxes();
        Spinner spinner_to_set_speed_period = (Spinner) findViewById(R.id.option_spinner_alert_speed_period);
        // Positions follow R.array.speed_alert_periods. getDuration() must not return null, because equals
        // is called on it. An unmatched value leaves the first entry.
        ArrayAdapter<CharSequence> adapter_speed_period = ArrayAdapter.createFromResource(this, R.array.speed_alert_periods, android.R.layout.simple_spinner_item);
        adapter_speed_period.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_to_set_speed_period.setAdapter(adapter_speed_period);
        spinner_to_set_speed_period.setOnItemSelectedListener(new DurationSpinnerListener(this));
        if (this.prefs.getDuration().equals("30sec")) {
            spinner_to_set_speed_period.setSelection(0);
        } else if (this.prefs.getDuration().equals("45sec")) {
            spinner_to_set_speed_period.setSelection(1);
        } else if (this.prefs.getDuration().equals("1min")) {
            spinner_to_set_speed_period.setSelection(2);
        } else if (this.prefs.getDuration().equals("infinie")) {
            spinner_to_set_speed_period.setSelection(3);
        }
        // Positions 0 to 4 follow R.array.speed_alert_delays; unlike the period spinner, an
        // unknown delay is set to position 0 explicitly.
        Spinner spinner_to_set_speed_alert_delay = (Spinner) findViewById(R.id.option_spinner_alert_speed_delay);
        ArrayAdapter<CharSequence> adapter_speed_alert_delay = ArrayAdapter.createFromResource(this, R.array.speed_alert_delays, android.R.layout.simple_spinner_item);
        adapter_speed_alert_delay.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_to_set_speed_alert_delay.setAdapter(adapter_speed_alert_delay);
        spinner_to_set_speed_alert_delay.setOnItemSelectedListener(new DelaySpinnerListener(this));
        // getDelay() is called once per test, up to five times, and must not return null. Example:
        // a stored "30sec" fails the first two tests and selects position 2.
        if (this.prefs.getDelay().equals("immediatement")) {
            spinner_to_set_speed_alert_delay.setSelection(0);
        } else if (this.prefs.getDelay().equals("15sec")) {
            spinner_to_set_speed_alert_delay.setSelection(1);
        } else if (this.prefs.getDelay().equals("30sec")) {
            spinner_to_set_speed_alert_delay.setSelection(2);
        } else if (this.prefs.getDelay().equals("45sec")) {
            spinner_to_set_speed_alert_delay.setSelection(3);
        } else if (this.prefs.getDelay().equals("1min")) {
            spinner_to_set_speed_alert_delay.setSelection(4);
        } else {
            spinner_to_set_speed_alert_delay.setSelection(0);
        }
        // Positions 0 to 3 follow R.array.voice_type; getVoice() must not return null, and any
        // value other than the four listed falls back to position 0.
        Spinner spinner_voice_type = (Spinner) findViewById(R.id.optionn_spinner_voice_type);
        ArrayAdapter<CharSequence> adapter_voice_type = ArrayAdapter.createFromResource(this, R.array.voice_type, android.R.layout.simple_spinner_item);
        adapter_voice_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_voice_type.setAdapter(adapter_voice_type);
        spinner_voice_type.setOnItemSelectedListener(new VoiceSpinnerListener(this));
        if (this.prefs.getVoice().equals("aucun")) {
            spinner_voice_type.setSelection(0);
        } else if (this.prefs.getVoice().equals("bip")) {
            spinner_voice_type.setSelection(1);
        } else if (this.prefs.getVoice().equals("voix_h")) {
            spinner_voice_type.setSelection(2);
        } else if (this.prefs.getVoice().equals("voix_f")) {
            spinner_voice_type.setSelection(3);
        } else {
            spinner_voice_type.setSelection(0);
        }
    }

    /**
     * Sets each of the eight limit boxes from its prefs flag and gives it a fresh listener built
     * on this activity; onCreate and both preset buttons call it.
     */
    private void setupCheckBoxes() {
        // On a reload, setChecked runs while the listener from the previous call is still
        // attached, so that listener is notified of each box whose state changes before it is
        // replaced.
        CheckBox checkBox30 = (CheckBox) findViewById(R.id.regulator_check_box_30);
        checkBox30.setChecked(this.prefs.isLimit30Enabled());
        checkBox30.setOnCheckedChangeListener(new Limit30ToggleListener(this));
        CheckBox checkBox50 = (CheckBox) findViewById(R.id.regulator_check_box_50);
        checkBox50.setChecked(this.prefs.isLimit50Enabled());
        checkBox50.setOnCheckedChangeListener(new Limit50ToggleListener(this));
        CheckBox checkBox70 = (CheckBox) findViewById(R.id.regulator_check_box_70);
        checkBox70.setChecked(this.prefs.isLimit70Enabled());
        checkBox70.setOnCheckedChangeListener(new Limit70ToggleListener(this));
        CheckBox checkBox80 = (CheckBox) findViewById(R.id.regulator_check_box_80);
        checkBox80.setChecked(this.prefs.isLimit80Enabled());
        checkBox80.setOnCheckedChangeListener(new Limit80ToggleListener(this));
        CheckBox checkBox90 = (CheckBox) findViewById(R.id.regulator_check_box_90);
        checkBox90.setChecked(this.prefs.isLimit90Enabled());
        checkBox90.setOnCheckedChangeListener(new Limit90ToggleListener(this));
        CheckBox checkBox100 = (CheckBox) findViewById(R.id.regulator_check_box_100);
        checkBox100.setChecked(this.prefs.isLimit100Enabled());
        checkBox100.setOnCheckedChangeListener(new Limit100ToggleListener(this));
        CheckBox checkBox110 = (CheckBox) findViewById(R.id.regulator_check_box_110);
        checkBox110.setChecked(this.prefs.isLimit110Enabled());
        checkBox110.setOnCheckedChangeListener(new Limit110ToggleListener(this));
        CheckBox checkBox130 = (CheckBox) findViewById(R.id.regulator_check_box_130);
        checkBox130.setChecked(this.prefs.isLimit130Enabled());
        checkBox130.setOnCheckedChangeListener(new Limit130ToggleListener(this));
    }

    /**
     * Same Back handling as the info screen: finish, play the slide-out animation, and report the
     * key as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        try {
            finish();
            overridePendingTransition(R.anim.zoom_enter, R.anim.slide_out_right);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Both presets write the same eight setters. Default leaves 30, 80 and 100 off, while
        // apprentice turns all eight on. Only the checkboxes are reloaded, and the spinners keep
        // their current selection.
        if (view == this.defaultButton) {
            this.prefs.setLimit30Enabled(false);
            this.prefs.setLimit50Enabled(true);
            this.prefs.setLimit70Enabled(true);
            this.prefs.setLimit80Enabled(false);
            this.prefs.setLimit90Enabled(true);
            this.prefs.setLimit100Enabled(false);
            this.prefs.setLimit110Enabled(true);
            this.prefs.setLimit130Enabled(true);
            setupCheckBoxes();
        }
        // A separate if rather than else; a view can equal only one button, so at most one preset
        // runs per click. Example: pressing default after apprentice turns 30, 80 and 100 back
        // off, leaving five boxes checked.
        if (view == this.apprenticeButton) {
            this.prefs.setLimit30Enabled(true);
            this.prefs.setLimit50Enabled(true);
            this.prefs.setLimit70Enabled(true);
            this.prefs.setLimit80Enabled(true);
            this.prefs.setLimit90Enabled(true);
            this.prefs.setLimit100Enabled(true);
            this.prefs.setLimit110Enabled(true);
            this.prefs.setLimit130Enabled(true);
            setupCheckBoxes();
        }
    }
}
