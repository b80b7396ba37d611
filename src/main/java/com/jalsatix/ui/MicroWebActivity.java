/*
 * Shows a micro-site page in a WebView. The title comes from the "title" extra, and the "id" extra
 * is appended as the token parameter of the address. Links open in the same WebView, and the Back
 * key walks back through the WebView history before closing the activity.
 */
package com.jalsatix.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalsatix.R;

/**
 *<p>微官网详情页</p>
 */
public class MicroWebActivity extends Activity {
	
	private TextView txtTitle;
	private WebView wvWeb;
	private String title,id;
	private ProgressDialog mProgressDialog;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_web);
		txtTitle = (TextView)findViewById(R.id.txt_micro_web_title);
		wvWeb = (WebView)findViewById(R.id.wv_micro_web);
		intent = getIntent();
		title = intent.getStringExtra("title");
		id = intent.getStringExtra("id");
		
		txtTitle.setText(title);
		wvWeb.getSettings().setJavaScriptEnabled(true);
		wvWeb.getSettings().setPluginsEnabled(true);
		wvWeb.getSettings().setSupportZoom(true);
		wvWeb.getSettings().setBuiltInZoomControls(true);
		wvWeb.loadUrl("http://wap.portal.example/index.php?g=Wap&m=Index&a=index&token="+id);
		wvWeb.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				if(url != null){
					view.loadUrl(url);
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while there is a page to go back to; otherwise the default
		// handling finishes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK && wvWeb.canGoBack()){
			wvWeb.goBack();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
