/*
 * Shows the signed-in user's profile and a list of footprint shops fetched from the server, and
 * sends taps on to other screens. onCreate builds the views and the adapter, starts an
 * asynchronous GET keyed by the user id, and then wires the click listeners. The callback parses
 * each result into a Shopper and swaps it into the list the adapter holds. Profile text is filled
 * in initData, which runs from onResume, so edits made on another screen show on return. The tab
 * methods start another screen and finish this one, while the detail screens leave it on the back
 * stack.
 */
package com.jalsatix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.jalsatix.adapter.FootPrintsAdapter;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.Shopper;
import com.jalsatix.entity.UserSimple;
import com.jalsatix.utils.GetUser;
import com.eldaren.utils.DoubleClickExitActivity;
import com.eldaren.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterActivity extends DoubleClickExitActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private BMapManager mBMapMan;
	private ImageView personIV,headImg;
	private TextView userName, mobile, birth, forever, cardType, personInfo, txtMyCard, txtOrder;
	private HttpUtils hu;
	private BaseApplication app;
	private UserSimple user;
	private ListView footListView;
	private Intent intent;
	/**
	 * The adapter is built on this same list object, so the callback changes its contents in place
	 * instead of replacing it.
	 */
	private ArrayList<Shopper> list = new ArrayList<Shopper>();
	private FootPrintsAdapter adapter;
	MKSearch mSearch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBMapMan = BaseApplication.getInstance().mBMapManager;
		setContentView(R.layout.activity_person_center);
		mSearch = BaseApplication.getInstance().mSearch;
		// initViews must run before the request is sent, because the success callback uses adapter
		// and footListView.
		initViews();
		hu = new HttpUtils();
		// The footprint URL is ServerUrl.MY_FOOT_PRINTS with the user id appended. The request
		// runs asynchronously, and its callback is delivered later.
		hu.send(HttpRequest.HttpMethod.GET, ServerUrl.MY_FOOT_PRINTS + new GetUser(
				PersonCenterActivity.this).GetUserId(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("failure:" + arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println("success:" + result);
				// An empty body shows the network toast. A parsed body whose status is not "200"
				// is ignored, and the current list is kept.
				if (!result.equals("")) {
					try {
						JSONObject joRoot = new JSONObject(result);
						if (joRoot.optString("status").equals("200")) {
							// Each entry of data.results holds router fields at its top level and
							// shop fields in a nested "shop" object.
							JSONArray jaResult = joRoot.optJSONObject("data").optJSONArray("results");
							ArrayList<Shopper> foots = new ArrayList<Shopper>();
							for (int i = 0; i < jaResult.length(); i++) {
								Shopper shop = new Shopper();
								JSONObject joo = jaResult.optJSONObject(i);
								JSONObject joShop = joo.optJSONObject("shop");
								shop.setAcid(joo.optString("acid"));
								shop.setAcname(joo.optString("acname"));
								shop.setIp(joo.optString("ip"));
								shop.setRouter_addr(joo.optString("router_addr"));
								shop.setRouter_tel(joo.optString("router_tel"));
								shop.setUseronlinecount(joo.optString("useronlinecount"));
								shop.setLat(joo.optString("lat"));
								// The server key "lng" is stored through setLon.
								shop.setLon(joo.optString("lng"));
								shop.setAutoid(joShop.optString("autoid"));
								shop.setLogoimg(joShop.optString("logoimg"));
								shop.setGrade(joShop.optString("grade"));
								shop.setTop_use(joShop.optString("top_use"));
								shop.setTop_use_amount(joShop.optString("top_use_amount"));
								foots.add(shop);
							}
							// Rows are collected in foots first, and only then is list cleared and
							// refilled, so the adapter is notified once with the complete set.
							list.clear();
							list.addAll(foots);
							adapter.notifyDataSetChanged();
							Utility.setListViewHeightBasedOnChildren(footListView);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(app, "网络异常，请稍候再试！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		setListener();
	}

	@Override
	protected void initViews() {
		personIV = (ImageView) findViewById(R.id.personIV);
		personIV.setBackgroundResource(R.drawable.img_menu_cover);
		headImg = (ImageView) findViewById(R.id.headImg);
		userName = (TextView) findViewById(R.id.userName);
		mobile = (TextView) findViewById(R.id.mobile);
		birth = (TextView) findViewById(R.id.birth);
		forever = (TextView) findViewById(R.id.forever);
		cardType = (TextView) findViewById(R.id.cardType);
		personInfo = (TextView) findViewById(R.id.personInfo);
		txtMyCard = (TextView)findViewById(R.id.txt_my_vip_card);
		txtOrder= (TextView)findViewById(R.id.txt_my_order);
		footListView = (ListView) findViewById(R.id.footListView);
		// The adapter keeps a reference to list, which is why later updates only need
		// notifyDataSetChanged.
		adapter = new FootPrintsAdapter(PersonCenterActivity.this, list);
		footListView.setAdapter(adapter);
		footListView.setOnItemClickListener(this);
	}

	@Override
	protected void setListener() {
		// headImg is registered here, but onClick has no case for its id, so a tap on it reaches
		// default and does nothing.
		headImg.setOnClickListener(this);
		personInfo.setOnClickListener(this);
		txtMyCard.setOnClickListener(this);
		txtOrder.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// app is assigned here, and this method is reached only through onResume.
		app = BaseApplication.getInstance();
		// The user is read again on every resume, so changes saved by PersonInfoActivity appear
		// when this screen comes back.
		user = new GetUser(PersonCenterActivity.this).getUserInfo();
		userName.setText(user.getName());
		mobile.setText(user.getTelephone());
		birth.setText(user.getBirthday());
		forever.setText(user.getHobby());
		cardType.setText(user.getCardtype());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personInfo:
			intent = new Intent(PersonCenterActivity.this, PersonInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.txt_my_vip_card:
			intent = new Intent(this,CreateMyCardActivity.class);
			startActivity(intent);
			break;
		case R.id.txt_my_order:
			intent = new Intent(this,MyOrderActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 上网界面
	public void goOnLine(View v) {
		// Each tab switch finishes this activity after starting the next one, so tab screens
		// replace each other instead of stacking.
		intent = new Intent(PersonCenterActivity.this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	// 邻近商家
	public void onNearShopper(View v) {
		intent = new Intent(PersonCenterActivity.this, NearlyShopperActivity.class);
		startActivity(intent);
		finish();
	}

	// 个人中心
	public void onPersonCenter(View v) {

	}

	// 我要赚钱
	public void onMoney(View v) {
		intent = new Intent(PersonCenterActivity.this, MyMakeMoneyActivity.class);
		startActivity(intent);
		finish();
	}

	// 我的钱包
	public void onWallet(View v) {
		intent = new Intent(PersonCenterActivity.this, MyWalletActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is used as the index into list, so the adapter's getItemId must return a
		// value that matches the position.
		this.intent = new Intent(PersonCenterActivity.this, ShopperDetailActivity.class);
		// The Shopper is passed whole as the "shop" extra, so it must be a type that putExtra
		// accepts, such as Serializable or Parcelable.
		intent.putExtra("shop", list.get((int) id));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
}
