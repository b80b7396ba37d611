/*
 * Lists nearby shops from a server, filtered by category and search keyword, sorted by the order
 * tab and paged, and can switch to a map that marks the shops loaded so far. The fields page,
 * isMore, classid, key and orderid are shared state: each trigger (pull to refresh, load more, the
 * tab taps, the category dialog, the search result) sets them and then calls getNearShopper. Its
 * callback either replaces or appends to list, which backs the adapter, the item clicks and the
 * map markers. The lifecycle hooks pass each event on to the map view and the map manager.
 */
package com.jalsatix.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.BaseApplication;
import com.jalsatix.R;
import com.jalsatix.adapter.ShopperAdapter;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.ShopClassify;
import com.jalsatix.entity.Shopper;
import com.jalsatix.entity.TOverlay;
import com.jalsatix.json.ShopJson;
import com.jalsatix.utils.GetCommonData;
import com.jalsatix.utils.GetUser;
import com.eldaren.utils.DoubleClickExitActivity;
import com.eldaren.views.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 附近商家的Activity
 */
public class NearlyShopperActivity extends DoubleClickExitActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	private ImageView searchIV,nearlyIV;//商家搜索按钮
	private TextView areaTV,typeTV,orderTV,mapTV;
	private ImageView areaIV,typeIV,orderIV,mapIV;
	
	private ShopperAdapter adapter;
	private XListView shopListView;
	private Intent intent;
	
	private HttpUtils hu;
	/**
	 * Backing list of the adapter, changed only in place so the adapter keeps the same reference;
	 * item clicks and map markers read from it.
	 */
	private ArrayList<Shopper> list=new ArrayList<Shopper>();
	
	/**
	 * Sort parameter sent with every request; the order tab flips it between "asc" and "desc".
	 */
	private String orderid="asc";
	/**
	 * An empty classid or key means no filter: getNearShopper leaves that parameter out of the
	 * query.
	 */
	private String classid="";
	private String key="";
	/**
	 * Page number appended to the request URL; isMore true means the reply is appended to list
	 * instead of replacing it.
	 */
	private int page=1;
	private boolean isMore=false;
	
	//地图定位
	BaseApplication app;
	
	private List<ShopClassify> typelist;
	private String[] typeName;
	
	//初始化地图相应控件
	private BMapManager mBMapMan;
	private MapView mMapView = null;
	private MapController mMapController = null;
	
	private TOverlay itemOverlay;
	
	MKSearch mSearch = null;
	
	/**
	 * The search screen is started with REQUEST_KEY, and its result is used only when it comes
	 * back with RESPONSE_KEY.
	 */
	private final int REQUEST_KEY=123;
	private final int RESPONSE_KEY=124;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager comes from the application and may be null; onPause and onResume check for
		// that before stopping or starting it.
		mBMapMan = BaseApplication.getInstance().mBMapManager;
		setContentView(R.layout.activity_nearly_shopper);
		app=BaseApplication.getInstance();
		
		mSearch = BaseApplication.getInstance().mSearch;
		
		// initMap runs after app is set, because it reads the stored coordinates to center the
		// map.
		initMap();
		
		initViews();
		initData();
		setListener();
		
		// The first load uses the defaults: page 1, replace mode, ascending, no category and no
		// keyword.
		getNearShopper();
	}
	
	
	@Override
	protected void initViews() {
		searchIV=(ImageView)findViewById(R.id.searchIV);
		areaTV=(TextView)findViewById(R.id.areaTV);
		typeTV=(TextView)findViewById(R.id.typeTV);
		orderTV=(TextView)findViewById(R.id.orderTV);
		mapTV=(TextView)findViewById(R.id.mapTV);
		areaIV=(ImageView)findViewById(R.id.areaIV);
		typeIV=(ImageView)findViewById(R.id.typeIV);
		orderIV=(ImageView)findViewById(R.id.orderIV);
		mapIV=(ImageView)findViewById(R.id.mapIV);
		mMapView=(MapView)findViewById(R.id.bmapView);
		
		shopListView=(XListView)findViewById(R.id.shopListView);
		shopListView.setXListViewListener(xListViewListener);
		// Lets the list fire onLoadMore, which requests the next page.
		shopListView.setPullLoadEnable(true);
		
		adapter=new ShopperAdapter(this, list);
		shopListView.setAdapter(adapter);
		shopListView.setOnItemClickListener(this);
		
		nearlyIV=(ImageView)findViewById(R.id.nearlyIV);
		nearlyIV.setBackgroundResource(R.drawable.img_menu_cover);
	}
	@Override
	protected void setListener() {
		searchIV.setOnClickListener(this);
		areaTV.setOnClickListener(this);
		typeTV.setOnClickListener(this);
		orderTV.setOnClickListener(this);
		mapTV.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		hu=new HttpUtils();
		// typelist may be null or empty; the type tab checks for this before building its dialog.
		typelist=new GetCommonData(this).getType();
	}
	//初始化地图
	private void initMap(){
		mMapView = (MapView) findViewById(R.id.bmapView);
		Drawable marker = getResources().getDrawable(R.drawable.img_wifi_label);
		itemOverlay=new TOverlay(marker, mMapView);		
		// 设置启用内置的缩放控件
		mMapView.setBuiltInZoomControls(true);
		// 获取MapController
		mMapController = mMapView.getController();
		// 设置地图center
		GeoPoint point = new GeoPoint((int) (app.latitude * 1E6), 
				(int) (app.longitude * 1E6));
		mMapController.setCenter(point);
		// 设置地图zoom级别
		mMapController.setZoom(12);
		// 设置地图是否响应点击事件 .
		mMapController.enableClick(true);
		
		mMapView.refresh();
	}

	private void getNearShopper(){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("mac", new GetUser(this).getMac());
		if(!classid.equals(""))
			params.addQueryStringParameter("category", classid);
		if(!key.equals(""))
			params.addQueryStringParameter("keyword", key);
		params.addQueryStringParameter("sort", orderid);
		params.addQueryStringParameter("lng", String.valueOf(app.longitude));
		params.addQueryStringParameter("lat", String.valueOf(app.latitude));
		System.out.println("category:"+classid+",keyword:"+key+",sort:"+orderid+"lng:"+app.longitude+"lat:"+app.latitude);
		// The reply is handled with the mode and page of its own request.
		final boolean more=isMore;
		final int sentPage=page;
		
		hu.send(HttpRequest.HttpMethod.GET, ServerUrl.NEAR_SHOPPER+page, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Both indicators are stopped, whichever of refresh and load-more started the
				// request.
				shopListView.stopRefresh();
				shopListView.stopLoadMore();
				String result=responseInfo.result;
				// A load-more overtaken by a reload (page reset to 1) is dropped.
				if(more&&sentPage!=page)
					return;
				try {
					JSONObject joRoot=new JSONObject(result);
					// Only a status string of "200" counts as data; any other status is treated as
					// the end of the data, and a reply that is not JSON leaves list unchanged.
					if(joRoot.optString("status").equals("200")){//获取到商家数据
						JSONObject joData=joRoot.optJSONObject("data");
						ArrayList<Shopper> shops=ShopJson.jsonShop(joData);
						// In replace mode (more false) the list is cleared before adding. In
						// load-more mode the new page is appended to the shops already shown.
						if(!more){
							list.clear();
						}
						list.addAll(shops);
						adapter.notifyDataSetChanged();//刷新数据
					}else{//无更多数据
						// Undoes the increment from onLoadMore, so the next load-more asks for the
						// same page again: page 2 empty → page back to 1 → next request is for 2.
						if(more)
							page--;
						showShortToast("\u65e0\u66f4\u591a\u6570\u636e\uff01");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				shopListView.stopRefresh();
				shopListView.stopLoadMore();
				// The counter is rolled back only while page still equals the failed request's
				// page; if a reload has reset it to 1 in the meantime, it is left alone.
				if(more&&sentPage==page)
					page--;
				showShortToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
			}
			
		});
	}

	/**
	 * Refresh restarts at page 1 in replace mode, and load-more increments page before sending;
	 * the callback rolls page back when that page returns no data or fails.
	 */
	private XListView.IXListViewListener xListViewListener=new XListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			page=1;
			isMore=false;
			getNearShopper();
		}
		
		@Override
		public void onLoadMore() {
			page++;
			isMore=true;
			getNearShopper();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchIV:
			//搜索店铺
			intent=new Intent(this, SearchShopperActivity.class);
			startActivityForResult(intent, REQUEST_KEY);
			break;
		// The area tab shows the list, hides the map and reloads from page 1 with the current
		// category, keyword and sort unchanged.
		case R.id.areaTV:
			areaIV.setBackgroundResource(R.drawable.img_label_classify_selected);
			typeIV.setBackgroundDrawable(null);
			orderIV.setBackgroundDrawable(null);
			mapIV.setBackgroundDrawable(null);
			shopListView.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
			page=1;
			isMore=false;
			getNearShopper();
			break;
		case R.id.typeTV:
			//显示分类
			areaIV.setBackgroundDrawable(null);
			typeIV.setBackgroundResource(R.drawable.img_label_classify_selected);
			orderIV.setBackgroundDrawable(null);
			mapIV.setBackgroundDrawable(null);
			
			shopListView.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
			//显示分类选择对话框
			if(typelist!=null&&typelist.size()>0){
				int size=typelist.size();
				typeName=new String[size];
				for (int i = 0; i < size; i++) {
					typeName[i]=typelist.get(i).getName();
				}
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle("\u7c7b\u522b");
				builder.setItems(typeName, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen category id becomes the filter and its name replaces the tab
						// label; the list then reloads from page 1.
						classid=typelist.get(which).getId()+"";
						typeTV.setText(typelist.get(which).getName());
						page=1;
						isMore=false;
						getNearShopper();
					}
				});
				builder.create().show();
			}else{
				showShortToast("\u672a\u83b7\u53d6\u5230\u5206\u7c7b\u4fe1\u606f\uff01");
			}
			break;
		case R.id.orderTV:
			areaIV.setBackgroundDrawable(null);
			typeIV.setBackgroundDrawable(null);
			orderIV.setBackgroundResource(R.drawable.img_label_classify_selected);
			mapIV.setBackgroundDrawable(null);
			
			shopListView.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
			isMore=false;
			page=1;
			// Each tap flips the sort direction and reloads from page 1.
			orderid=orderid.equals("desc")?"asc":"desc";
			getNearShopper();
			break;
		case R.id.mapTV:
			areaIV.setBackgroundDrawable(null);
			typeIV.setBackgroundDrawable(null);
			orderIV.setBackgroundDrawable(null);
			mapIV.setBackgroundResource(R.drawable.img_label_classify_selected);
			//显示地图且显示附近商家
			shopListView.setVisibility(View.GONE);
			mMapView.setVisibility(View.VISIBLE);
			// All overlays are removed and a fresh TOverlay is added, so markers from an earlier
			// visit do not pile up; with an empty list the map shows no markers.
			mMapView.getOverlays().clear();//清除原有位置覆盖物
			if(list!=null&&list.size()>0){
				List<OverlayItem> overlayItems=new ArrayList<OverlayItem>();
				itemOverlay=new TOverlay(getResources().getDrawable(R.drawable.img_wifi_label), mMapView);
				mMapView.getOverlays().add(itemOverlay);
				for(int i=0;i<list.size();i++){
					// Each shop's latitude and longitude strings are parsed and scaled to
					// micro-degrees, as in initMap; every page loaded so far gets a marker.
					GeoPoint p = new GeoPoint((int)(Double.parseDouble(list.get(i).getLat())*1E6), (int)(Double.parseDouble(list.get(i).getLon())*1E6));
		        	OverlayItem item = new OverlayItem(p, "item", "item");  
		        	overlayItems.add(item);
				}
				itemOverlay.addItem(overlayItems);
				mMapView.refresh();
			}
			break;

		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned keyword becomes the filter and the list view comes back to the front; data
		// is read only when both codes match.
		if(requestCode==REQUEST_KEY&&resultCode==RESPONSE_KEY){
			key=data.getStringExtra("key");
			shopListView.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
			page=1;
			isMore=false;
			getNearShopper();
		}
	}

	//跳转随便逛逛
	public void goOnLine(View v){
		intent=new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
	//附近商户
	public void onNearShopper (View v){
	}
	//个人中心
	public void onPersonCenter (View v){
		intent=new Intent(this, PersonCenterActivity.class);
		startActivity(intent);
		finish();
	}
	//我要赚钱
	public void onMoney (View v){
		intent=new Intent(this, MyMakeMoneyActivity.class);
		startActivity(intent);
		finish();
	}
	//我的钱包
	public void onWallet (View v){
		intent=new Intent(this, MyWalletActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//跳转商家详情页面
		intent=new Intent(this,ShopperDetailActivity.class);
		// The row id reported by the list is used as the index into list.
		intent.putExtra("shop", list.get((int)id));
		startActivity(intent);
	}
	
	
	//地图生命周期调用
	@Override
	protected void onDestroy(){
		// The map view is destroyed before the activity's own teardown.
		mMapView.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		mMapView.onPause();
		// The map manager is stopped on pause and started on resume, paired with the map view's
		// own pause and resume calls.
		if(mBMapMan!=null){
			mBMapMan.stop();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		mMapView.onResume();
		if(mBMapMan!=null){
			mBMapMan.start();
		}
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view saves and restores its state together with the activity's state.
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
}
