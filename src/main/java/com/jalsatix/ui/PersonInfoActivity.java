/*
 * Lets the user edit their name, phone, birthday and hobby and submits them to the server.
 * initData fills the fields from the stored user and fixes the submit URL with the user id. On
 * submit, onClick reads the trimmed fields, checkData requires a name and a phone, setParams
 * rebuilds the query, and an asynchronous GET is sent. When the reply has status "200", the
 * callback writes the same values into app.user and into the "user" SharedPreferences so other
 * screens read them.
 */
package com.jalsatix.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.UserSimple;
import com.jalsatix.utils.GetUser;
import com.eldaren.utils.BasicActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends BasicActivity implements View.OnClickListener {

	private EditText etUserName, etPhone, etBirth, etHobby;
	private TextView sendInfo;
	private UserSimple user;
	private HttpUtils hu;
	private RequestParams params;
	private BaseApplication app;
	private ProgressDialog mProgressDialog;

	/**
	 * These fields hold the values being edited. The success callback reads them later, at the
	 * moment the reply arrives.
	 */
	private String name = "", phone = "", birthday = "", hobby = "";

	private String completeUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		initViews();
		initData();
		initProgress();
		setListener();
	}

	private void initProgress() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在提交，请稍候……");
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void initData() {
		app = BaseApplication.getInstance();
		user = new GetUser(PersonInfoActivity.this).getUserInfo();
		name = user.getName();
		phone = user.getTelephone();
		birthday = user.getBirthday();
		hobby = user.getHobby();

		// The user id goes in the URL path, and the edited fields travel as query parameters added
		// by setParams.
		completeUrl = ServerUrl.COMPLETE_PERSON_INFO + user.getUserid();
		hu = new HttpUtils();
		params = new RequestParams();

		etUserName.setText(name);
		etPhone.setText(phone);
		etBirth.setText(birthday);
		etHobby.setText(hobby);
	}

	@Override
	protected void initViews() {
		etUserName = (EditText) findViewById(R.id.userName);
		etPhone = (EditText) findViewById(R.id.mobile);
		etBirth = (EditText) findViewById(R.id.birth);
		etHobby = (EditText) findViewById(R.id.forever);
		sendInfo = (TextView) findViewById(R.id.sendInfo);
	}

	@Override
	protected void setListener() {
		sendInfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendInfo:
			// All four values are trimmed, so a field that holds only spaces counts as empty in
			// checkData.
			name = etUserName.getText().toString().trim();
			phone = etPhone.getText().toString().trim();
			birthday = etBirth.getText().toString().trim();
			hobby = etHobby.getText().toString().trim();
			if (checkData()) {
				setParams();
				// The dialog is shown before the request is sent, and each callback closes it only
				// if it is still showing.
				mProgressDialog.show();
				hu.send(HttpRequest.HttpMethod.GET, completeUrl, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						System.out.println("failure:" + arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						String result = responseInfo.result;
						System.out.println("success:" + result);
						try {
							JSONObject jsonRoot = new JSONObject(result);
							if (jsonRoot.optString("status").equals("200")) {
								// The in-memory user and the saved preferences are both updated
								// only on status "200". Any other status, or a body that fails to
								// parse, shows the failure toast and leaves the stored data as it
								// was.
								app.user.setName(name);
								app.user.setTelephone(phone);
								app.user.setBirthday(birthday);
								app.user.setHobby(hobby);

								SharedPreferences.Editor sped = PersonInfoActivity.this.getSharedPreferences("user",
										MODE_PRIVATE).edit();
								// The preference keys differ from the query names: "phone" and
								// "birth" here, "phone" and "birthday" in setParams.
								sped.putString("name", name);
								sped.putString("phone", phone);
								sped.putString("hobby", hobby);
								sped.putString("birth", birthday);
								// commit writes the preferences synchronously on the UI thread
								// before the success toast appears.
								sped.commit();
								showShortToast("修改成功！");
							} else {
								showShortToast("修改失败！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showShortToast("修改失败！");
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	public void setParams() {
		// start from empty parameters so repeated submits don't send duplicates
		params = new RequestParams();
		// The device MAC address comes from app.MacAddress, and it is sent together with the
		// edited profile fields.
		params.addQueryStringParameter("mac", app.MacAddress);
		params.addQueryStringParameter("name", name);
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("birthday", birthday);
		params.addQueryStringParameter("interesting", hobby);
		// "preferential" is always sent as "1", whatever the user entered.
		params.addQueryStringParameter("preferential", "1");
	}

	private boolean checkData() {
		// The checks run in order and stop at the first failure. If both name and phone are empty,
		// only the name toast appears. Birthday and hobby may be empty.
		boolean valid = false;
		if (name.equals("")) {
			Toast.makeText(app, "姓名不能为空", Toast.LENGTH_SHORT).show();
		} else if (phone.equals("")) {
			Toast.makeText(app, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}
}
