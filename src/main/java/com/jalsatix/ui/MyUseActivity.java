/*
 * Generates a QR code for spending an amount. The user types a sum, and tapping the create image
 * validates it, then POSTs it with the user id, model and MAC address to the product-QR URL. On
 * status "200" the reply's account and code are shown as text, and the user id, amount and account
 * are encoded into a QR image. The user id is read once in initData and reused by every request.
 */
package com.jalsatix.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.utils.GetUser;
import com.eldaren.utils.BasicActivity;
import com.zxing.encoding.EncodingHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的二维码页面
 */
public class MyUseActivity extends BasicActivity implements View.OnClickListener {

	private BaseApplication app;
	private HttpUtils hu;
	private String codeUrl;
	private EditText etTopMoney;
	private ImageView createIV;
	private ImageView myEWM;
	private String topMoney = "";
	private String account = "";
	private String passwd = "";
	private String userid = "";
	private StringBuilder sbTop;
	private TextView txtCode;
	private TextView txtPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myuse);
		initViews();
		// Views must exist before setListener attaches the click handler, and initData must run
		// before any click because the request uses hu, codeUrl, userid and app.
		initData();

		setListener();
	}

	@Override
	protected void initViews() {
		etTopMoney = (EditText) findViewById(R.id.moneyEdt);
		createIV = (ImageView) findViewById(R.id.createIV);
		myEWM = (ImageView) findViewById(R.id.myEWM);
		txtCode = (TextView) findViewById(R.id.txt_top_code);
		txtPwd = (TextView) findViewById(R.id.txt_top_pwd);
	}

	@Override
	protected void initData() {
		app = BaseApplication.getInstance();
		hu = new HttpUtils();
		codeUrl = ServerUrl.PRODUCT_QR;
		userid = new GetUser(this).GetUserId();
	}

	@Override
	protected void setListener() {
		createIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createIV:
			// Kept in a field because checkData reads it; the response callback reads the amount
			// of its own request.
			topMoney = etTopMoney.getText().toString().trim();
			final String money = topMoney;

			// Nothing is sent unless checkData passes; when it fails, it has already shown its own
			// toast.
			if (checkData()) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("uid", userid);
				params.addQueryStringParameter("money", topMoney);
				params.addQueryStringParameter("Model", "Android");
				params.addQueryStringParameter("Mac", app.MacAddress);
				hu.send(HttpRequest.HttpMethod.POST, codeUrl, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(app, "网络异常，请稍候重试！",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								// An empty body is reported as a data error; a body that is not
								// valid JSON only logs the JSONException and leaves the screen
								// unchanged.
								if (result.equals("")) {
									Toast.makeText(app, "数据异常，请稍候重试！",
											Toast.LENGTH_SHORT).show();
								} else {
									try {
										JSONObject joRoot = new JSONObject(
												result);
										if (joRoot.optString("status").equals(
												"200")) {
											JSONObject joData = joRoot
													.optJSONObject("data");
											// account and passwd are fields, so they keep the
											// values from the last successful reply.
											account = joData
													.optString("Account");
											passwd = joData.optString("Code");

											// The QR payload is three newline-separated key:value
											// lines. For user id "42", amount "10" and account
											// "A1" it reads "id:42\nmoney:10\norderid:A1".
											sbTop = new StringBuilder();
											sbTop.append("id:").append(userid)
													.append("\n");
											sbTop.append("money:")
													.append(money)
													.append("\n");
											sbTop.append("orderid:")
													.append(account);

											try {
												Bitmap bpTop = EncodingHandler
														.createQRCode(sbTop.toString(), 160);
												myEWM.setImageBitmap(bpTop);
											} catch (WriterException e) {
												e.printStackTrace();
											}

											txtCode.setText("券号：" + account);
											txtPwd.setText("密码：" + passwd);
										} else {
											Toast.makeText(app, "生成失败，请稍候重试！",
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Accepts the amount only when it is non-empty and Float.parseFloat accepts it. "12.5" passes,
	 * "abc" shows the format toast, and "" shows the enter-amount toast. The parsed value is
	 * discarded; only whether parsing succeeded matters.
	 */
	private boolean checkData() {
		boolean flag = false;
		if (topMoney.equals("")) {
			Toast.makeText(app, "请输入顶用金额！", Toast.LENGTH_SHORT).show();
		} else {
			try {
				@SuppressWarnings("unused")
				float f = Float.parseFloat(topMoney);
				flag = true;
			} catch (NumberFormatException e) {
				Toast.makeText(app, "请输入正确的金额格式！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		return flag;
	}
}
