/*
 * Loads the signed-in user's orders. initData builds the request parameters, the HttpUtils client
 * and an adapter over an empty list, and onCreate then POSTs to the order URL. A reply with status
 * "200" replaces the list contents and refreshes the ListView; a failed request or an empty reply
 * shows a toast.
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
import com.jalsatix.adapter.OrderListAdapter;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.Order;
import com.jalsatix.entity.OrderData;
import com.jalsatix.json.OrderJson;
import com.jalsatix.utils.GetUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页面
 */
public class MyOrderActivity extends Activity {

	private BaseApplication app;
	private ListView lvOrder;

	private String orderUrl = "";

	private HttpUtils hu;
	private RequestParams params;
	private Order order;
	private List<OrderData> list;
	private OrderListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// initViews must come first because initData attaches the adapter to lvOrder; both must
		// precede the send, which uses the hu and params that initData creates.
		initViews();
		initData();

		hu.send(HttpRequest.HttpMethod.POST, orderUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(app, "获取订单列表失败……", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println("result:" + result);
				// An empty body is reported as a network problem; anything else is parsed by
				// OrderJson, and a status other than "200" leaves the list as it was, with no
				// message.
				if (!result.equals("")) {
					order = OrderJson.jsonOrder(result);
					if (order.getStatus().equals("200")) {
						list.clear();
						list.addAll(order.getData());
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(app, "网络异常，请稍候再试……",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initViews() {
		lvOrder = (ListView) findViewById(R.id.lv_my_order);
	}

	private void initData() {
		app = BaseApplication.getInstance();
		orderUrl = ServerUrl.User_Order;

		params = new RequestParams();
		// These parameters travel in the query string even though the request is a POST.
		params.addQueryStringParameter("type", "User");
		params.addQueryStringParameter("autoid", new GetUser(this).GetUserId());

		hu = new HttpUtils();
		list = new ArrayList<OrderData>();
		adapter = new OrderListAdapter(this, list);
		lvOrder.setAdapter(adapter);

	}
}
