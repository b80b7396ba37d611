// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view without tiles: it draws a plain background and, for every item of its itemized
 * overlays, the overlay's marker (or a dot) where the point falls in a Web Mercator projection
 * around the controller's centre and zoom.
 */
public class MapView extends View {

	private MapController controller = new MapController(this);
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean builtInZoomControls = false;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * The flag is only stored: no zoom buttons are drawn, unlike Baidu's view, which shows them
	 * when this is on.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	/** The live overlay list: changes show at the next refresh(). */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/** No engine runs behind the view, so there is nothing to pause or resume. */
	public void onPause() {
	}

	public void onResume() {
	}

	/**
	 * Only the overlays are cleared; there is no engine to release.
	 */
	public void destroy() {
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle state) {
		state.putInt("mapview_lat", controller.center.getLatitudeE6());
		state.putInt("mapview_lng", controller.center.getLongitudeE6());
		state.putInt("mapview_zoom", controller.zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state != null && state.containsKey("mapview_zoom")) {
			controller.setCenter(new GeoPoint(state.getInt("mapview_lat"),
					state.getInt("mapview_lng")));
			controller.setZoom(state.getInt("mapview_zoom"));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(238, 234, 224));
		double scale = 256.0 * Math.pow(2, controller.zoom);
		double cx = x(controller.center, scale), cy = y(controller.center, scale);
		paint.setColor(Color.rgb(220, 60, 50));
		for (Overlay overlay : overlays) {
			if (!(overlay instanceof ItemizedOverlay)) {
				continue;
			}
			ItemizedOverlay<?> io = (ItemizedOverlay<?>) overlay;
			Drawable marker = io.getMarker();
			for (OverlayItem item : io.getAllItem()) {
				int px = (int) (getWidth() / 2 + x(item.getPoint(), scale) - cx);
				int py = (int) (getHeight() / 2 + y(item.getPoint(), scale) - cy);
				if (marker != null && marker.getIntrinsicWidth() > 0
						&& marker.getIntrinsicHeight() > 0) {
					int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
					marker.setBounds(px - w / 2, py - h, px + w / 2, py);
					marker.draw(canvas);
				} else {
					canvas.drawCircle(px, py, 8 * getResources().getDisplayMetrics().density,
							paint);
				}
			}
		}
	}

	private static double x(GeoPoint p, double scale) {
		return (p.getLongitudeE6() / 1E6 + 180) / 360 * scale;
	}

	private static double y(GeoPoint p, double scale) {
		double lat = Math.toRadians(Math.max(-85, Math.min(85, p.getLatitudeE6() / 1E6)));
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * scale;
	}
}
