// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.mapapi;

public interface MKGeneralListener {

	/**
	 * This stub's BMapManager never calls this.
	 */
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
