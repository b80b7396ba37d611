/*
 * Resolves the current user's id and profile, and the device's Wi-Fi MAC address. Each lookup
 * tries the application-wide object first, then the "user" preferences, and last a GET to the user
 * endpoint keyed by the MAC from getMac. The server reply arrives asynchronously: GetUserId stores
 * the received id in preferences, while getUserInfo writes into the object it has already
 * returned. getMac caches both MAC forms on the application object, so later calls skip the Wi-Fi
 * lookup once the dashed form is non-empty.
 */
package com.jalsatix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalsatix.BaseApplication;
import com.jalsatix.constant.ServerUrl;
import com.jalsatix.entity.CustomInfo;
import com.jalsatix.entity.UserSimple;
import com.jalsatix.json.CustomInfoJson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUser {
	private Context context;
	private HttpUtils httpUtils;
	private SharedPreferences sp ;
	private String userid = "";
	private UserSimple user ;
	public GetUser(Context context) {
		this.context = context;
		sp=context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/**
	 * A non-empty id on the application user wins over the stored preference; an empty string from
	 * every source means no id is known yet.
	 */
	public String GetUserId() {
		UserSimple appUser = BaseApplication.getInstance().user;
		userid = appUser == null ? "" : appUser.getUserid();
		if (!userid.equals("")) {
			return userid;
		} else {
			if(!sp.getString("userid", "").equals("")){
				return sp.getString("userid", "");
			}else{
				httpUtils = new HttpUtils();
				// The response arrives after this method has returned, so this branch returns the
				// empty id; the callback keeps the id in the "userid" preference for the next call.
				httpUtils.send(HttpRequest.HttpMethod.GET, ServerUrl.UPLOAD_USER + "?mac="
						+ getMac(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						JSONObject joRoot;
						try {
							joRoot = new JSONObject(result);
							// Only a status string of "200" is accepted; any other reply leaves
							// the preference unchanged, so the next call asks again.
							if (joRoot.optString("status").equals("200")) {
								JSONObject joData = joRoot.optJSONObject("data");
								JSONObject joResult = joData.optJSONObject("results");
								CustomInfo customInfo = CustomInfoJson.jsonCustomInfo(joResult);
								userid = customInfo.getAutoid();
								sp.edit().putString("userid", userid).commit();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				return userid;
			}
		}

	}
	/**
	 * With an application user present, that same object is returned; otherwise a new object is
	 * filled from the preference keys userid, name, phone, hobby, card and birth, each defaulting
	 * to an empty string.
	 */
	public UserSimple getUserInfo(){
		user = new UserSimple();
		if(BaseApplication.getInstance().user!=null){
			user = BaseApplication.getInstance().user;
		}else if(sp!=null){
			user.setUserid(sp.getString("userid", ""));
			user.setName(sp.getString("name", ""));
			user.setTelephone(sp.getString("phone", ""));
			user.setHobby(sp.getString("hobby", ""));
			user.setCardtype(sp.getString("card", ""));
			user.setBirthday(sp.getString("birth", ""));
		}else{
			httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, ServerUrl.UPLOAD_USER + "?mac="
					+ getMac(), new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {

				}

				// Sets fields on the object already handed to the caller, so the caller sees these
				// values only if it reads them after this reply arrives.
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					JSONObject joRoot;
					try {
						joRoot = new JSONObject(result);
						if (joRoot.optString("status").equals("200")) {
							JSONObject joData = joRoot.optJSONObject("data");
							JSONObject joResult = joData.optJSONObject("results");
							CustomInfo customInfo = CustomInfoJson.jsonCustomInfo(joResult);
							
							user.setUserid(customInfo.getAutoid());
							user.setName(customInfo.getCust_name());
							user.setTelephone(customInfo.getCust_phone());
							user.setHobby(customInfo.getInteresting());
							user.setCardtype(customInfo.getCust_type());
							user.setBirthday(customInfo.getBirthday());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		return user;
	}
	
	
	/**
	 * Returns the address in lowercase, dash-separated form, or an empty string when no connection
	 * info is available.
	 */
	public String getMac(){
		String macAddress = "";
		if(!BaseApplication.getInstance().MacAddress.equals("")){
			macAddress = BaseApplication.getInstance().MacAddress;
		}else{
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
					.getConnectionInfo());
		
			// For example, "AA:BB:CC:00:11:22" becomes "aa-bb-cc-00-11-22" in MacAddress and
			// "aabbcc001122" in macAddress.
			if (null != wifiInfo) {
				macAddress = wifiInfo.getMacAddress().toLowerCase();
				String dashedMac = macAddress.replace(":", "-");
				String plainMac = macAddress.replace(":", "");
				BaseApplication.getInstance().MacAddress = dashedMac;
				BaseApplication.getInstance().macAddress = plainMac;
				macAddress = dashedMac;
			}
		}
		return macAddress;
	}
}
