/*
 * Home screen. On create it reports the connection type with a toast, then asks the server which
 * page to show and loads that page in a WebView. The request URL is built from the shop id,
 * activity id and province held by BaseApplication, plus the device MAC from GetUser. A successful
 * reply's data.url replaces the saved default page in the "home_page" preferences; any failure
 * loads the saved page instead, or ServerUrl.DEFAULT_WEB when nothing has been saved yet. The
 * top-bar handlers open other sections and finish this activity. initViews must run before
 * initData, because initData uses wvNet.
 */
package com.jalsatix.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p>首页</p>
 */
public class HomeActivity extends DoubleClickExitActivity implements View.OnClickListener{

	private Intent intent;
	private WebView wvNet;
	private ImageView btnBack,onlineIV;
	private HttpUtils hu;
	private String getCityUrl = "",showUrl="";//请求专区api地址
	private ProgressDialog mProgressDialog;//请求进度条
	private SharedPreferences sp;//记录默认页
	private BaseApplication app;//获取区域值
	/**
	 * These "0" values are replaced in initData by the values held in BaseApplication.
	 */
	private String shopid="0", acid="0";//当前页面的专区id
	private BMapManager mBMapMan;
	MKSearch mSearch = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mBMapMan = BaseApplication.getInstance().mBMapManager;
		setContentView(R.layout.activity_home);
		
		mSearch = BaseApplication.getInstance().mSearch;//获得地理编码单例类
		initNet();
		initViews();
		initData();
		setListener();
	}
	
	/**
	 * Only reports the connection type. No request is blocked when there is no network, and
	 * connection types other than Wi-Fi and mobile produce no toast.
	 */
	private void initNet(){
		//获取网络状态
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				// 判断网络连接方式
				Toast.makeText(this, "当前为wifi网络!", Toast.LENGTH_SHORT).show();
			} else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				Toast.makeText(this, "当前为手机网络!", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "当前没有网络或者网络连接不正常！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void initData() {
		sp = getSharedPreferences("home_page", MODE_PRIVATE);
		// The last saved page, or ServerUrl.DEFAULT_WEB on first run, is what every failure path
		// below loads.
		showUrl = sp.getString("default_web", ServerUrl.DEFAULT_WEB);// 获取活动页
		
		app = BaseApplication.getInstance();
		shopid = app.shoppid;
		acid = app.acid;
		mProgressDialog = showProgressDialog("", "正在载入，请稍候……", false);
		hu = new HttpUtils();
		// For example, shopid "3", acid "5" and currentPro "X" give MAIN_WEB followed by 3/5/X/
		// and then the MAC.
		getCityUrl = ServerUrl.MAIN_WEB +shopid+"/"+acid+"/"+app.currentPro+"/"+new GetUser(this).getMac();
		// Set up before the request, so a failed request still shows the kept page.
		wvNet.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				if(url != null){
				System.out.println("接收到网址："+url);
				view.loadUrl(url);
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				System.out.println("最后的url:"+view.getUrl());
			}
			@Override
			public void onReceivedError(WebView view,
					int errorCode, String description,
					String failingUrl) {
				// 默认页本身出错时不再重载，以免循环
				if(!ServerUrl.DEFAULT_WEB.equals(failingUrl))
					view.loadUrl(ServerUrl.DEFAULT_WEB);
			}
		});
		wvNet.getSettings().setJavaScriptEnabled(true);
		wvNet.getSettings().setLoadWithOverviewMode(true);
		// The dialog stays up until one of the two callbacks dismisses it.
		mProgressDialog.show();
		hu.send(HttpRequest.HttpMethod.GET, getCityUrl, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				String result = responseInfo.result;
				JSONObject joRoot = null;
				if(!"".equals(result)){
					try {
						joRoot = new JSONObject(result);
						// A status other than "200" keeps the previous showUrl and leaves the
						// preferences untouched, but the page is still loaded below.
						if(joRoot.optString("status").equals("200")){
							JSONObject joData = joRoot.optJSONObject("data");
							showUrl = joData.optString("url");
							//本地存储
							sp.edit().putString("default_web", showUrl).commit();
						}
						wvNet.loadUrl(showUrl);
					} catch (JSONException e) {
						e.printStackTrace();
						showShortToast("网络异常，请稍候再试！");
						wvNet.loadUrl(showUrl);
					}
				}else{
					showShortToast("网络异常，请稍候再试！");
					wvNet.loadUrl(showUrl);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if(mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				showShortToast("网络异常，请稍候再试！");
				wvNet.loadUrl(showUrl);
			}
		});
	}

	//Top_bar按钮点击处理
	
	public void goOnLine(View v){}
	/**
	 * Each navigation handler finishes HomeActivity after starting its target, so pressing Back in
	 * the target does not return here.
	 */
	public void onNearShopper(View v){ 
		intent = new Intent(HomeActivity.this, NearlyShopperActivity.class);
		startActivity(intent);
		finish();
	}
	public void onPersonCenter(View v){
		intent = new Intent(HomeActivity.this, PersonCenterActivity.class);
		startActivity(intent);
		finish();
	}
	public void onMoney(View v){ 
		intent = new Intent(HomeActivity.this, MyMakeMoneyActivity.class);
		startActivity(intent);
		finish();
	}
	public void onWallet(View v){ 
		intent = new Intent(HomeActivity.this, MyWalletActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	protected void initViews() {
		wvNet = (WebView)findViewById(R.id.wv_onekey_net);
		onlineIV = (ImageView)findViewById(R.id.onlineIV);
		btnBack = (ImageView)findViewById(R.id.btn_web_back);
		onlineIV.setBackgroundResource(R.drawable.img_menu_cover);
	}
	
	/**
	 * Opens a connection to a fixed address and compares its host with the host the connection
	 * ended at. A different host means the request was redirected, which is taken as a Wi-Fi login
	 * page, and a notification is posted that reopens HomeActivity.
	 */
	protected void checkNetType() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		final NetworkInfo info = manager.getActiveNetworkInfo();
		
		final String nullUrl = "http://www.portal.example";
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(nullUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());
			
			// 被重定向到其他主机时，说明需要登录WIFI
			if(!url.getHost().equals(urlConnection.getURL().getHost())){
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				int icon = R.drawable.ic_launcher;
				CharSequence tickerText = "WIFI已连接，需登录后使用！";
				long when = System.currentTimeMillis();
				Notification notification = new Notification(icon, tickerText, when);
				
				Context context = getApplicationContext();
				CharSequence contentTitle = "WIFI已连接，需登录后使用";
	            CharSequence contentText = "点击登录  "+info.getTypeName();
	            Intent notificationIntent = new Intent(this, HomeActivity.class);
				// NEW_TASK with CLEAR_TOP makes a tap bring an existing HomeActivity forward and
				// close any activities above it.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
				
				
				notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
				// AUTO_CANCEL removes the notification when it is tapped. The fixed id 1 in notify
				// means a later notice replaces this one instead of adding another.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// 用mNotificationManager的notify方法通知用户生成标题栏消息通知 
				mNotificationManager.notify(1, notification);
			}
		}catch(MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			urlConnection.disconnect();
		}
	}
	
	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_web_back:
			
			// The back image only steps back through the WebView history; on the first page it
			// does nothing.
			if(wvNet.canGoBack()){
				wvNet.goBack();
			}
			break;
		}
	}
}
