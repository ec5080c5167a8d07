/*
 * Holds one speed camera and orders cameras by how close they are to AppState.currentLocation, so
 * a sorted list starts with the nearest one. A Location is built once in the constructor so that
 * RadarLoader can call distanceTo on it without rebuilding it. compareTo reads the shared current
 * position at call time, so sorting with a different fix gives a different order.
 */
package com.renrevo.tazsystem.radar;

import android.location.Location;

/**
 * A speed camera of d.dat: its position, its speed limit in km/h and its orientation in degrees
 * (-1 when unknown).
 */

public final class  RadarPoint implements Comparable
{

	private double longitude;
	private double latitude;
	private double speedLimit;
	private double orientation;
	private Location location;

	/**
	 * The int speed limit is stored widened to double. The type argument is not stored.
	 */
	public RadarPoint(final double longitude, final double latitude, final int speedLimit, final byte type, final double orientation) {

		this.longitude	= longitude;
		this.latitude	= latitude;
		this.speedLimit	= speedLimit;
		this.orientation	= orientation;
		// The Location has an empty provider name and only latitude and longitude set.
		this.location	= new Location("");
		this.location.setLatitude(latitude);
		this.location.setLongitude(longitude);
	}

	public final double getLongitude() {

		return this.longitude;
	}

	public final double getLatitude() {

		return this.latitude;
	}

	public final double getSpeedLimit() {

		return this.speedLimit;
	}

	public final double getOrientation() {

		return this.orientation;
	}

	public final Location getLocation() {

		return this.location;
	}

	/**
	 * Returns -1, 0 or 1 from comparing the two cameras' distances to the current fix. With no fix
	 * it returns 0 for every pair, so a stable sort such as Collections.sort leaves the list in
	 * its existing order.
	 */
	@Override
	public int compareTo(final Object object) {

		float	comparison	= 0;
		float	currentDistance	= 0;
		float	objectDistance	= 0;

		if(AppState.currentLocation == null)
			return (int)comparison;

		final Location current	= new Location("");
		current.setLatitude(this.latitude);
		current.setLongitude(this.longitude);

		// Casts the argument to RadarPoint, so comparing against any other type throws
		// ClassCastException.
		final Location object_point	= new Location("");
		object_point.setLatitude(((RadarPoint)object).latitude);
		object_point.setLongitude(((RadarPoint)object).longitude);

		currentDistance	= distance((float)AppState.currentLocation.getLatitude(),(float)AppState.currentLocation.getLongitude(),(float)current.getLatitude(),(float)current.getLongitude());
		objectDistance	= distance((float)AppState.currentLocation.getLatitude(),(float)AppState.currentLocation.getLongitude(),(float)object_point.getLatitude(),(float)object_point.getLongitude());

		if(currentDistance < objectDistance)
			comparison = -1;
		else if(currentDistance > objectDistance)
			comparison = 1;
		else
			comparison = 0;

		return (int)comparison;
	}

	/**
	 * Planar distance in raw degrees, with latitude and longitude weighted equally and no
	 * conversion to metres. It is used only to rank cameras. For example, (0,0) to (0.003,0.004)
	 * gives 0.005.
	 */
	private static float distance(float argLatitude1, float argLongitude1, float argLatitude2, float argLongitude2) {
	    float deltaLatitude		= argLatitude2 - argLatitude1;
	    float deltaLongitude	= argLongitude2 - argLongitude1;

	    final float result	= (float)Math.sqrt(deltaLatitude*deltaLatitude + deltaLongitude*deltaLongitude);

	    return (result);
	}

}
