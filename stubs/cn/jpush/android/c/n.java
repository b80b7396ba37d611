// Plain stand-in for the push SDK (JPush), written for this project: HTTP fetch of a message page.
package cn.jpush.android.c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class n {
	/**
	 * Fetches url with HttpURLConnection, following at most maxRedirects redirects, with
	 * timeout ms to connect and to read. Returns the body (UTF-8), or null on any failure.
	 */
	public static String a(String url, int maxRedirects, long timeout) {
		try {
			for (int r = 0; r <= maxRedirects; r++) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout((int) timeout);
				conn.setReadTimeout((int) timeout);
				conn.setInstanceFollowRedirects(false);
				int code = conn.getResponseCode();
				String location = conn.getHeaderField("Location");
				if (code / 100 == 3 && location != null) {
					conn.disconnect();
					url = new URL(new URL(url), location).toString();
					continue;
				}
				if (code != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					return out.toString("UTF-8");
				} finally {
					in.close();
					conn.disconnect();
				}
			}
		} catch (IOException e) {
			// failure: null below
		}
		return null;
	}

	/** Whether a fetch gave nothing (null or empty). */
	public static boolean a(String s) {
		return s == null || s.length() == 0;
	}
}
