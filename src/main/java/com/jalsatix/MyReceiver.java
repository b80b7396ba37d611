/*
 * Receives JPush broadcasts and branches on the intent action. Registration, unregistration and
 * custom messages are only logged. A received notification is turned into a Notify, built from the
 * title, alert text and the JSON in the extras, and saved through DbUtils. An opened notification
 * looks up the saved Notify by its notification id, marks it read, and starts
 * AdvertDetailActivity. That activity gets the title, the autoid, and a URL built from the extras'
 * url plus the app's dashed MAC. The notification id is the link between the saved row and the
 * later open.
 */
package com.jalsatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.jalsatix.entity.Notify;
import com.jalsatix.ui.AdvertDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送接收器
 *
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	/**
	 * The cast requires the application class to be BaseApplication, since MacAddress is read from
	 * it.
	 */
	BaseApplication app;
	private DbUtils du;

	@Override
	public void onReceive(Context context, Intent intent) {
		app = (BaseApplication) context.getApplicationContext();
		Bundle bundle = intent.getExtras();
		// A new DbUtils is created for every broadcast.
		du = DbUtils.create(context);
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: "
				+ printBundle(context, bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id :" + regId);
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收UnRegistration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"接收到推送下来的自定义消息:  "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {

			Log.d(TAG, "接收到推送下来的通知");

			// Bundle.getInt returns 0 if the id is missing, and 0 would then be saved as msgid.
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);

			System.out.println("" + notifactionId);

			Notify notify = new Notify();
			notify.setMsgTitle(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
			notify.setMsgIntro(bundle.getString(JPushInterface.EXTRA_ALERT));
			try {
				for (String key : bundle.keySet()) {
					notify.setMsgid(notifactionId);
					if (key.equals(JPushInterface.EXTRA_NOTIFICATION_TITLE)) {
						notify.setMsgTitle(bundle
								.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
					}
					if (key.equals(JPushInterface.EXTRA_ALERT)) {
						notify.setMsgIntro(bundle
								.getString(JPushInterface.EXTRA_ALERT));
					}
					if (key.equals(JPushInterface.EXTRA_EXTRA)) {
						// Malformed extras JSON throws JSONException, which ends the key loop and
						// is only printed, so that notification is not saved.
						JSONObject jo = new JSONObject(bundle.getString(key));
						notify.setMsgUrl(jo.optString("url"));
						notify.setAutoid(jo.optString("autoid"));
						notify.setShowImg(jo.optString("showImg"));
						notify.setTime(jo.optString(""));
						notify.setIsRead(0);
						notify.setNotReadCount(0);
						if (!jo.optString("").equals("")
								&& !jo.optString("url").equals("-open")) {
							du.saveBindingId(notify);
						}
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			try {
				int msgid = bundle
						.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				System.out.println(""
						+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
				// Matches on msgid, which the received branch filled from the same notification
				// id.
				Notify notify = du.findFirst(Selector.from(Notify.class)
						.where("msgid", "=", msgid));
				System.out.println(notify == null ? "notify is null"
						: "notify is not null");
				if (notify != null) {
					notify.setIsRead(1);
					// Only the isRead column is written.
					du.update(notify, "isRead");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

			Intent i = new Intent(context, AdvertDetailActivity.class);
			// Required because the activity is started from a receiver context rather than an
			// Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("title",
					bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
			try {
				JSONObject jo = new JSONObject(
						bundle.getString(JPushInterface.EXTRA_EXTRA));
				i.putExtra("id", jo.optString("autoid"));
				String msgUrl = "http://api.shop.example" + jo.optString("url")
						+ app.MacAddress;
				System.out.println("msgUrl:" + msgUrl);
				i.putExtra("url", msgUrl);
				// Reached only if the extras parse as JSON; on JSONException no activity is
				// started.
				context.startActivity(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra数据
	private static String printBundle(Context context, Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is read with getInt because it is stored as an int. Every other key
		// is read with getString, which returns null for values not stored as strings.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
