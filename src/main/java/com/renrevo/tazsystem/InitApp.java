package com.renrevo.tazsystem;

import android.app.Application;

import com.renrevo.tazsystem.radar.AppState;
import com.renrevo.tazsystem.radar.RadarPoint;
import com.renrevo.tazsystem.tracking.BinaryReader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
	    resToastText=R.string.crash_toast_text, 
	    mode = ReportingInteractionMode.TOAST, 
	    forceCloseDialogAfterToast = false, 
	    formKey = "YOUR_ACRA_KEY"
	)
public class InitApp extends Application {

	@Override
	public void onCreate() {
		// Read data from binary file
		loadData();
		// start ACRA

		ACRA.init(this);
		super.onCreate();
	}

	/**
	 * Replaces AppState.radars with a new list. If a read fails, the points read before the
	 * failure are kept and the rest are dropped.
	 */
	private void loadData() {
		AppState.radars = new ArrayList<RadarPoint>();

		// Open the file

		try (InputStream is = getAssets().open("d.dat")) {
			DataInputStream input = new DataInputStream(is);
			BinaryReader bis = new BinaryReader(is);
			// Record layout as read: an int count, then for each record double longitude, double
			// latitude, int speed limit, one byte and int orientation. A count of zero or less
			// yields no points.
			int count = bis.readInt();
			for (int i = 0; i < count; i++) {
				double longitude = bis.readDouble();
				double latitude = bis.readDouble();
				int speedLimit = bis.readInt();
				byte type = input.readByte();
				// The orientation is stored as an int and widened to double.
				double orientation = bis.readInt();
				RadarPoint rp = new RadarPoint(longitude, latitude, speedLimit, type, orientation);
				AppState.radars.add(rp);
			}
		} catch (Exception err) {
			err.printStackTrace();
			System.out.println("-----problem in readFromFile()--------");
		}
	}
}
