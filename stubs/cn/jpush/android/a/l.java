// Plain stand-in for the push SDK (JPush), written for this project.
package cn.jpush.android.a;

import java.net.URI;
import java.net.URISyntaxException;

public class l {
	/** Whether url is a well-formed http(s) URL with a host. */
	public static boolean a(String url) {
		if (url == null) {
			return false;
		}
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& uri.getHost() != null;
		} catch (URISyntaxException e) {
			return false;
		}
	}
}
