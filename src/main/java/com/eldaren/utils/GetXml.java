/*
 * Sends blocking GET and form-encoded POST requests over HttpURLConnection and returns the body as
 * a string. Both paths open the connection through open, which sets the same connect and read
 * timeouts. Both read the reply through read, which checks the status before reading. Any
 * exception turns into "", and the connection is always disconnected in finally.
 */
package com.eldaren.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Blocking HTTP requests for worker threads. Each returns the response body, or "" when the
 * request fails or the status is not 2xx.
 */
public class GetXml {
	/**
	 * Milliseconds, used for the connect timeout and the read timeout; a stalled server ends in ""
	 * after about this long.
	 */
	private static final int TIMEOUT = 5000;

	public static String doGet(String url, String charset) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			return read(conn, charset);
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Posts the params form-encoded in UTF-8. */
	public static String doPost(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as an empty field (name=), so the pair is never dropped.
				String value = pair.getValue() == null ? "" : pair.getValue();
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			// The body is encoded before connecting so that its exact byte length is known for
			// fixed-length streaming.
			byte[] data = body.toString().getBytes("UTF-8");
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length mode sends the body with a Content-Length instead of chunking, so
			// data.length must match the bytes written below.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			return read(conn, "UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn, String charset) throws IOException {
		int code = conn.getResponseCode();
		// Any status outside 200..299, such as 404 or 500, gives "" and the body is not read.
		if (code < 200 || code >= 300) {
			return "";
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		// The whole body is buffered before decoding, so a multi-byte character split across two
		// 4096-byte reads still decodes correctly.
		return new String(out.toByteArray(), charset);
	}
}
