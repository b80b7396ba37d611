/*
 * Tests the wallet screens against the test server's per-user record: the figures on
 * MyWalletActivity, creating a top-use QR code, listing and deleting codes, and sharing the invite
 * code. balance reads the server-side balance of the device's user, which the tests use to see
 * money taken and returned. qr and post come from PersonCenterTest: post creates codes directly on
 * the server, and qr decodes the code an ImageView or list row shows.
 */
package com.jalsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsatix.AppTestBase;
import com.jalsatix.R;
import com.jalsatix.constant.ServerUrl;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import static com.jalsatix.ui.PersonCenterTest.post;
import static com.jalsatix.ui.PersonCenterTest.qr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WalletTest extends AppTestBase {

	private String balance() throws Exception {
		// Returns the balance string as stored on the server, with two decimals such as "6.50".
		return server.user(app.MacAddress).getString("balance");
	}

	/** Balance, today, grade, rank, score, distance and next income from MY_WALLET; the three links. */
	@Test
	public void walletShowsServerFiguresAndLinks() throws Exception {
		signIn();
		server.user(app.MacAddress).put("today", "1.20").put("grade_scores", "40");
		MyWalletActivity a = open(MyWalletActivity.class);
		// 10.00 is the starting balance; waiting on it makes sure the wallet reply has been
		// applied before the other fields are read.
		waitFor("the wallet", () -> text(a, R.id.allIncome).equals("10.00"));
		int[] ids = {R.id.todayIncome, R.id.txt_current_grade, R.id.txt_rank_num, R.id.txt_current_score, R.id.txt_next_need, R.id.txt_next_income};
		String[] shown = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			shown[i] = text(a, ids[i]);
		// Score 40 is the grade_scores set above, with 60 more needed (40 + 60 = 100); today shows
		// 1.20 as set.
		assertEquals(Arrays.asList("1.20", "1", "3", "40", "60", "1.0"), Arrays.asList(shown));
		a.findViewById(R.id.myUse).performClick();
		nextActivity(MyUseActivity.class);
		a.findViewById(R.id.img_my_top_paper).performClick();
		nextActivity(TopCodeListActivity.class);
		a.findViewById(R.id.ll_has_invited).performClick();
		nextActivity(ShareAppActivity.class);
		// With a reply lacking SetMoney the screen still loads, showing NaN for next income.
		reply("wallet/about", 200, "{\"status\":\"200\",\"data\":{\"results\":{\"balance\":\"5.00\"}}}");
		MyWalletActivity b = open(MyWalletActivity.class);
		waitFor("a wallet without SetMoney", () -> text(b, R.id.allIncome).equals("5.00"));
		assertEquals("NaN", text(b, R.id.txt_next_income));
	}

	/** Empty, non-numeric and refused (above balance) amounts -> toasts; an amount -> QR, code and password. */
	@Test
	public void topUseQrChecksAmountAndShowsCode() throws Exception {
		signIn();
		MyUseActivity a = open(MyUseActivity.class);
		EditText amount = a.findViewById(R.id.moneyEdt);
		// Each bad amount gets its own toast; 50 passes the format check but exceeds the 10.00
		// balance and is refused, so no code is stored.
		for (String[] c : new String[][] {{"", "请输入顶用金额！"}, {"abc", "请输入正确的金额格式！"}, {"50", "生成失败，请稍候重试！"}}) {
			amount.setText(c[0]);
			a.findViewById(R.id.createIV).performClick();
			waitFor(c[1], () -> c[1].equals(toast()));
		}
		assertTrue(server.topCodes.isEmpty());
		amount.setText("3.5");
		a.findViewById(R.id.createIV).performClick();
		// A password text longer than its 3-character label shows the code has arrived.
		waitFor("the code", () -> text(a, R.id.txt_top_pwd).length() > 3);
		JSONObject t = server.topCodes.get(0);
		assertEquals("券号：" + t.getString("TAccount"), text(a, R.id.txt_top_code));
		assertEquals("密码：" + t.getString("TCode"), text(a, R.id.txt_top_pwd));
		// The QR holds the user id, the amount as typed (3.5) and the code's TAccount on separate
		// lines.
		assertEquals("id:" + app.user.getUserid() + "\nmoney:3.5\norderid:" + t.getString("TAccount"), qr(a.findViewById(R.id.myEWM)));
		// 10.00 minus 3.5 leaves 6.50 on the server.
		assertEquals("6.50", balance());
	}

	/** The user's codes listed newest first with a QR each; delete -> row removed, money back on the server, also for two quick deletes. */
	@Test
	public void topCodesListedWithQrAndDeleted() throws Exception {
		signIn();
		String uid = app.user.getUserid();
		for (String m : new String[] {"1", "2", "3"})
			post(ServerUrl.PRODUCT_QR, "uid", uid, "money", m, "Model", "Android", "Mac", app.MacAddress);
		TopCodeListActivity a = open(TopCodeListActivity.class);
		ListView lv = a.findViewById(R.id.lv_my_top_paper);
		waitFor("the codes", () -> lv.getAdapter().getCount() == 3);
		String newest = server.topCodes.get(2).getString("TAccount");
		// Row 0 is the newest, the 3 code, and its QR shows the amount with two decimals (3.00),
		// unlike the typed 3.5 above.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(newest, text(row, R.id.txt_top_orderid));
		assertEquals("id:" + uid + "\nmoney:3.00\norderid:" + newest, qr(row.findViewById(R.id.img_my_top_paper)));
		// the second row is deleted before the first row's reply is handled
		row.findViewById(R.id.img_my_top_del).performClick();
		// Sleeping instead of idling the main looper keeps the first delete's reply unhandled
		// while the server has already dropped that code.
		while (server.topCodes.size() == 3)
			Thread.sleep(10);
		Thread.sleep(200);
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.img_my_top_del).performClick();
		waitFor("the rows removed", () -> lv.getAdapter().getCount() == 1);
		assertEquals("删除成功,金额已返回！", toast());
		String left = server.topCodes.get(0).getString("TAccount");
		assertEquals(left, text(lv.getAdapter().getView(0, null, lv), R.id.txt_top_orderid));
		assertEquals(1, server.topCodes.size());
		// Both deleted codes, 3 and 2, are refunded: 4 + 3 + 2 = 9.00, and the one left is the 1
		// code.
		assertEquals("9.00", balance());
	}

	/** Each channel gets the invite code; the content screen shares a text holding it by SMS (1) or a share intent (2, 3). */
	@Test
	public void shareSendsInviteCodeBySmsOrShareIntent() throws Exception {
		signIn();
		String code = server.user(app.MacAddress).getString("invite_code");
		ShareAppActivity a = open(ShareAppActivity.class);
		int[] ids = {R.id.txt_intro_sms, R.id.txt_intro_weichat_circle, R.id.txt_intro_weichat_friend};
		for (int i = 0; i < 3; i++) {
			a.findViewById(ids[i]).performClick();
			Intent next = nextActivity(ShareAppContentActivity.class);
			// type is 1 for SMS and 2 and 3 for the two share channels, following the button
			// order.
			assertEquals(String.valueOf(i + 1), next.getStringExtra("type"));
			assertEquals(code, next.getStringExtra("code"));
			Activity c = open(next);
			c.findViewById(R.id.btn_share_app_now).performClick();
			Intent share = nextActivity();
			// SMS uses ACTION_SENDTO with an empty smsto: recipient and the text in sms_body; the
			// other two wrap ACTION_SEND in a chooser.
			if (i == 0) {
				assertEquals(Intent.ACTION_SENDTO + " smsto:", share.getAction() + " " + share.getDataString());
				assertTrue(share.getStringExtra("sms_body").contains(code));
			} else {
				Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, share.getAction() + " " + send.getAction());
				assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
			}
		}
	}
}
