/*
 * Lets the user choose SMS, moments or friend sharing, fetches an invite code, and opens
 * ShareAppContentActivity with the chosen channel and the code. Each tap sets shareFlag to "1",
 * "2" or "3", sends a GET to ServerUrl.Share_app with the user id appended, and shows a progress
 * dialog. The callback closes the dialog. It starts the content screen only when the status is
 * "200" and data.code is non-empty, and in every other case it shows a toast.
 */
package com.jalsatix.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.utils.GetUser;
import com.eldaren.utils.BasicActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAppActivity extends BasicActivity implements View.OnClickListener {

	private TextView txtShareSms, txtShareCircle, txtShareFriend;
	private BaseApplication app;
	private String inviteUrl;
	private HttpUtils hu;
	private ProgressDialog mProgressDialog;
	/**
	 * shareFlag is kept in a field because the asynchronous callback reads it later to pass the
	 * chosen channel on as "type".
	 */
	private String shareFlag = "0", code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_app);
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void setListener() {
		txtShareSms.setOnClickListener(this);
		txtShareCircle.setOnClickListener(this);
		txtShareFriend.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		txtShareSms = (TextView) findViewById(R.id.txt_intro_sms);
		txtShareCircle = (TextView) findViewById(R.id.txt_intro_weichat_circle);
		txtShareFriend = (TextView) findViewById(R.id.txt_intro_weichat_friend);
	}

	@Override
	protected void initData() {
		app = BaseApplication.getInstance();
		// The invite URL is built once, so every tap requests the code for the same user.
		inviteUrl = ServerUrl.Share_app + new GetUser(ShareAppActivity.this).GetUserId();
		hu = new HttpUtils();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在获取您的邀请码，请稍候……");
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_intro_sms:
			shareFlag = "1";
			getOwnCode();
			mProgressDialog.show();
			break;
		case R.id.txt_intro_weichat_circle:
			shareFlag = "2";
			getOwnCode();
			mProgressDialog.show();
			break;
		case R.id.txt_intro_weichat_friend:
			shareFlag = "3";
			getOwnCode();
			mProgressDialog.show();
			break;
		default:
			break;
		}

	}

	private void getOwnCode() {
		// Every tap sends a new request, because a code received earlier is not reused to skip the
		// fetch.
		hu.send(HttpRequest.HttpMethod.GET, inviteUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(app, "网络异常，请稍候再试！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is closed only if it is showing, and this check is the same on both
				// the failure and the success path.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				String result = responseInfo.result;
				System.out.println("验证码：" + result);
				try {
					JSONObject jsonRoot = new JSONObject(result);
					if (jsonRoot.optString("status").equals("200")) {// 获取验证码成功
						JSONObject joData = jsonRoot.optJSONObject("data");
						code = joData.optString("code");
						// A "200" reply whose code is empty gets its own retry toast, which is
						// different from the toast for a non-200 status.
						if (!code.equals("")) {
							Intent intent = new Intent(ShareAppActivity.this, ShareAppContentActivity.class);
							intent.putExtra("type", shareFlag);
							intent.putExtra("code", code);
							startActivity(intent);
						} else {
							Toast.makeText(app, "未获取到您的验证码，请重试！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(app, "获取验证码失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(app, "数据异常！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});
	}
}
