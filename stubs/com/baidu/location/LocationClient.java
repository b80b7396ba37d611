// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives fixes taken from Android's LocationManager (the newest last known location of any
 * provider) to the registered listeners, on the main thread. start() asks for a fix, and so
 * does requestLocation(); while one is on its way another request adds none, so a start()
 * followed by requestLocation() delivers one fix. No fix -> listeners get null. There is no
 * geocoder, so the address is empty.
 */
public class LocationClient {

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;
	private boolean pending = false;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			pending = false;
			if (!started) {
				return;
			}
			BDLocation location = lastKnownLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * The options are kept but never read: scanSpan brings no repeated fixes, and coorType brings
	 * no conversion, so coordinates come as Android gives them, unlike Baidu's client, which
	 * converts them to the chosen system.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		pending = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one fix; returns 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		// A request made while one is pending merges into it and still returns 0; this stub never
		// refuses requests for coming too often, as Baidu's client can.
		if (!pending) {
			pending = true;
			handler.post(deliver);
		}
		return 0;
	}

	private BDLocation lastKnownLocation() {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location newest = null;
		for (String provider : lm.getAllProviders()) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (newest == null || l.getTime() > newest.getTime())) {
					newest = l;
				}
			} catch (SecurityException e) {
				// no permission for this provider: it gives no fix
			} catch (IllegalArgumentException e) {
				// provider unknown
			}
		}
		return newest == null ? null : new BDLocation(newest.getLatitude(),
				newest.getLongitude(), "");
	}
}
