/*
 * Exercises the shop detail screen reached from the nearby list: its shop fields, the history list
 * with paging, the comment dialog and the links to the micro-site, map and booking. detail signs
 * in, waits for the list, clicks a row and opens the started activity, so every test starts from
 * the same shop. History paging and refresh are driven by the more, pull and rows helpers imported
 * statically from NearlyShopperActivityTest, and reply makes a named server endpoint answer with a
 * given status and body.
 */
package com.jalsatix.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.eldaren.views.XListView;
import com.jalsatix.AppTestBase;
import com.jalsatix.R;
import com.jalsatix.entity.Shopper;
import com.jalsatix.entity.TOverlay;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.jalsatix.ui.NearlyShopperActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShopperDetailActivityTest extends AppTestBase {

	/** Opens the second nearest shop (湖畔茶馆, autoid 11) by its row in the nearby list. */
	private ShopperDetailActivity detail() {
		signIn();
		NearlyShopperActivity n = open(NearlyShopperActivity.class);
		XListView lv = n.findViewById(R.id.shopListView);
		// More than three rows are awaited because the row at position 2 is clicked next.
		waitFor("shops", () -> lv.getAdapter().getCount() > 3);
		lv.performItemClick(null, 2, lv.getItemIdAtPosition(2));
		return open(nextActivity(ShopperDetailActivity.class));
	}

	/** Shop data, logo, top-use, current advert, history list with its paging, advert row, call. */
	@Test
	public void detailShowsShopHistoryAndCalls() {
		ShopperDetailActivity d = detail();
		assertEquals("湖畔茶馆", text(d, R.id.title));
		assertEquals("湖畔茶馆", text(d, R.id.txt_shop_name));
		assertEquals("杭州市西湖区湖滨路11号", text(d, R.id.txt_shop_address));
		assertEquals("1", text(d, R.id.txt_online_num));
		assertEquals("支持顶用", text(d, R.id.txt_beofuse));
		assertEquals("（最大顶用金额为200元）", text(d, R.id.txt_beofuse_amount));
		ImageView logo = d.findViewById(R.id.img_logo);
		// The advert text and the logo load separately, so both are awaited together; a
		// 16-pixel-wide bitmap shows the downloaded logo was decoded and set.
		waitFor("advert and logo", () -> "湖景包厢".equals(text(d, R.id.txt_intro_cur))
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 16);
		XListView h = d.findViewById(R.id.xlv_history_all);
		// The history button toggles between the history list and the shop frame; pressing it
		// again further down hides the list.
		d.findViewById(R.id.btn_history).performClick();
		assertEquals(View.VISIBLE, h.getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ll_shop_frame).getVisibility());
		int t = R.id.txt_history_title;
		// The first page holds 5 rows and the second adds 2 for 7; a third request finds nothing
		// and toasts, and a pull refresh reloads page one, replacing rather than appending, so the
		// count returns to 5.
		waitFor("history page 1", () -> rows(h, t).size() == 5);
		assertEquals("湖景包厢", rows(h, t).get(0));
		more(h);
		waitFor("history page 2 appended", () -> rows(h, t).size() == 7);
		assertEquals("新茶上市", rows(h, t).get(6));
		more(h);
		waitFor("no more history", () -> "无更多数据！".equals(toast()));
		pull(h);
		waitFor("history refresh replaces", () -> rows(h, t).size() == 5);
		// Row 2 of the history list opens that advert; the advert screen then loads the shop's
		// phone by itself.
		h.performItemClick(null, 2, h.getItemIdAtPosition(2));
		AdvertDetailActivity ad = open(nextActivity(AdvertDetailActivity.class));
		assertEquals("夏日冷泡茶", ad.getIntent().getStringExtra("title"));
		waitFor("the shop phone on the advert", () -> "0571-87000011".equals(text(ad, R.id.mobileTV)));
		d.findViewById(R.id.btn_history).performClick();
		assertEquals(View.GONE, h.getVisibility());
		d.findViewById(R.id.img_detail_call).performClick();
		// The call button starts ACTION_CALL with a tel: URI built from the shop phone.
		Intent call = nextActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-87000011", call.getDataString());
	}

	/** Empty comment toasts and keeps the dialog, cancel closes it, a text reaches the server, a failed send is told. */
	@Test
	public void commentDialogSendsTheText() throws Exception {
		ShopperDetailActivity d = detail();
		// Each open of the comment dialog is read back as the latest shown dialog, so every open
		// creates a new AlertDialog.
		d.findViewById(R.id.txt_detail_comment).performClick();
		AlertDialog c = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirm with empty text only toasts and leaves the dialog open.
		c.findViewById(R.id.img_comment_confirm).performClick();
		assertEquals("请输入评论内容！", toast());
		assertTrue(c.isShowing());
		c.findViewById(R.id.img_comment_cancle).performClick();
		assertFalse(c.isShowing());
		d.findViewById(R.id.txt_detail_comment).performClick();
		AlertDialog c2 = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) c2.findViewById(R.id.et_comment)).setText("茶很好");
		c2.findViewById(R.id.img_comment_confirm).performClick();
		assertFalse(c2.isShowing());
		waitFor("comment stored", () -> !server.comments.isEmpty() && toast().startsWith("评论成功"));
		JSONObject got = server.comments.get(0);
		assertEquals("茶很好", got.getString("Content"));
		// The comment is tied to the shop's autoid 11 and to the signed-in user's id.
		assertEquals("11", got.getString("autoid"));
		assertEquals(app.user.getUserid(), got.getString("userId"));
		// From here the LevaeMessage endpoint answers 500 with an empty body, so the third send
		// must end in the network-error toast.
		reply("LevaeMessage", 500, "");
		d.findViewById(R.id.txt_detail_comment).performClick();
		AlertDialog c3 = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) c3.findViewById(R.id.et_comment)).setText("再来");
		c3.findViewById(R.id.img_comment_confirm).performClick();
		waitFor("the lost comment told", () -> "网络异常，请稍候重试！".equals(toast()));
	}

	/** Micro-site loaded with web back, map at the shop's point, order gets the shop. */
	@Test
	public void linksOpenMicroSiteMapAndBooking() {
		ShopperDetailActivity d = detail();
		d.findViewById(R.id.txt_detail_net).performClick();
		MicroWebActivity m = open(nextActivity(MicroWebActivity.class));
		WebView wv = m.findViewById(R.id.wv_micro_web);
		// The micro-site address carries the shop autoid 11 as its token parameter.
		assertEquals("http://wap.portal.example/index.php?g=Wap&m=Index&a=index&token=11", shadowOf(wv).getLastLoadedUrl());
		assertEquals("湖畔茶馆", text(m, R.id.txt_micro_web_title));
		// With web history present, back steps the WebView back once and onKeyDown reports the key
		// as handled instead of leaving the screen.
		shadowOf(wv).setCanGoBack(true);
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		d.findViewById(R.id.txt_detail_map).performClick();
		MapNavigationActivity map = open(nextActivity(MapNavigationActivity.class));
		MapView mv = map.findViewById(R.id.bmap_navigation);
		GeoPoint p = ((TOverlay) mv.getOverlays().get(0)).getAllItem().get(0).getPoint();
		// These are E6 coordinates: 30270000 and 120150000 are 30.27 and 120.15 degrees, the
		// shop's point placed as the first overlay item.
		assertEquals(30270000, p.getLatitudeE6());
		assertEquals(120150000, p.getLongitudeE6());
		d.findViewById(R.id.txt_detail_order).performClick();
		Shopper s = (Shopper) nextActivity(OrderActivity.class).getSerializableExtra("shop");
		assertEquals("11", s.getAutoid());
	}
}
