// Plain stand-in for the push SDK (JPush), written for this project: no push service is
// reached; pushes reach the app as broadcasts of the actions below (see cn.jpush.android.a.h).
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
	private static final String TAG = "JPushInterface";

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	/** Nothing to register with: only logs (in debug mode) that the app asked. */
	public static void init(Context context) {
		if (debug) {
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	/** Takes the tags as set and answers the callback with code 0 on the main thread. */
	public static void setTags(Context context, final Set<String> tags,
			final TagAliasCallback callback) {
		if (callback == null) {
			return;
		}
		// The tags are never checked or sent anywhere, so the callback always reports success,
		// unlike the JPush SDK, which sends them to its server and can answer with a non-zero
		// error code.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, null, tags);
			}
		});
	}
}
