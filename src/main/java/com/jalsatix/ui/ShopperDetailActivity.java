/*
 * Shows the details of one shopper passed in through the launching intent and lets the user call
 * it, open related screens, post a comment and page through its history of introductions. onCreate
 * binds the views first, then fills them and requests the current introduction, then attaches
 * listeners; the later steps depend on the views already being bound. A single click handler
 * dispatches on view id, including the two buttons inside the comment dialog. The history list
 * loads only on its first toggle, then pages through refresh and load-more, which share page and
 * isMore with getListData.
 */
package com.jalsatix.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.jalsatix.adapter.HistoryIntroAdapter;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.Introduce;
import com.jalsatix.entity.Shopper;
import com.jalsatix.json.IntroduceJosn;
import com.jalsatix.utils.GetUser;
import com.eldaren.utils.BasicActivity;
import com.eldaren.views.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类主要用来描述购物达人的信息
 */
public class ShopperDetailActivity extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView txtTitle;
	private TextView txtName, txtAddress, txtBeofuse, txtBeofuseAmount,
			txtOnline;
	private ImageView imgLogo, imgCall, imgBeofuse, imgCancle, imgConfirm;
	private ImageView btnHistory;
	private TextView txtNet, txtOrder, txtMap, txtComment;
	private TextView txtCurIntro;
	private LinearLayout llShopFrame;
	/**
	 * Rebuilt on every tap of the comment entry, so cancel and confirm always act on the most
	 * recently shown dialog.
	 */
	private AlertDialog dialog;
	private EditText etComment;
	private AlertDialog.Builder builder;
	private String comment = "";
	private String commentUrl = "";
	private String historyUrl = "";
	/**
	 * One-based page number for the history list; onRefresh resets it to 1 and onLoadMore advances
	 * it before each request.
	 */
	private int page = 1;
	private HistoryIntroAdapter adapter;
	private List<Introduce> list;
	/**
	 * Stays true until the history list is first opened, so the first toggle triggers one fetch
	 * and later toggles reuse what is already loaded.
	 */
	private boolean isFirst = true;
	private boolean isListShow = false;
	/**
	 * Tells getListData whether to append the results (load-more) or replace the list (refresh or
	 * first load), and whether to roll page back when a request fails.
	 */
	private boolean isMore = false;

	// 列表框
	private XListView mListView;

	private Shopper shopper;

	private BaseApplication app;
	/**
	 * Holds the launching intent at first, and is then reused for every screen this activity
	 * starts.
	 */
	private Intent intent;
	private BitmapUtils bu;
	private HttpUtils hu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopper_detail);
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void setListener() {
		txtNet.setOnClickListener(this);
		txtOrder.setOnClickListener(this);
		txtMap.setOnClickListener(this);
		txtComment.setOnClickListener(this);
		imgCall.setOnClickListener(this);
		btnHistory.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Suppresses the lint warning for the two-argument AlertDialog.Builder constructor, which
	 * needs API level 11.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		// 界面数据初始化，从上一界面获取所有数据
		mListView.setVisibility(View.GONE);
		app = BaseApplication.getInstance();
		intent = getIntent();

		bu = new BitmapUtils(this);
		bu.configDefaultLoadFailedImage(R.drawable.img_logo_default);
		bu.clearCache();
		hu = new HttpUtils();
		list = new ArrayList<Introduce>();
		adapter = new HistoryIntroAdapter(ShopperDetailActivity.this, list);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		commentUrl = ServerUrl.User_Comment;
		historyUrl = ServerUrl.HISTORY_INTRO;

		// 获取购物达人实例
		shopper = (Shopper) intent.getSerializableExtra("shop");
		// 设置购物达人界面信息
		txtTitle.setText(shopper.getAcname());
		txtName.setText(shopper.getAcname());
		txtAddress.setText(shopper.getRouter_addr());
		txtOnline.setText(shopper.getUseronlinecount());
		bu.display(imgLogo, shopper.getLogoimg());

		// Only the exact string "1" counts as supported. Any other value hides the amount line.
		if (shopper.getTop_use().equals("1")) {
			imgBeofuse.setBackgroundResource(R.drawable.img_support_beofuse);
			txtBeofuse.setText("支持顶用");
			txtBeofuseAmount.setVisibility(View.VISIBLE);
			txtBeofuseAmount.setText("（最大顶用金额为" + shopper.getTop_use_amount()
					+ "元）");
		} else {
			imgBeofuse.setBackgroundResource(R.drawable.img_unsupport_beofuse);
			txtBeofuse.setText("不支持顶用");
			txtBeofuseAmount.setVisibility(View.GONE);
		}

		// Kept as a field so the comment case can build a fresh dialog from it each time.
		builder = new AlertDialog.Builder(this, R.style.MyAlertDialog);

		// 获取当前优惠信息推荐
		hu.send(HttpRequest.HttpMethod.GET, historyUrl + "1/" + shopper.getAutoid() + "/"
				+ "One", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jo = new JSONObject(result);
					// Any status other than "200" leaves the text unchanged and shows no message.
					if (jo.optString("status").equals("200")) {
						JSONObject joData = jo.optJSONObject("data");
						Introduce intro = IntroduceJosn
								.jsonOneIntro(joData);
						txtCurIntro.setText(intro.getMTitle());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast("网络异常，请稍候重试！");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_detail_call:
			// 拨打电话
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ shopper.getRouter_tel()));
			startActivity(intent);
			break;
		// Each tap switches between the history list and the shop frame, so exactly one of them is
		// visible.
		case R.id.btn_history:
			// 显示或隐藏历史推荐列表
			isListShow = !isListShow;
			if (isListShow) {
				mListView.setVisibility(View.VISIBLE);
				llShopFrame.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.GONE);
				llShopFrame.setVisibility(View.VISIBLE);
			}
			if (isFirst) {
				getListData();
				isFirst = false;
			}
			break;
		case R.id.txt_detail_net: // 展示购物达人相关网页信息
			intent = new Intent(this, MicroWebActivity.class);
			intent.putExtra("title", shopper.getAcname());
			intent.putExtra("id", shopper.getAutoid());
			startActivity(intent);
			break;
		case R.id.txt_detail_order: // 点后餐预订
			intent = new Intent(this, OrderActivity.class);
			intent.putExtra("shop", shopper);
			startActivity(intent);
			break;
		case R.id.txt_detail_map: // 地图信息
			intent = new Intent(this, MapNavigationActivity.class);
			intent.putExtra("shop", shopper);
			startActivity(intent);
			break;
		case R.id.txt_detail_comment: // 发表评论
			// A new layout is inflated on each tap, so etComment and both buttons always refer to
			// the dialog that is currently open.
			View view = getLayoutInflater().inflate(R.layout.dialog_comment,
					null);
			imgCancle = (ImageView) view.findViewById(R.id.img_comment_cancle);
			imgConfirm = (ImageView) view
					.findViewById(R.id.img_comment_confirm);
			etComment = (EditText) view.findViewById(R.id.et_comment);
			builder.setView(view);
			dialog = builder.create();
			dialog.show();
			// The dialog buttons are routed back into this same onClick and handled by their ids
			// below.
			imgConfirm.setOnClickListener(this);
			imgCancle.setOnClickListener(this);
			break;
		case R.id.img_comment_cancle:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.img_comment_confirm:
			// Trimming means input made only of whitespace is treated as empty, and the dialog
			// stays open for another try.
			comment = etComment.getText().toString().trim();
			if (comment.equals("")) {
				Toast.makeText(this, "请输入评论内容！", Toast.LENGTH_SHORT).show();
			} else {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("autoid", shopper.getAutoid());
				params.addQueryStringParameter("rid", shopper.getAcid());
				params.addQueryStringParameter("userId",
						new GetUser(this).GetUserId());
				params.addQueryStringParameter("Model", "Android");
				params.addQueryStringParameter("Title", "");
				params.addQueryStringParameter("Content", comment);

				// Sends the comment as query parameters on a GET request. Title is always sent
				// empty.
				hu.send(HttpRequest.HttpMethod.GET, commentUrl, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								System.out.println("failed:" + msg);
								showShortToast("网络异常，请稍候重试！");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								System.out
										.println("success:" + responseInfo.result);
								Toast.makeText(ShopperDetailActivity.this,
										"评论成功，感谢您的反馈！", Toast.LENGTH_SHORT)
										.show();
							}
						});
				// Closes the dialog as soon as the request is queued, without waiting for the
				// reply, so a network failure is reported only through the toast.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			break;
		}
	}

	/**
	 * Fetches the page held in page and either replaces or extends list depending on isMore, then
	 * refreshes the adapter. Unlike the request in initData, the URL has no "One" suffix, and the
	 * reply is parsed as a list with jsonAllIntro.
	 */
	protected void getListData() {
		// 获取当前购物达人当前页推荐数据列表信息
		System.out.println("url:" + historyUrl + page + "/" + shopper.getAutoid());
		hu.send(HttpRequest.HttpMethod.GET, historyUrl + page + "/" + shopper.getAutoid(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jo = new JSONObject(result);
							if (jo.optString("status").equals("200")) {
								JSONObject joData = jo.optJSONObject("data");
								List<Introduce> intros = IntroduceJosn
										.jsonAllIntro(joData);
								// Example: a refresh sets page to 1 and isMore to false, so the
								// old rows are cleared. A later load-more sets page to 2 and
								// isMore to true, so the page-2 rows are appended.
								if (!isMore) {
									list.clear();
								}
								list.addAll(intros);
								adapter.notifyDataSetChanged();
							} else {
								// A load-more that found nothing asks for the same page next time.
								if (isMore) {
									page--;
								}
								showShortToast("无更多数据！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the increment from onLoadMore. Example: page 3 fails, page goes
						// back to 2, and the next load-more asks for 3 again.
						if (isMore) {
							page--;
						}
						showShortToast("网络异常，请稍候重试！");
					}
				});
	}

	/**
	 * Must run before initData and setListener, since both use the views bound here.
	 */
	@Override
	protected void initViews() {
		// 初始化界面控件
		txtTitle = (TextView) findViewById(R.id.title);
		// 根据布局文件id获取对应的控件的实例
		txtName = (TextView) findViewById(R.id.txt_shop_name);
		txtAddress = (TextView) findViewById(R.id.txt_shop_address);
		txtBeofuse = (TextView) findViewById(R.id.txt_beofuse);
		txtBeofuseAmount = (TextView) findViewById(R.id.txt_beofuse_amount);
		txtOnline = (TextView) findViewById(R.id.txt_online_num);
		txtCurIntro = (TextView) findViewById(R.id.txt_intro_cur);

		mListView = (XListView) findViewById(R.id.xlv_history_all);
		llShopFrame = (LinearLayout) findViewById(R.id.ll_shop_frame);

		txtNet = (TextView) findViewById(R.id.txt_detail_net);
		txtOrder = (TextView) findViewById(R.id.txt_detail_order);
		txtMap = (TextView) findViewById(R.id.txt_detail_map);
		txtComment = (TextView) findViewById(R.id.txt_detail_comment);
		imgLogo = (ImageView) findViewById(R.id.img_logo);
		imgCall = (ImageView) findViewById(R.id.img_detail_call);
		imgBeofuse = (ImageView) findViewById(R.id.img_beofuse);
		btnHistory = (ImageView) findViewById(R.id.btn_history);
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// Starts over at the first page, and isMore false makes getListData replace the list
			// rather than append to it.
			page = 1;
			isMore = false;
			getListData();
		}

		@Override
		public void onLoadMore() {
			// Advances the page before the request. getListData steps it back if nothing arrives.
			page++;
			isMore = true;
			getListData();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks up the clicked item in list by the row id rather than by position.
		Introduce intro = list.get((int) id);
		intent = new Intent(this, AdvertDetailActivity.class);
		intent.putExtra("title", intro.getMTitle());
		// The detail URL joins a fixed host, the item's path and the value from GetUser.getMac(),
		// in that order and with no separators added.
		intent.putExtra("url", "http://api.portal.example" + intro.getMHttpUrl()
				+ new GetUser(this).getMac());
		intent.putExtra("id", intro.getAutoid());
		startActivity(intent);
	}
}
