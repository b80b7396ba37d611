// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers:
// collects query string parameters, URL-encoded as UTF-8, for GET and POST alike.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Only query-string parameters exist here, whereas xUtils' RequestParams also takes body
 * parameters, files and headers.
 */
public class RequestParams {
	private final StringBuilder query = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		try {
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Appends the parameters to url ("?" or "&" as needed). */
	public String appendTo(String url) {
		if (query.length() == 0)
			return url;
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}
}
