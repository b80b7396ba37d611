/*
 * Drives NearlyShopperActivity after signIn, against the stub server's shops seeded near LAT and
 * LNG. Rows are read through the XListView's wrapped adapter, a footer click triggers load-more,
 * and a synthetic drag triggers refresh. Each step waits until the row count or order shows that
 * the reload arrived.
 */
package com.jalsatix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.eldaren.views.XListView;
import com.jalsatix.AppTestBase;
import com.jalsatix.R;
import com.jalsatix.entity.Shopper;
import com.jalsatix.entity.TOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NearlyShopperActivityTest extends AppTestBase {
	/**
	 * View ids of a row's shop name and distance texts.
	 */
	static final int N = R.id.txt_shopper_name, D = R.id.txt_shopper_distance;

	static List<String> rows(XListView lv, int id) {
		// The XListView wraps its adapter in a HeaderViewListAdapter; reading the wrapped one
		// makes counts and positions cover shop rows only.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++)
			r.add(text(a.getView(i, null, lv), id));
		return r;
	}

	static void more(XListView lv) {
		lv.findViewById(R.id.xlistview_footer_content).performClick();
	}

	static void pull(XListView lv) {
		// A down at y 10, moves to 100, 300 and 400, and an up at 400: a 390-pixel downward drag
		// that pulls the list to refresh.
		int[] y = {10, 100, 300, 400, 400};
		for (int i = 0; i < y.length; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 0, y[i], 0));
	}

	private NearlyShopperActivity nearby() {
		signIn();
		NearlyShopperActivity a = open(NearlyShopperActivity.class);
		waitFor("page 1", () -> rows(a.findViewById(R.id.shopListView), N).size() == 5);
		return a;
	}

	/** Reached from home's bar; distances from the device; load-more appends, refresh and area tap replace, past the end a toast. */
	@Test
	public void nearbyListPagesFromTheHomeBar() {
		signIn();
		HomeActivity h = open(HomeActivity.class);
		h.findViewById(R.id.nearlyIV).performClick();
		NearlyShopperActivity a = open(nextActivity(NearlyShopperActivity.class));
		XListView lv = a.findViewById(R.id.shopListView);
		waitFor("page 1", () -> rows(lv, D).size() == 5);
		// Ascending by distance. Under a kilometre is shown in m, longer in Km with three
		// decimals, so 1759 m shows as 1.759Km.
		assertEquals(Arrays.asList("282m", "669m", "934m", "1.759Km", "1.762Km"), rows(lv, D));
		assertEquals("湖滨面馆", rows(lv, N).get(0));
		// Page two adds two shops, making seven. The next load-more finds none, toasts and keeps
		// all seven.
		more(lv);
		waitFor("page 2 appended", () -> rows(lv, D).size() == 7);
		assertEquals(Arrays.asList("3.071Km", "3.706Km"), rows(lv, D).subList(5, 7));
		more(lv);
		waitFor("no more data", () -> "无更多数据！".equals(toast()));
		assertEquals(7, rows(lv, D).size());
		// Refresh replaces the list with page one, so the count drops back to five. Paging again
		// returns to seven before the area tap reloads page one.
		pull(lv);
		waitFor("refresh replaces", () -> rows(lv, D).size() == 5);
		more(lv);
		waitFor("page 2 again", () -> rows(lv, D).size() == 7);
		a.findViewById(R.id.areaTV).performClick();
		waitFor("area reloads page 1", () -> rows(lv, D).size() == 5);
	}

	/** Sort toggles desc/asc, a category filters, the map tab holds one item per listed shop, a row opens the detail. */
	@Test
	public void sortCategoryMapAndRowTap() {
		NearlyShopperActivity a = nearby();
		XListView lv = a.findViewById(R.id.shopListView);
		// Descending order puts the farthest of the seven, 3.706Km, first, and only a first page
		// of five is shown. The second tap goes back to ascending.
		a.findViewById(R.id.orderTV).performClick();
		waitFor("desc", () -> rows(lv, D).get(0).equals("3.706Km"));
		assertEquals(Arrays.asList("3.706Km", "3.071Km", "1.762Km", "1.759Km", "934m"), rows(lv, D));
		a.findViewById(R.id.orderTV).performClick();
		waitFor("asc", () -> rows(lv, D).get(0).equals("282m"));
		a.findViewById(R.id.mapTV).performClick();
		a.findViewById(R.id.typeTV).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The item is picked by its label, so the order of the types in the dialog does not
		// matter.
		shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf("茶饮咖啡"));
		waitFor("category", () -> rows(lv, N).equals(Arrays.asList("湖畔茶馆", "河坊咖啡")));
		assertEquals("茶饮咖啡", text(a, R.id.typeTV));
		a.findViewById(R.id.mapTV).performClick();
		MapView map = a.findViewById(R.id.bmapView);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(View.GONE, lv.getVisibility());
		// One overlay with an item per listed shop, two here. Points are in millionths of a
		// degree, so 30270000 is 30.27.
		assertEquals(1, map.getOverlays().size());
		List<OverlayItem> items = ((TOverlay) map.getOverlays().get(0)).getAllItem();
		assertEquals(2, items.size());
		assertEquals(30270000, items.get(0).getPoint().getLatitudeE6());
		assertEquals(120165500, items.get(1).getPoint().getLongitudeE6());
		// Position 0 is the list header, so position 2 is the second shop, 河坊咖啡.
		lv.performItemClick(null, 2, lv.getItemIdAtPosition(2));
		Shopper s = (Shopper) nextActivity(ShopperDetailActivity.class).getSerializableExtra("shop");
		assertEquals("河坊咖啡", s.getAcname());
	}

	/** An empty keyword toasts, back and cancel return nothing, a keyword (result 124) filters the list. */
	@Test
	public void searchKeywordFiltersTheList() {
		NearlyShopperActivity a = nearby();
		a.findViewById(R.id.searchIV).performClick();
		Intent si = nextActivity(SearchShopperActivity.class);
		// Back and cancel are each tried on a fresh copy of the screen. An empty keyword must
		// leave it open, and each button must then finish it with RESULT_CANCELED.
		for (int id : new int[] {R.id.img_search_term, R.id.img_search_term_cancle}) {
			SearchShopperActivity s = open(si);
			s.findViewById(R.id.img_search_term_confirm).performClick();
			assertEquals("请输入关键字！", toast());
			assertFalse(s.isFinishing());
			s.findViewById(id).performClick();
			assertTrue(s.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
		}
		SearchShopperActivity s = open(si);
		((EditText) s.findViewById(R.id.et_search_key)).setText(" 书店 ");
		s.findViewById(R.id.img_search_term_confirm).performClick();
		assertEquals(124, shadowOf(s).getResultCode());
		// The list screen only filters once result 124 and its intent are delivered to it, which
		// Robolectric does not do by itself.
		shadowOf(a).receiveResult(si, 124, shadowOf(s).getResultIntent());
		XListView lv = a.findViewById(R.id.shopListView);
		waitFor("filtered", () -> rows(lv, N).equals(Arrays.asList("武林书店")));
	}
}
