/*
 * Reacts to taps in the info screen's list: position 0 offers a chooser for sending a plain-text
 * message to the support address from string resources, position 1 opens a web page, and position
 * 2 searches the app store for the publisher. Each launch is followed by the same slide-in
 * animation, and any exception is caught, with a toast only for the store case.
 */
package com.renrevo.tazsystem.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renrevo.tazsystem.R;

final class InfoItemClickListener implements AdapterView.OnItemClickListener {

    private InfoActivity activity;

    InfoItemClickListener(InfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // display email support
        if (position == 0) {
            try {
                // EXTRA_EMAIL takes an array of addresses, hence the one-element array.
                String[] emailSupport = new String[]{activity.getString(R.string.email_support)};

                Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        emailSupport);
                activity.startActivity(Intent.createChooser(emailIntent,
                        "Choice App t send email:"));
                // Called right after startActivity so the animation applies to the transition just
                // started.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_exit);
            } catch (Exception e) {
            }
        }
        // display the website
        if (position == 1) {
            try {
                Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.speedapp.example"));
                activity.startActivity(websiteIntent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_exit);
            } catch (Exception e) {
            }
        }
        // display the publisher's page on Google Play
        if (position == 2) {
            try {
                // If no app handles the market scheme, startActivity throws and the catch below
                // shows the toast.
                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Example Publisher"));
                activity.startActivity(playStoreIntent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.zoom_exit);
            } catch (Exception e) {
                Toast.makeText(activity, "Il faut installer l'application Google Play.", 2000)
                        .show();
            }
        }

    }

}
