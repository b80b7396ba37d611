// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers:
// carries the response body in the public field result.
package com.lidroid.xutils.http;

/**
 * Only the body is kept here, whereas xUtils' ResponseInfo also reports the status code and
 * headers.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
