// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers:
// loads an image URL off the main thread (HttpURLConnection + BitmapFactory), keeps it in a
// shared in-memory cache and sets it on the ImageView on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return Math.max(1, value.getByteCount());
		}
	};
	/** The URL last asked for each view, so a recycled list row shows only its latest image. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private final Handler main = new Handler(Looper.getMainLooper());
	private int loadFailedRes;

	/**
	 * The context is ignored and images live only in this memory cache, so clearCache empties
	 * memory alone, whereas xUtils' BitmapUtils also keeps a disk cache and clears that too.
	 */
	public BitmapUtils(Context context) {
	}

	/** Image resource shown when a load fails. */
	public void configDefaultLoadFailedImage(int resId) {
		loadFailedRes = resId;
	}

	/** Empties the in-memory image cache. */
	public void clearCache() {
		CACHE.evictAll();
	}

	public void display(final ImageView view, final String url) {
		PENDING.put(view, url);
		Bitmap cached = url == null ? null : CACHE.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		HttpUtils.POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null)
					CACHE.put(url, bitmap);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (PENDING.get(view) != url)
							return;
						PENDING.remove(view);
						if (bitmap != null)
							view.setImageBitmap(bitmap);
						else if (loadFailedRes != 0)
							view.setImageResource(loadFailedRes);
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() >= 300)
				return null;
			byte[] data = HttpUtils.readAll(conn.getInputStream());
			return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
