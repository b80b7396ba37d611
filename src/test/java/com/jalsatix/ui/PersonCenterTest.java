/*
 * Checks the personal-centre, profile-edit and my-card screens against the test server and shared
 * preferences. qr reads back a shown QR code by copying an ImageView's bitmap into an int pixel
 * array and decoding it with the ZXing reader, so tests compare the encoded text rather than
 * pixels. post sends the same name/value form pairs the app sends through GetXml, letting a test
 * seed server state such as footprints before a screen loads. WalletTest reuses both helpers.
 */
package com.jalsatix.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldaren.utils.GetXml;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalsatix.AppTestBase;
import com.jalsatix.R;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.Shopper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PersonCenterTest extends AppTestBase {

	/** The text of the QR code an ImageView shows. */
	static String qr(View v) throws Exception {
		// Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable;
		// decode throws if no QR code is found in the pixels.
		Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
		// One ARGB int per pixel, row after row with stride w, which is the layout
		// RGBLuminanceSource reads.
		int w = b.getWidth(), h = b.getHeight(), px[] = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
	}

	/** Posts name/value pairs as the app does (GetXml). */
	static String post(String url, String... kv) {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		// Arguments alternate key and value; an odd count makes kv[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2)
			p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return GetXml.doPost(url, p);
	}

	/** The user's data, footprints (latest first) sized to their rows, row -> shop detail, the three links. */
	@Test
	public void personCenterShowsUserFootprintsAndLinks() throws Exception {
		// Two uploads record visits under owner ids 12 and then 11; the later one (11) is expected
		// in row 0 because footprints are listed latest first.
		post(ServerUrl.UPLOAD_USER, "mac", app.MacAddress, "ac_id", "2002", "ownerid", "12");
		post(ServerUrl.UPLOAD_USER, "mac", app.MacAddress, "ac_id", "2001", "ownerid", "11");
		// Name and phone are put on the server record before sign-in, so the screen must show what
		// the server returns.
		server.user(app.MacAddress).put("cust_name", "王五").put("cust_phone", "13900000009");
		signIn();
		PersonCenterActivity a = open(PersonCenterActivity.class);
		ListView lv = a.findViewById(R.id.footListView);
		waitFor("footprints", () -> lv.getAdapter().getCount() == 2);
		assertEquals("王五", text(a, R.id.userName));
		assertEquals("13900000009", text(a, R.id.mobile));
		assertEquals("普通会员", text(a, R.id.cardType));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("湖畔茶馆", text(row, R.id.txt_footprints_name));
		// Measuring with 0 (unspecified) specs gives the row's natural height; the list's fixed
		// height must be at least two such rows, i.e. sized to hold both footprints.
		row.measure(0, 0);
		assertTrue(lv.getLayoutParams().height >= 2 * row.getMeasuredHeight() && row.getMeasuredHeight() > 0);
		lv.performItemClick(row, 0, 0);
		// Tapping row 0 passes that footprint's shop, autoid 11, to the detail screen.
		assertEquals("11", ((Shopper) nextActivity(ShopperDetailActivity.class).getSerializableExtra("shop")).getAutoid());
		a.findViewById(R.id.personInfo).performClick();
		nextActivity(PersonInfoActivity.class);
		a.findViewById(R.id.txt_my_vip_card).performClick();
		nextActivity(CreateMyCardActivity.class);
		a.findViewById(R.id.txt_my_order).performClick();
		nextActivity(MyOrderActivity.class);
	}

	/** Empty name or phone -> toast; a submit is saved to the app user, prefs "user" and the server. */
	@Test
	public void profileEditChecksAndSaves() throws Exception {
		signIn();
		PersonInfoActivity a = open(PersonInfoActivity.class);
		EditText name = a.findViewById(R.id.userName), phone = a.findViewById(R.id.mobile);
		View send = a.findViewById(R.id.sendInfo);
		// A name of only a space counts as empty, so the check trims before testing.
		name.setText(" ");
		phone.setText("139");
		send.performClick();
		assertEquals("姓名不能为空", toast());
		name.setText("王五");
		phone.setText("");
		send.performClick();
		assertEquals("手机号不能为空", toast());
		phone.setText("13900000009");
		((EditText) a.findViewById(R.id.birth)).setText("1990-01-02");
		((EditText) a.findViewById(R.id.forever)).setText("读书");
		// Birth and interest are sent with the submit; birth is checked in prefs "user" and
		// interest on the server record below.
		send.performClick();
		waitFor("saved", () -> "修改成功！".equals(toast()));
		assertEquals("王五", app.user.getName());
		assertEquals("13900000009", app.user.getTelephone());
		assertEquals("13900000009", prefs("user").getString("phone", ""));
		assertEquals("1990-01-02", prefs("user").getString("birth", ""));
		JSONObject u = server.user(app.MacAddress);
		assertEquals("王五", u.getString("cust_name"));
		assertEquals("读书", u.getString("interesting"));
	}

	/** Empty phone -> toast and no image; a phone number -> its QR code in myEWM. */
	@Test
	public void myCardTurnsPhoneIntoQr() throws Exception {
		// No sign-in is needed here: the card encodes only the typed phone.
		CreateMyCardActivity a = open(CreateMyCardActivity.class);
		ImageView img = a.findViewById(R.id.myEWM);
		a.findViewById(R.id.createIV).performClick();
		assertEquals("请输入您的手机号码！", toast());
		assertNull(img.getDrawable());
		((EditText) a.findViewById(R.id.mobile)).setText(" 13900000009 ");
		a.findViewById(R.id.createIV).performClick();
		assertEquals("13900000009", qr(img));
	}
}
