// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.location;

/** A location fix. The stand-in has no geocoder, so its client gives an empty address. */
public class BDLocation {

	private double latitude;
	private double longitude;
	private String addrStr;

	public BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
