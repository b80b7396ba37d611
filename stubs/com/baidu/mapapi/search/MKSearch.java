// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;

/** The search module. No search service is behind it; init only binds the manager and listener. */
public class MKSearch {

	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return manager != null;
	}
}
