/*
 * Shows one shop on a Baidu map. It reads the Shopper from the "shop" extra, centres the map on
 * its coordinates at zoom 16 and adds one marker labelled with the shop's name and router address.
 * The map view's pause, resume and destroy follow the activity's lifecycle.
 */
package com.jalsatix.ui;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalsatix.R;
import com.jalsatix.entity.Shopper;
import com.jalsatix.entity.TOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家地图：以商家位置为中心显示地图并标注商家
 */
public class MapNavigationActivity extends Activity {

	private MapView mMapView;
	private Shopper shopper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_navigation);
		mMapView = (MapView) findViewById(R.id.bmap_navigation);
		shopper = (Shopper) getIntent().getSerializableExtra("shop");

		// GeoPoint takes microdegrees, so degrees are scaled by 1E6 and truncated: 30.2741 becomes
		// 30274100. Lat and lon must be decimal strings, or parseDouble throws.
		GeoPoint point = new GeoPoint((int) (Double.parseDouble(shopper.getLat()) * 1E6),
				(int) (Double.parseDouble(shopper.getLon()) * 1E6));
		MapController mMapController = mMapView.getController();
		mMapController.setCenter(point);
		mMapController.setZoom(16);

		// 标注商家位置
		TOverlay itemOverlay = new TOverlay(getResources().getDrawable(
				R.drawable.img_wifi_label), mMapView);
		List<OverlayItem> items = new ArrayList<OverlayItem>();
		items.add(new OverlayItem(point, shopper.getAcname(), shopper.getRouter_addr()));
		// addItem takes the whole list, and refresh then redraws the map so the new overlay
		// appears.
		itemOverlay.addItem(items);
		mMapView.getOverlays().add(itemOverlay);
		mMapView.refresh();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the map view before the activity goes away; nothing uses it after this.
		mMapView.destroy();
		super.onDestroy();
	}
}
