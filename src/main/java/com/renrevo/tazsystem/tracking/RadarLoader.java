/*
 * Picks the camera the user is heading towards from AppState.radars and records it, its distance
 * and a hit count in AppState. Only the first five entries are examined, so the list is expected
 * to be ordered nearest first, as RadarPoint.compareTo sorts it.
 */
package com.renrevo.tazsystem.tracking;

import com.renrevo.tazsystem.radar.AppState;
import com.renrevo.tazsystem.radar.RadarPoint;

public class RadarLoader
{

    private static final String TAG = RadarLoader.class.getSimpleName();

    
    /**
     * AppState.currentLocation must be non-null, because it is dereferenced before any check.
     */
    public static void updateNearestRadar() {

        final double  latitude		= AppState.currentLocation.getLatitude();
        final double  longitude		= AppState.currentLocation.getLongitude();
     	final float   current_bearing   = AppState.currentLocation.getBearing();

     	RadarPoint nearestRadar	= null;

        if((AppState.radars != null) && (AppState.radars.size() != 0))
        {

        	// Takes at most the first five entries; an empty or null list leaves nearestRadar
        	// null.
        	for(int location_iterator = 0; location_iterator < Math.min(5, AppState.radars.size()); location_iterator++)
        	{
        		// Location.distanceTo gives metres, truncated to int before comparing with
        		// detectionDistance.
        		if((int) AppState.currentLocation.distanceTo(AppState.radars.get(location_iterator).getLocation()) < AppState.detectionDistance)
        		{
		        	final float current_latitude		= (float)AppState.currentLocation.getLatitude();
		        	final float current_longitude		= (float)AppState.currentLocation.getLongitude();
		        	final RadarPoint radar				= AppState.radars.get(location_iterator);
		        	final float radar_distance			= (float) AppState.currentLocation.distanceTo(AppState.radars.get(location_iterator).getLocation());

		    	    // The bearing is in degrees clockwise from north, so the sine pairs with the
		    	    // longitude offset (east) and the cosine with the latitude offset (north).
		    	    final float angle0 		= (float)(current_bearing * Math.PI / 180);
		    	    final float current_cos		= (float)Math.cos(angle0);
		    	    final float current_sin		= (float)Math.sin(angle0);

		    	    // Builds the unit vector to the camera in degree space. If the camera sits
		    	    // exactly at the fix, distance is 0, temp becomes NaN and the test below
		    	    // fails.
		    	    final float radar_latitude			= (float)(radar.getLatitude() 	- current_latitude);
		    	    final float radar_longitude       	= (float)(radar.getLongitude() 	- current_longitude);
		    	    final float distance				= (float)Math.sqrt(radar_latitude * radar_latitude + radar_longitude * radar_longitude);

		    	    // Cosine of the angle between the heading and the direction to the radar
		    	    final float temp		= (radar_longitude  / distance) 	* current_sin + (radar_latitude   / distance) * current_cos;

		    	    // Radar lies within 60 degrees of the heading
		    	    final boolean isInFustrum     = temp >= 0.5;

		    	    // The first qualifying camera wins. For example, with a heading of 90° and a
		    	    // camera due east, temp is 1 and the camera is chosen; a camera due north
		    	    // gives 0 and is skipped.
		    	    if(isInFustrum)
		    	    {
		    	    	nearestRadar	= AppState.radars.get(location_iterator);
		    	    	break;
		    	    }
        		}
	    	}
	}

        AppState.nearestRadar = nearestRadar;

        // A speed limit of 0 counts as no camera, so all three AppState fields are reset.
        if((AppState.nearestRadar == null) || (AppState.nearestRadar.getSpeedLimit() == 0))
        {
        	AppState.nearestRadar 	= null;
        	AppState.nearestRadarHits 	= 0;
        	AppState.nearestRadarDistance	= 0;
        }
        else
        {
        	// Counts consecutive calls that found a camera, regardless of which camera it was. Any
        	// miss resets the count to 0.
        	AppState.nearestRadarHits++;
        	AppState.nearestRadarDistance	= (int)AppState.currentLocation.distanceTo(AppState.nearestRadar.getLocation());
        }
    }
}
