/*
 * Drives a booking from the nearby-shops list through OrderActivity's date, time, party-size,
 * salutation and phone controls, then checks the booking stored on the test server and its row in
 * MyOrderActivity. Two helpers cover the ways the screen is driven: tap clicks the parent of a
 * label, and ok presses a button on the latest dialog and then drains the main looper so its
 * callback runs before the next assertion. The steps build on each other, and the final stored
 * record depends on every input made along the way.
 */
package com.jalsatix.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldaren.views.CustomerDatePickerDialog;
import com.jalsatix.AppTestBase;
import com.jalsatix.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrderActivityTest extends AppTestBase {

	/**
	 * Clicks the label's parent view rather than the label, so the click listener must sit on that
	 * parent.
	 */
	private void tap(OrderActivity o, int id) {
		((View) o.findViewById(id).getParent()).performClick();
	}

	private void ok(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Runs queued main-thread work so the button's callback has updated the activity before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Date, time, party size, Mr/Ms, other phone, input checks, booking stored and listed in my orders. */
	@Test
	public void bookingIsStoredAndListedInMyOrders() throws Exception {
		signIn();
		NearlyShopperActivity n = open(NearlyShopperActivity.class);
		ListView lv = n.findViewById(R.id.shopListView);
		waitFor("shops", () -> lv.getAdapter().getCount() > 2);
		// Row 1 of the nearby list is passed as the "shop" extra; the name assertion that follows
		// confirms which shop that is.
		OrderActivity o = open(new Intent(app, OrderActivity.class).putExtra("shop", (java.io.Serializable) lv.getItemAtPosition(1)));
		assertEquals("湖滨面馆", text(o, R.id.txt_order_shop_name));
		tap(o, R.id.txt_order_month);
		DatePickerDialog dd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(dd instanceof CustomerDatePickerDialog);
		// The month in updateDate is zero-based, so 2 shows as "03"; the year is not checked
		// anywhere.
		dd.updateDate(2030, 2, 7);
		ok(DialogInterface.BUTTON_POSITIVE);
		assertEquals("03-07", text(o, R.id.txt_order_month) + "-" + text(o, R.id.txt_order_day));
		tap(o, R.id.txt_order_time);
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 5);
		ok(DialogInterface.BUTTON_POSITIVE);
		assertEquals("09:05", text(o, R.id.txt_order_time));
		// Add, add, decrease shows 2 on both passes, so the dialog starts at 1 each time; the
		// first pass ends with Cancel and the second with OK, and only the OK value reaches the
		// screen field.
		for (int i = 0; i < 2; i++) {
			tap(o, R.id.txt_order_num);
			AlertDialog nd = (AlertDialog) ShadowDialog.getLatestDialog();
			for (int id : new int[] {R.id.img_num_add, R.id.img_num_add, R.id.img_num_decrease})
				nd.findViewById(id).performClick();
			assertEquals("2", text(nd.getWindow().getDecorView(), R.id.txt_dialog_order_num));
			ok(i == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
		}
		assertEquals("2", text(o, R.id.txt_order_num));
		// Clicking the salutation switches it away from its default; the stored name later joins
		// the surname and this salutation.
		o.findViewById(R.id.txt_order_input_call).performClick();
		assertEquals("女士", text(o, R.id.txt_order_input_call));
		EditText phone = o.findViewById(R.id.et_order_other_phone);
		phone.setText("13800000009");
		// The other-phone switch clears the typed number, which is why a new number is entered
		// before the final submit.
		o.findViewById(R.id.txt_order_other_phone).performClick();
		assertEquals("", phone.getText().toString());
		// Surname is checked before phone, so each of the first two submits fails on exactly one
		// missing field.
		o.findViewById(R.id.btn_order_now).performClick();
		assertEquals("请输入您的姓氏！", toast());
		((EditText) o.findViewById(R.id.et_order_input_family)).setText("王");
		o.findViewById(R.id.btn_order_now).performClick();
		assertEquals("请输入您的电话！", toast());
		phone.setText("13900000000");
		o.findViewById(R.id.btn_order_now).performClick();
		// Waits on both the server list and the success toast, because the submit completes
		// asynchronously.
		waitFor("booking stored", () -> !server.bookings.isEmpty() && "订单提交成功！".equals(toast()));
		JSONObject b = server.bookings.get(0);
		// The date is stored without zero padding (3-7) while the screen shows 03-07; autoid 12 is
		// the shop taken from list row 1.
		assertEquals("王女士|13900000000|3-7|09:05|2|12|" + app.user.getUserid(), b.getString("SName") + "|" + b.getString("SPhone") + "|"
				+ b.getString("SDate") + "|" + b.getString("STime") + "|" + b.getString("SPeopleNum") + "|" + b.getString("autoid") + "|" + b.getString("Uid"));
		MyOrderActivity my = open(MyOrderActivity.class);
		ListView ol = my.findViewById(R.id.lv_my_order);
		waitFor("my orders", () -> ol.getAdapter().getCount() == 1);
		View row = ol.getAdapter().getView(0, null, ol);
		assertEquals("湖滨面馆", text(row, R.id.txt_shop_name));
		assertEquals("人数：2", text(row, R.id.txt_order_num));
		assertEquals("电话：13900000000", text(row, R.id.txt_order_phone));
	}
}
