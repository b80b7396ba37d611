/*
 * Sends JPush broadcasts to the app and follows them through the Notify table, the grouped list in
 * MyMakeMoneyActivity and the per-group list in MakeMoneyByGroupActivity. It also follows them
 * into AdvertDetailActivity with its sharing page. push builds the intent with the extras the
 * receiver reads, and each test checks what is stored, marked read, shown and started.
 */
package com.jalsatix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalsatix.entity.Notify;
import com.jalsatix.ui.AdvertDetailActivity;
import com.jalsatix.ui.DescriptMakeMoneyActivity;
import com.jalsatix.ui.MakeMoneyByGroupActivity;
import com.jalsatix.ui.MyMakeMoneyActivity;
import com.jalsatix.ui.ShareAppActivity;
import com.jalsatix.ui.SharedMakeMoneyActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {
	/**
	 * Fixed push time, used wherever the exact stored or shown time is compared back.
	 */
	private static final String T = "2024-05-01 10:00:00";

	private void push(String action, int id, String autoid, String time, String url) {
		// setPackage limits the broadcast to the app's own receivers.
		Intent i = new Intent(action).setPackage(app.getPackageName());
		i.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
		i.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "ad" + id);
		i.putExtra(JPushInterface.EXTRA_ALERT, "intro" + id);
		// Title and alert become the row's title and intro. The JSON extras carry the time, url
		// and autoid, and autoid is the value the lists group by.
		i.putExtra(JPushInterface.EXTRA_EXTRA, "{\"\":\"" + time + "\",\"url\":\"" + url + "\",\"autoid\":\"" + autoid + "\",\"showImg\":\"0\"}");
		app.sendBroadcast(i);
		// Idling lets the receiver run before the caller checks the table or the started
		// activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void received(int id, String autoid, String time) {
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, id, autoid, time, "/ad/" + id + "?mac=");
	}

	private Intent opened(int id, String autoid) {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, id, autoid, T, "/ad/" + id + "?mac=");
		// Opening a push must start AdvertDetailActivity; its intent is returned so the extras can
		// be checked.
		return nextActivity(AdvertDetailActivity.class);
	}

	private Notify row(int msgid) throws Exception {
		return DbUtils.create(app).findFirst(Selector.from(Notify.class).where("msgid", "=", msgid));
	}

	private static TextView text(ListView lv, int pos, int id) {
		// Passing no recycled view makes the adapter build a fresh row, so the texts reflect its
		// current data.
		return lv.getAdapter().getView(pos, null, lv).findViewById(id);
	}

	private static void assertAdvert(Intent i, String title, String id, String url) {
		assertEquals(title, i.getStringExtra("title"));
		assertEquals(id, i.getStringExtra("id"));
		assertEquals(url, i.getStringExtra("url"));
	}

	/** Pushes saved (not "-open" or timeless ones), opened ones read and shown, groups with unread counts. */
	@Test
	public void pushesSavedOpenedAndGroupedWithUnreadCounts() throws Exception {
		// Pushes 1 to 3 fall in group 11 and pushes 4 to 6 in group 12. Dropping push 5 and push 6
		// leaves 3 + 1 = 4 rows.
		received(1, "11", T);
		received(2, "11", T);
		received(3, "11", T);
		received(4, "12", T);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 5, "12", T, "-open");
		received(6, "12", "");
		assertEquals(4, DbUtils.create(app).findAll(Notify.class).size());
		Notify n = row(1);
		// The row keeps title, intro, url, autoid and time as sent, and isRead starts at 0.
		assertEquals("ad1|intro1|/ad/1?mac=|11|" + T + "|0", n.getMsgTitle() + "|" + n.getMsgIntro() + "|" + n.getMsgUrl() + "|" + n.getAutoid() + "|" + n.getTime() + "|" + n.getIsRead());
		// The advert url is the stored relative url with a host in front and the device MAC
		// appended after its trailing mac=.
		assertAdvert(opened(1, "11"), "ad1", "11", "http://api.shop.example/ad/1?mac=" + app.MacAddress);
		assertEquals(1, row(1).getIsRead());
		assertEquals(0, row(2).getIsRead());
		opened(4, "12");
		ListView lv = open(MyMakeMoneyActivity.class).findViewById(R.id.advertListView);
		// Two rows, for groups 11 and 12. Group 11 counts pushes 2 and 3 as unread because push 1
		// was opened. Group 12's only push was opened, so its count is hidden.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("2条未读", text(lv, 0, R.id.txt_not_read_num_group).getText().toString());
		assertEquals(T, text(lv, 0, R.id.txt_notify_time_group).getText().toString());
		assertEquals("ad4", text(lv, 1, R.id.txt_notify_title_group).getText().toString());
		assertEquals(View.GONE, text(lv, 1, R.id.txt_not_read_num_group).getVisibility());
	}

	/** A group's pushes listed with readable times reformatted by TimeFormat and others as they came; opening one marks it read; the description page shows its three texts; intro. */
	@Test
	public void groupListOpensAdvertAndMarksRead() throws Exception {
		received(1, "11", T);
		// Three time forms: full, without seconds, and free text that no date pattern reads.
		received(2, "11", "2024-05-02 11:30");
		received(3, "11", "昨天");
		MyMakeMoneyActivity money = open(MyMakeMoneyActivity.class);
		ListView groups = money.findViewById(R.id.advertListView);
		assertEquals("3条未读", text(groups, 0, R.id.txt_not_read_num_group).getText().toString());
		groups.performItemClick(null, 0, 0);
		Intent i = nextActivity(MakeMoneyByGroupActivity.class);
		assertEquals("11", i.getStringExtra("id"));
		ListView lv = open(i).findViewById(R.id.lv_make_money_group);
		assertEquals(3, lv.getAdapter().getCount());
		// Readable times are shown with slashes and with missing seconds filled in as 00; the free
		// text is shown unchanged.
		String[] times = {"2024/05/01 10:00:00", "2024/05/02 11:30:00", "昨天"};
		for (int p = 0; p < 3; p++) {
			assertEquals("ad" + (p + 1), text(lv, p, R.id.txt_notify_title).getText().toString());
			assertEquals(times[p], text(lv, p, R.id.txt_notify_time).getText().toString());
		}
		// Position 1 is the second push, so only row 2 becomes read and only its unread marker is
		// hidden.
		lv.performItemClick(null, 1, 1);
		assertAdvert(nextActivity(AdvertDetailActivity.class), "ad2", "11", "http://api.portal.example/ad/2?mac=" + app.MacAddress);
		assertEquals(1, row(2).getIsRead());
		assertEquals(0, row(1).getIsRead());
		assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.img_is_read).getVisibility());
		// The description and intro buttons belong to the grouped list screen, which is still open
		// behind the others.
		money.findViewById(R.id.descript).performClick();
		DescriptMakeMoneyActivity des = open(nextActivity(DescriptMakeMoneyActivity.class));
		assertEquals(app.getString(R.string.descript_make_money_1), text(des, R.id.des1TV));
		assertEquals(app.getString(R.string.descript_make_money_2), text(des, R.id.des2TV));
		assertEquals(app.getString(R.string.descript_make_money_3), text(des, R.id.des3TV));
		money.findViewById(R.id.img_intro).performClick();
		nextActivity(ShareAppActivity.class);
	}

	/** Advert page loaded, shop phone shown and dialled, goto shows the advert with the QR of its url and shares title and url; unknown shop -> toast. */
	@Test
	public void advertDetailShowsPhoneAndShares() throws Exception {
		String url = "http://api.portal.example/ad/1?mac=" + app.MacAddress;
		// Shop 11 is one the stub knows; the same intent with id 99 later takes the no-number
		// path.
		Intent in = new Intent(app, AdvertDetailActivity.class).putExtra("title", "新茶上市").putExtra("id", "11").putExtra("url", url);
		AdvertDetailActivity ad = open(in);
		assertEquals(url, shadowOf((WebView) ad.findViewById(R.id.webView)).getLastLoadedUrl());
		TextView phone = ad.findViewById(R.id.mobileTV);
		// The phone number arrives from the server after the page opens, so the test waits for the
		// TextView to change.
		waitFor("the shop phone", () -> "0571-87000011".equals(phone.getText().toString()));
		ad.findViewById(R.id.callingIV).performClick();
		Intent call = nextActivity();
		assertEquals(Intent.ACTION_CALL + " tel:0571-87000011", call.getAction() + " " + call.getData());
		ad.findViewById(R.id.gotoIV).performClick();
		SharedMakeMoneyActivity shared = open(nextActivity(SharedMakeMoneyActivity.class));
		assertEquals("新茶上市", ((TextView) shared.findViewById(R.id.contentTV)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) shared.findViewById(R.id.eweimaIV)).getDrawable()).getBitmap();
		// The QR bitmap's pixels are copied into an int array for zxing, which must decode them
		// back to exactly the advert url.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
		shared.findViewById(R.id.sinaIV).performClick();
		// The started intent wraps the real send intent in EXTRA_INTENT. That intent carries the
		// title as subject and the title plus url as text.
		Intent send = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + "|新茶上市|新茶上市 " + url, send.getAction() + "|" + send.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + send.getStringExtra(Intent.EXTRA_TEXT));
		// With an unknown shop no number is found, a toast says so, and the call button then
		// starts nothing.
		ad = open(in.putExtra("id", "99"));
		waitFor("the toast", () -> "暂未获取到商家号码……".equals(toast()));
		ad.findViewById(R.id.callingIV).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
