// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers:
// checked error thrown by DbUtils when SQL or entity reflection fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}

	public DbException(String msg) {
		super(msg);
	}
}
