package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not served by any registry): one location fix, with the
 * city when the client's option asked for the address.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final double altitude;
	private final String city;

	public BDLocation(double latitude, double longitude, double altitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public String getCity() {
		return city;
	}
}
