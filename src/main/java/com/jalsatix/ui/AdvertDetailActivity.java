/*
 * Shows an advert page in a WebView, fetches the merchant's phone number, and lets the user dial
 * it or pass the advert on to SharedMakeMoneyActivity. onCreate runs initViews, initData,
 * setListener, loadWeb, then getShopTel, and that order matters: initData writes into views that
 * must already be found, and loadWeb and getShopTel use url, telUrl and hu, which initData sets.
 * The number from the request is kept in phoneNum, which the call button reads. Until the request
 * succeeds, phoneNum stays empty and tapping the call button does nothing.
 */
package com.jalsatix.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.R;
import com.jalsatix.constant.ServerUrl;
import com.eldaren.utils.BasicActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p>广告详情页</p>
 */
public class AdvertDetailActivity extends BasicActivity implements
		View.OnClickListener {

	private TextView titleTV, mobileTV;
	private ImageView callingIV, gotoIV;
	private WebView webView;

	private Intent intent;
	/**
	 * The fields start empty so phoneNum.equals works before the request returns; initData then
	 * replaces title, url and autoid with Intent extras, which are null when an extra is missing.
	 */
	private String title = "", url = "", telUrl="", phoneNum="", autoid="";
	ProgressDialog myDialog;
	private HttpUtils hu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert_detail);
		initViews();
		initData();
		setListener();
		loadWeb();
		getShopTel();
	}
	
	/**
	 * Sends a GET to telUrl. Only a reply with status "200" fills phoneNum, from
	 * data.results.phone, and shows it in mobileTV. Another status, a JSON error or a failed
	 * request leaves phoneNum as it was and shows a toast; an empty body shows a different toast.
	 */
	public void getShopTel(){
		hu.send(HttpRequest.HttpMethod.GET, telUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("failure:"+msg);
				Toast.makeText(getApplicationContext(), "暂未获取到商家号码……", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("success:"+responseInfo.result);
				JSONObject joRoot = null;
				if(!"".equals(responseInfo.result)){
					try {
						joRoot = new JSONObject(responseInfo.result);
						if(joRoot.optString("status").equals("200")){
							JSONObject joData = joRoot.optJSONObject("data");
							JSONObject joResult = joData.optJSONObject("results");
							phoneNum = joResult.optString("phone");
							mobileTV.setText(phoneNum);
						}else{
							Toast.makeText(getApplicationContext(), "暂未获取到商家号码……", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "暂未获取到商家号码……", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "网络异常，请稍候重试……", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * The client is installed before the load starts so its onPageFinished can dismiss the dialog
	 * that loadUrl opens.
	 */
	public void loadWeb(){
		//加载广告页
		webView.setWebViewClient(new WebViewClient(){
			//加载完成时触发
			@Override
			public void onPageFinished(WebView view, String url) {
				myDialog.dismiss();
			}
		});
		System.out.println("url"+url);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.requestFocus();
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// LOAD_NO_CACHE makes each visit fetch the advert from the network instead of the WebView
		// cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		loadUrl(url);
	}

	@Override
	protected void initViews() {
		titleTV = (TextView) findViewById(R.id.titleTV);
		webView = (WebView) findViewById(R.id.webView);
		mobileTV = (TextView) findViewById(R.id.mobileTV);
		callingIV = (ImageView) findViewById(R.id.callingIV);
		gotoIV = (ImageView) findViewById(R.id.gotoIV);
	}

	@Override
	protected void initData() {
		intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		autoid = intent.getStringExtra("id");
		hu = new HttpUtils();
		// The id extra is appended straight onto the endpoint prefix; for example, id "42" gives
		// the prefix followed by 42.
		telUrl = ServerUrl.GET_SHOPPER_TEL +autoid;
		titleTV.setText(title);
	}

	@Override
	protected void setListener() {
		callingIV.setOnClickListener(this);
		gotoIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callingIV:
			//拨号处理
			if(!phoneNum.equals("")){
				intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNum));
				startActivity(intent);
			}
			break;
		case R.id.gotoIV:
			// Passes the same title and url on, and sends the shop id under the key "autoid"
			// rather than "id".
			intent = new Intent(this,SharedMakeMoneyActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			intent.putExtra("autoid", autoid);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Closes the dialog when the page never finished loading, so it is not left attached to a
		// destroyed window.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The null check covers calls made before initViews has run. The progress dialog opens after
	 * the load starts and stays until onPageFinished dismisses it.
	 */
	public void loadUrl(String url) {
		if(webView!=null){
			webView.loadUrl(url);
			myDialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
			webView.reload();
		}
	}

}
