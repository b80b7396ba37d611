// Plain stand-in for the push SDK (JPush), written for this project: where a message's files go.
package cn.jpush.android.c;

import java.io.File;

import android.content.Context;

public class k {
	/** The message's folder, files/msg/<msgId>/ (made if missing), with a trailing separator. */
	public static String a(Context context, String msgId) {
		return folder(new File(context.getFilesDir(), "msg"), msgId);
	}

	/** The folder of a full-page message, files/page/<msgId>/ (made if missing). */
	public static String b(Context context, String msgId) {
		return folder(new File(context.getFilesDir(), "page"), msgId);
	}

	private static String folder(File parent, String msgId) {
		File dir = new File(parent, msgId);
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}
}
