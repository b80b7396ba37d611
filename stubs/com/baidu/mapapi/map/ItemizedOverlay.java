// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** An overlay of items all drawn with one marker. */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private Drawable marker;
	private MapView mapView;
	private List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	/** Appends the items to those already held. */
	public void addItem(List<Item> newItems) {
		items.addAll(newItems);
		if (mapView != null) {
			mapView.invalidate();
		}
	}

	public List<Item> getAllItem() {
		return items;
	}

	Drawable getMarker() {
		return marker;
	}
}
