// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers:
// the error handed to RequestCallBack.onFailure (transport error or HTTP error status).
package com.lidroid.xutils.exception;

/**
 * Carries only a message and a cause, whereas xUtils' HttpException also holds the status code,
 * given by getExceptionCode().
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
