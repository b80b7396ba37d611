/*
 * Application subclass that sets up process-wide services at startup and keeps state for the rest
 * of the app in public fields. onCreate runs in a fixed order: it publishes the instance, opens
 * the "mac" preferences, builds the Baidu map manager, location client and search, reads the Wi‑Fi
 * MAC, reads the package version, then starts JPush and tags the device with the MAC. That order
 * matters: sp must exist before getWifiInfo, and macAddress must be read before setPushInfo uses
 * it. Each location fix updates latitude, longitude and currentPro, stops the location client, and
 * posts the MAC and coordinates to ServerUrl.UPLOAD_USER.
 */
package com.jalsatix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.ShopClassify;
import com.jalsatix.entity.UserSimple;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseApplication extends Application {

	private int screenWidth;
	private int screenHeight;
	public static final String MapKey = "";

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * Written by two listeners: MyLocationListener stores the full address string, and
	 * MySearchListener stores only the city. Whichever callback runs last decides the value.
	 */
	public String currentPro = "";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// ***********************百度地图 相关********************
	public boolean m_bKeyRight = true; // 授权Key正确，验证通过
	public BMapManager mBMapManager = null;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	public MKSearch mSearch = null; // 搜索模块

	public int versionCode = 0;// 版本号
	public String versionName = "";
	public double latitude = 0.0;
	public double longitude = 0.0;

	/**
	 * Set at the start of onCreate; getInstance returns null if called before that.
	 */
	private static BaseApplication mInstance = null;

	/**
	 * Lowercase MAC with colons removed, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; used as
	 * the push tag.
	 */
	public String macAddress = "";

	/**
	 * Same MAC with dashes, e.g. "aa-bb-cc-dd-ee-ff"; sent to the server and appended to
	 * notification URLs.
	 */
	public String MacAddress = "";

	public UserSimple user = null;

	public List<ShopClassify> shopTypes = new ArrayList<ShopClassify>();

	public String shoppid = "0";
	public String acid = "0";

	private SharedPreferences sp;

	@Override
	public void onCreate() {
		super.onCreate();

		// Must come first because the Toasts in the listeners, and initEngineManager itself, reach
		// the app through getInstance.
		mInstance = this;
		sp = getSharedPreferences("mac", MODE_PRIVATE);
		initEngineManager(this);

		getWifiInfo();

		getCurrentVersion();

		// Runs after getWifiInfo so the tag holds the MAC read there; if no Wi‑Fi info was
		// available, the tag is macAddress's initial value.
		setPushInfo();
	}

	public void setPushInfo() {

		JPushInterface.setDebugMode(false);

		// init is called before setTags. The callback ignores the result, so a failed tag set goes
		// unnoticed.
		JPushInterface.init(this);

		// 默认标签
		Set<String> tags = new HashSet<String>();
		tags.add(macAddress);

		JPushInterface.setTags(this.getApplicationContext(), tags,
				new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {

					}

				});
	}

	private void getWifiInfo() {

		WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		// If the service or the connection info is null, both MAC fields keep their previous
		// values.
		WifiInfo info = (null == wifiManager ? null : wifiManager
				.getConnectionInfo());
		if (null != info) {
			if (info.getMacAddress() == null) {
				// When the hardware reports no address, the last cached value is used. The cache
				// is written only when a real address is read, and it is stored lowercase with
				// colons.
				macAddress = sp.getString("mac", "");
			} else {
				macAddress = info.getMacAddress().toLowerCase();
				sp.edit().putString("mac", macAddress).commit();
			}
			// MacAddress is derived before macAddress loses its colons; swapping these two lines
			// would leave MacAddress without separators.
			MacAddress = macAddress.replace(":", "-");
			macAddress = macAddress.replace(":", "");
			System.out.println("mac:" + MacAddress);
		}
	}

	public static BaseApplication getInstance() {
		return mInstance;
	}

	public void getCurrentVersion() { // 获取当前版本的版本号
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The null checks make repeated calls reuse the existing manager, client and search, but
	 * mBMapManager.init runs again on every call. The search is created last because its init
	 * needs the manager.
	 */
	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (mLocationClient == null) {
			mLocationClient = new LocationClient(context);
			mLocationClient.registerLocationListener(myListener);
			
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
			option.setCoorType("");
			option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
			option.setIsNeedAddress(true);//返回的定位结果包含地址信息
			option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
			mLocationClient.setLocOption(option);
		}

		// A failed init only shows a Toast; m_bKeyRight is changed only by onGetPermissionState.
		if (!mBMapManager.init("", new MyGeneralListener())) {
			Toast.makeText(BaseApplication.getInstance()
					.getApplicationContext(), "", Toast.LENGTH_LONG)
					.show();
		}

		if (mSearch == null) {
			mSearch = new MKSearch();
			mSearch.init(mBMapManager, new MySearchListener());
		}

	}

	// 常用事件监听，用来处理一些genaral事件
	class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			// Only error codes 2 and 3 produce a Toast; any other value is ignored.
			if (iError == 2) {
				Toast.makeText(BaseApplication.getInstance()
						.getApplicationContext(), "您的网络出错啦！",
						Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(BaseApplication.getInstance()
						.getApplicationContext(), "", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Any nonzero permission state marks the key invalid; 0 marks it valid again.
			if (iError != 0) {
				Toast.makeText(BaseApplication.getInstance()
						.getApplicationContext(), "" + iError,
						Toast.LENGTH_LONG).show();
				m_bKeyRight = false;
			} else {
				m_bKeyRight = true;
			}
		}
	}

	// 地位点变化的监听事件，不断接受百度地图返回的位置信息
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {

				latitude = location.getLatitude();
				longitude = location.getLongitude();
				currentPro = location.getAddrStr();

				// Stopping after the first non-null fix ends the 5000 ms periodic requests, so
				// coordinates are uploaded once per start of the client.
				if (mLocationClient.isStarted()) {
					mLocationClient.stop();
				}

				// 上传用户位置信息
				String registUrl = ServerUrl.UPLOAD_USER;
				HttpUtils hu = new HttpUtils();
				RequestParams params = new RequestParams();
				// Values go in the query string even though the method is POST; both callbacks are
				// empty, so an upload failure is neither retried nor reported.
				params.addQueryStringParameter("mac", MacAddress);
				params.addQueryStringParameter("lng", String.valueOf(longitude));
				params.addQueryStringParameter("lat", String.valueOf(latitude));

				hu.send(HttpRequest.HttpMethod.POST, registUrl, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
							}

						});
			} else {
				System.out.println("");
				Toast.makeText(
						BaseApplication.getInstance().getApplicationContext(),
						"未获取到您的地理位置信息，附近商家等功能将暂时不可用，请确认您的设备是否支持定位功能并已打开！",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}
	}

	// 百度地图search监听类 主要用来获取中心城市名称
	public class MySearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			System.out.println("");
			// A nonzero error returns before res is read; on success, currentPro is replaced with
			// the city only when res.type is 1.
			if (error != 0) {
				String str = String.format("", error);
				Toast.makeText(
						BaseApplication.getInstance().getApplicationContext(),
						str, Toast.LENGTH_LONG).show();
				return;
			} else if (res.type == 1) {
				currentPro = res.addressComponents.city;
				System.out.println("" + currentPro);
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
				int arg2) {

		}

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
