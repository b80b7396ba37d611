/*
 * Subclasses the Baidu map ItemizedOverlay for OverlayItem points, adding nothing beyond passing
 * the marker and map view up.
 */
package com.jalsatix.entity;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

/**
 * 地图上标注商家位置的覆盖物，所有商家使用同一个标注图片
 */
public class TOverlay extends ItemizedOverlay<OverlayItem> {

	public TOverlay(Drawable marker, MapView mapView) {
		super(marker, mapView);
	}
}
