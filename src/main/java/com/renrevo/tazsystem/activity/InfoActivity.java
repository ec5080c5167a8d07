/*
 * Shows a fixed three-entry menu in a list and closes with a slide animation when Back is pressed.
 */
package com.renrevo.tazsystem.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.renrevo.tazsystem.R;
import com.renrevo.tazsystem.adapter.InfoAdapter;

import java.util.ArrayList;

public class InfoActivity extends Activity {
    /**
     * Raw list of the menu labels, built in onCreate and handed to the adapter, which casts each
     * entry to CharSequence.
     */
    private ArrayList items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.items = new ArrayList();
        items.add("Support");
        items.add("Site Web");
        items.add("Découvrez d'autres applications");
        setContentView(R.layout.info_layout);
        ListView lstMenu = (ListView) findViewById(R.id.lstChoice);
        lstMenu.setAdapter(new InfoAdapter(this, items));
        // The click listener is given this activity; the order of the labels above decides each
        // row's position.
        lstMenu.setOnItemClickListener(new InfoItemClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        try {
            finish();
            overridePendingTransition(R.anim.zoom_enter, R.anim.slide_out_right);
        } catch (Exception e) {
        }
        // Back is reported as not handled even after finishing, and any failure in finishing or
        // the transition is ignored.
        return false;
    }
}
