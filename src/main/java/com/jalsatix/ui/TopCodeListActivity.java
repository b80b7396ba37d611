/*
 * Shows the current user's list of TopCode records. onCreate binds an empty list to the adapter,
 * then POSTs type=User, the user id and the app's MAC address as query parameters to the
 * Top_QR_List URL. On success the reply is parsed with TopCodeListJson, and the parsed records
 * replace the list contents before the adapter is notified. On failure only a toast appears.
 */
package com.jalsatix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.jalsatix.adapter.TopListAdapter;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.TopCode;
import com.jalsatix.json.TopCodeListJson;
import com.jalsatix.utils.GetUser;

import java.util.ArrayList;
import java.util.List;

public class TopCodeListActivity extends Activity{

	private ListView lvTop;
	private TopListAdapter adapter;
	
	private HttpUtils hu;
	private BaseApplication app;
	
	private String topUrl;
	private List<TopCode> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_top_paper);
		lvTop = (ListView) findViewById(R.id.lv_my_top_paper);
		
		app = BaseApplication.getInstance();
		topUrl = ServerUrl.Top_QR_List;
		hu = new HttpUtils();
		
		// This list is handed to the adapter, and the callback refills this same object rather
		// than assigning a new one.
		list = new ArrayList<TopCode>();
		adapter = new TopListAdapter(this, list);
		lvTop.setAdapter(adapter);
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", "User");
		params.addQueryStringParameter("id", new GetUser(this).GetUserId());
		params.addQueryStringParameter("Mac", app.MacAddress);
		
		hu.send(HttpRequest.HttpMethod.POST, topUrl, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String  info = responseInfo.result;
				
				List<TopCode> codes = TopCodeListJson.jsonTopCodeList(info);
				
				// Clearing before adding replaces the previous rows instead of appending to them.
				list.clear();
				list.addAll(codes);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(app, "网络异常，未获取到数据！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
