// Plain stand-in for the push SDK (JPush), written for this project.
package cn.jpush.android.a;

import java.util.ArrayList;

import android.content.Context;

import cn.jpush.android.c.k;
import cn.jpush.android.c.m_2;
import cn.jpush.android.c.n;

public class d {
	/**
	 * Loads the files a message page names (text, relative to baseUrl) into the message's
	 * folder; true when all were written (or none are named).
	 */
	public static boolean a(ArrayList<String> names, Context context,
			String baseUrl, String msgId, boolean fullPage) {
		if (names == null) {
			return true;
		}
		String folder = fullPage ? k.b(context, msgId) : k.a(context, msgId);
		for (String name : names) {
			String body = n.a(baseUrl + name, 5, 5000L);
			if (n.a(body) || !m_2.a(folder + name, body, context)) {
				return false;
			}
		}
		return true;
	}
}
