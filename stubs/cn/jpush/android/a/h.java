// Plain stand-in for the push SDK (JPush), written for this project: a pushed message (task)
// and the manager that hands rich ones to DownloadThread and shows them to the app as a
// NOTIFICATION_RECEIVED broadcast, the way the app's receiver gets them.
package cn.jpush.android.a;

import java.util.ArrayList;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class h {
	/** Message id. */
	public String c;
	public final Content ac_2 = new Content();
	public int notificationId;
	public String title;
	public String alert;
	/** JSON of the message's extras, passed on as EXTRA_EXTRA. */
	public String extras;
	public boolean fullPage;

	public static class Content {
		/** Page URL. */
		public String j;
		/** Rich: the page must be downloaded before the message is shown. */
		public boolean i;
		/** Files the page names, relative to its URL. */
		public ArrayList<String> k = new ArrayList<String>();
		/** Where the downloaded page was stored. */
		public String n;
	}

	/** Whether the message is shown as a full page (its files then go under k.b). */
	public boolean f() {
		return fullPage;
	}

	/** Hands task to a new DownloadThread, started; resultCode is reported when shown. */
	public Thread handOn(h task, Context context, int resultCode) {
		Thread thread = new DownloadThread(this, task, context, resultCode);
		thread.start();
		return thread;
	}

	/** Shows task: broadcasts NOTIFICATION_RECEIVED with its extras to the app. */
	public static void a(h manager, h task, Context context) {
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, task.notificationId);
		putIfSet(intent, JPushInterface.EXTRA_NOTIFICATION_TITLE, task.title);
		putIfSet(intent, JPushInterface.EXTRA_ALERT, task.alert);
		putIfSet(intent, JPushInterface.EXTRA_EXTRA, task.extras);
		context.sendBroadcast(intent);
	}

	private static void putIfSet(Intent intent, String name, String value) {
		if (value != null) {
			intent.putExtra(name, value);
		}
	}
}
