/*
 * Shows the user's wallet. initData opens a progress dialog and sends one GET for the wallet
 * summary. The success callback fills in today's and total income, rank, grade, score, distance to
 * the next level and next income. The two images and the invited-list layout open the QR, top-code
 * list and share screens. The public View handlers open the home, nearby-shopper, person-center
 * and earn-money screens and finish this one. A Timer created with the instance is cancelled in
 * onDestroy.
 */
package com.jalsatix.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.utils.GetUser;
import com.eldaren.utils.DoubleClickExitActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包页面
 */
public class MyWalletActivity extends DoubleClickExitActivity implements
		View.OnClickListener {

	private BaseApplication app;
	private ImageView imgWallet;
	private TextView todayIncome;
	private TextView allIncome;
	private ImageView myUse;// 我的二维码
	private String walletUrl = "";
	private HttpUtils hu;
	private Intent intent;
	private String todays;
	private String total;
	private ProgressDialog mProgressDialog;
	private ImageView imgTopPaper;// 顶用券按钮

	private LinearLayout llHasInvited;// 已邀请列表按钮

	// 排名、等级、分数、邀请需求、邀请金额数
	private TextView txtRank;
	private TextView txtCurGrade; // 当前等级
	private TextView txtCurScore; // 当前分数
	private TextView txtNextIncome; // 下条金额
	private TextView txtDistance; // 距离

	private int rank = 0;
	private int curGrade; // 当前等级
	private String curScore; // 当前分数
	// 差距：
	private int nextNeed; // 下一级别所需的升级分数
	private double nextIncome;

	private BMapManager mBMapMan;
	MKSearch mSearch=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBMapMan=BaseApplication.getInstance().mBMapManager;
		setContentView(R.layout.activity_mywallet);
		mSearch=BaseApplication.getInstance().mSearch;
		// initViews must run before initData and setListener: initData sets imgWallet's background
		// and the reply fills the text views, and setListener attaches handlers to the buttons
		// initViews finds.
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void setListener() {
		myUse.setOnClickListener(this);
		imgTopPaper.setOnClickListener(this);
		llHasInvited.setOnClickListener(this);
	}

	/**
	 * Static, so both flags are shared by every instance of this activity rather than held per
	 * screen; the task clears isExit and sets hasTask when it runs.
	 */
	private static Boolean isExit = false;
	private static Boolean hasTask = false;

	/**
	 * A java.util.Timer starts its own background thread when constructed, so that thread exists
	 * from the moment this activity object is created.
	 */
	Timer tExit = new Timer();
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};

	@Override
	protected void initData() {
		imgWallet.setBackgroundResource(R.drawable.img_menu_cover);
		app = BaseApplication.getInstance();
		String userid = new GetUser(this).GetUserId();
		// The user id is appended directly to the base URL, with no separator added here.
		walletUrl = ServerUrl.MY_WALLET + userid;
		System.out.println("钱包url：" + walletUrl);
		hu = new HttpUtils();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在获取数据，请稍候……");
		// Taps outside do not close the dialog; it stays up until one of the callbacks dismisses
		// it.
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		// Sets a 2000 ms response cache expiry for this client, so a repeat of the same GET within
		// about two seconds may be answered from the xUtils cache.
		hu.configCurrentHttpCacheExpiry(2000);
		hu.send(HttpRequest.HttpMethod.GET, walletUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Checked before dismissing because the dialog may already be gone, for example
				// after the back key cancelled it.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				System.out.println("failure:" + arg1);
				Toast.makeText(getApplicationContext(), "数据获取异常，请稍候再试……",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				System.out.println("success:" + responseInfo.result);
				if (!responseInfo.result.equals("")) {
					try {
						// Expected shape: status "200" and data.results holding balance, today,
						// grade, rank, grade_scores, Distance and SetMoney.Money. With org.json
						// opt calls, a missing key gives "" for strings, 0 for ints and NaN for
						// optDouble, so a missing Money or SetMoney shows "NaN".
						JSONObject joRoot = new JSONObject(responseInfo.result);
						// Any other status leaves the text views unchanged, with no message.
						if (joRoot.optString("status").equals("200")) {
							JSONObject joData = joRoot
									.optJSONObject("data");
							JSONObject joResult = joData
									.optJSONObject("results");

							total = joResult.optString("balance");
							todays = joResult.optString("today");

							curGrade = joResult.optInt("grade");
							rank = joResult.optInt("rank");
							curScore = joResult.optString("grade_scores");
							nextNeed = joResult.optInt("Distance");

							JSONObject joSetMoney=joResult.optJSONObject("SetMoney");
							nextIncome=joSetMoney == null ? Double.NaN : joSetMoney.optDouble("Money");

							todayIncome.setText(todays);
							allIncome.setText(total);
							// Numbers are turned into strings first because TextView.setText(int)
							// would treat the value as a string resource id. For example, grade 3
							// shows "3" and a next income of 12.5 shows "12.5".
							txtRank.setText(rank + "");
							txtCurGrade.setText(curGrade + "");
							txtCurScore.setText(curScore);
							txtDistance.setText(nextNeed + "");
							txtNextIncome.setText(nextIncome + "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "网络异常，请稍候再试……",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer's thread so it does not outlive the activity.
		tExit.cancel();
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		imgWallet = (ImageView) findViewById(R.id.walletIV);
		todayIncome = (TextView) findViewById(R.id.todayIncome);
		allIncome = (TextView) findViewById(R.id.allIncome);
		myUse = (ImageView) findViewById(R.id.myUse);
		imgTopPaper = (ImageView) findViewById(R.id.img_my_top_paper);
		txtRank = (TextView) findViewById(R.id.txt_rank_num);
		txtCurGrade = (TextView) findViewById(R.id.txt_current_grade);
		txtCurScore = (TextView) findViewById(R.id.txt_current_score);
		txtNextIncome = (TextView) findViewById(R.id.txt_next_income);
		txtDistance = (TextView) findViewById(R.id.txt_next_need);
		llHasInvited = (LinearLayout) findViewById(R.id.ll_has_invited);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myUse:
			intent = new Intent(this, MyUseActivity.class);
			startActivity(intent);
			break;

		case R.id.img_my_top_paper:
			intent = new Intent(this, TopCodeListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_has_invited:
			intent = new Intent(this, ShareAppActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Each navigation handler starts its screen and finishes this one, so these screens replace
	 * each other instead of piling up on the back stack.
	 */
	public void goOnLine(View v) {
		intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	public void onNearShopper(View v) {
		intent = new Intent(this, NearlyShopperActivity.class);
		startActivity(intent);
		finish();
	}

	public void onPersonCenter(View v) {
		intent = new Intent(this, PersonCenterActivity.class);
		startActivity(intent);
		finish();
	}

	public void onMoney(View v) {
		intent = new Intent(this, MyMakeMoneyActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Selecting the wallet's own entry starts nothing.
	 */
	public void onWallet(View v) {

	}
}
