/*
 * Copies a customer record out of an already-parsed JSON object into a CustomInfo, one string
 * field per key. It parses no raw text and checks nothing, so the caller must pass the object that
 * holds the customer keys directly.
 */
package com.jalsatix.json;

import com.jalsatix.entity.CustomInfo;

import org.json.JSONObject;

/**
 * 系统客户信息 Json数据解析
 * */
public class CustomInfoJson {

	/**
	 * Every value is read with optString, so a missing key gives an empty string instead of an
	 * exception. Numeric-looking values such as money or lat also stay as text.
	 */
	public static CustomInfo jsonCustomInfo(JSONObject jo) {
		CustomInfo custom = new CustomInfo();
		custom.setAutoid(jo.optString("autoid"));
		custom.setCust_name(jo.optString("cust_name"));
		custom.setCust_nikename(jo.optString("cust_nikename"));
		custom.setCust_phone(jo.optString("cust_phone"));
		custom.setAuth_time(jo.optString("auth_time"));
		custom.setAc_id(jo.optString("ac_id"));
		custom.setReg_time(jo.optString("reg_time"));
		custom.setUser_status(jo.optString("user_status"));
		custom.setFirstlogin_time(jo.optString("firstlogin_time"));
		custom.setLastlogout_time(jo.optString("lastlogout_time"));
		custom.setBirthday(jo.optString("birthday"));
		custom.setLng(jo.optString("lng"));
		custom.setLat(jo.optString("lat"));
		custom.setMoney(jo.optString("money"));
		custom.setBalance(jo.optString("balance"));
		// 点赞
		custom.setInteresting(jo.optString("interesting"));
		custom.setGrade(jo.optString("grade"));
		custom.setGrade_scores(jo.optString("grade_scores"));
		custom.setPreferential(jo.optString("preferential"));
		custom.setCust_type(jo.optString("cust_type"));
		// Keys are case-sensitive: these two start with a capital letter, unlike the rest.
		custom.setInvitepeople(jo.optString("Invitepeople"));
		custom.setForwardingNum(jo.optString("ForwardingNum"));
		custom.setApp_pwd(jo.optString("app_pwd"));
		custom.setWebPush(jo.optString("webPush"));

		return custom;
	}

}
