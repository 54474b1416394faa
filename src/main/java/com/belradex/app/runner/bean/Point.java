/*
 * Holds one location's altitude, latitude and longitude, which are set only by the constructor.
 */
package com.belradex.app.runner.bean;

/**
 * One kept fix of a run's route.
 */
public class Point {
	private double altitude;
	private double latitude;
	private double longitude;

	/**
	 * Argument order is altitude first, then latitude and longitude.
	 */
	public Point(double altitude, double latitude, double longitude) {
		this.altitude = altitude;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
