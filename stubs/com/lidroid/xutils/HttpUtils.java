// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers:
// sends a request off the main thread over java.net.HttpURLConnection (so the JVM's
// http.proxyHost/http.proxyPort apply) and reports on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	/** Background threads shared with BitmapUtils; daemon so they never keep the JVM alive. */
	static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-stub");
			t.setDaemon(true);
			return t;
		}
	});

	private long cacheExpiry;
	/** GET url -> {body, time stored}, kept by this instance only. */
	private final Map<String, Object[]> cache = new ConcurrentHashMap<String, Object[]>();

	/** GET bodies are reused for the same URL for this many ms (0, the default: never). */
	public void configCurrentHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing, unlike xUtils, whose send returns an HttpHandler through which the request
	 * can be cancelled.
	 */
	public void send(final HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		final String fullUrl = params == null ? url : params.appendTo(url);
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				try {
					body = fetch(method, fullUrl);
				} catch (HttpException e) {
					error = e;
				}
				final String result = body;
				final HttpException failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null)
							callBack.onSuccess(new ResponseInfo<String>(result));
						else
							callBack.onFailure(failure, failure.getMessage());
					}
				});
			}
		});
	}

	private String fetch(HttpRequest.HttpMethod method, String url) throws HttpException {
		boolean get = method == HttpRequest.HttpMethod.GET;
		if (get && cacheExpiry > 0) {
			Object[] hit = cache.get(url);
			if (hit != null && System.currentTimeMillis() - (Long) hit[1] < cacheExpiry)
				return (String) hit[0];
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.getOutputStream().close();
			}
			int code = conn.getResponseCode();
			if (code >= 300)
				throw new HttpException(code + " " + conn.getResponseMessage(), null);
			String body = new String(readAll(conn.getInputStream()), "UTF-8");
			if (get && cacheExpiry > 0)
				cache.put(url, new Object[] { body, System.currentTimeMillis() });
			return body;
		} catch (IOException e) {
			throw new HttpException(e.toString(), e);
		} catch (RuntimeException e) {
			throw new HttpException(e.toString(), e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
