/*
 * Supplies the shop category list and starts a location fix. Categories are looked up in order:
 * the application-wide cache, then the local database table, then a GET to the server whose reply
 * fills this object's list, the application cache and the table. The location request runs only
 * while a stored coordinate is still 0.0, so callers read the result from the application object
 * later.
 */
package com.jalsatix.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.BaseApplication;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.ShopClassify;
import com.jalsatix.json.ShopClassifyJson;

import java.util.ArrayList;
import java.util.List;

public class GetCommonData {

	private HttpUtils httpUtils;
	private String shopClassifyUrl = "";
	private List<ShopClassify> shopTypes;
	private DbUtils dbUtils;
	
	public GetCommonData(Context context) {
		httpUtils = new HttpUtils();
		dbUtils = DbUtils.create(context);
		shopTypes = new ArrayList<ShopClassify>();
	}

	/**
	 * Returns at once; when both caches are empty, the list returned is the one held before the
	 * request, and the server reply only reaches later calls.
	 */
	public List<ShopClassify> getType() {
		if (BaseApplication.getInstance().shopTypes != null
				&& BaseApplication.getInstance().shopTypes.size() > 0) {
			shopTypes = BaseApplication.getInstance().shopTypes;
		} else {
			List<ShopClassify> dbList = new ArrayList<ShopClassify>();
			try {
				dbList = dbUtils.findAll(ShopClassify.class);
			} catch (DbException e1) {
				e1.printStackTrace();
			}
			if (dbList != null && dbList.size() > 0) {
				shopTypes = dbList;
			} else {

				shopClassifyUrl = ServerUrl.SHOP_TYPE;

				httpUtils.send(HttpRequest.HttpMethod.GET, shopClassifyUrl,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								List<ShopClassify> types = ShopClassifyJson
										.jsonShopClassify(result);
								// An empty parsed list leaves every cache untouched, so the next
								// call asks the server again.
								if (types.size() > 0) {
									shopTypes = types;
									BaseApplication.getInstance().shopTypes = types;
									try {
										dbUtils.replaceAll(types);
									} catch (DbException e) {
										e.printStackTrace();
									}
								}
							}

						});
			}
		}
		return shopTypes;
	}

	/**
	 * Either coordinate being exactly 0.0 counts as no fix yet.
	 */
	public void getLatAndLong() {
		if (BaseApplication.getInstance().latitude == 0.0
				|| BaseApplication.getInstance().longitude == 0.0) {
			LocationClient mLocationClient = BaseApplication.getInstance().mLocationClient;
			mLocationClient.start();
			if (mLocationClient != null && mLocationClient.isStarted())
				mLocationClient.requestLocation();
			else
				Log.d("LocSDK3", "locClient is null or not started");
		}
	}
}
