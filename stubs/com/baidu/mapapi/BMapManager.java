// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map manager. There is no engine behind it; the key check always refuses (no key passes it
 * here), so init tells the listener a non-zero permission error.
 */
public class BMapManager {

	public static final int KEY_REFUSED = 1;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(KEY_REFUSED);
		}
		return true;
	}

	/** No engine to run: start and stop only answer that they were done. */
	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
