// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers:
// holds the HTTP methods HttpUtils.send accepts.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/**
	 * Only GET and POST exist here, whereas xUtils' HttpMethod also has PUT, DELETE, HEAD and
	 * others.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
