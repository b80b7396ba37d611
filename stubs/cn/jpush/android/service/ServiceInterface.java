// Plain stand-in for the push SDK (JPush), written for this project: the result codes that
// the SDK would report to its server are kept in a list instead.
package cn.jpush.android.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.util.Log;

public class ServiceInterface {
	/** Every reported result code, in the order reported. */
	public static final List<Integer> reported = Collections
			.synchronizedList(new ArrayList<Integer>());

	public static void a(String msgId, int code, Context context) {
		a(msgId, code, null, context);
	}

	public static void a(String msgId, int code, String detail, Context context) {
		reported.add(code);
		Log.d("ServiceInterface", "report " + msgId + " " + code
				+ (detail == null ? "" : " " + detail));
	}
}
