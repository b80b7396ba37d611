// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Holds the centre and zoom level of its MapView. */
public class MapController {

	private MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	boolean clickEnabled = true;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	public void setZoom(int level) {
		zoom = level;
		mapView.invalidate();
	}

	/**
	 * The flag is only stored: the view handles no touches, so clicks reach no overlay.
	 */
	public void enableClick(boolean enable) {
		clickEnabled = enable;
	}
}
