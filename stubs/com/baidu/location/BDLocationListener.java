// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.location;

public interface BDLocationListener {

	/** Gets each fix, or null when no fix could be had. */
	void onReceiveLocation(BDLocation location);

	/**
	 * This stub's LocationClient never calls this.
	 */
	void onReceivePoi(BDLocation location);
}
