// Plain stand-in for the push SDK (JPush), written for this project: detail for a failure report.
package cn.jpush.android.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class a {
	/** The active network's type name ("none" without one) and the url that failed. */
	public static String b(Context context, String url) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return (info == null ? "none" : info.getTypeName()) + " " + url;
	}
}
