/*
 * Builds Shopper entries from the results array by combining each element's top-level WiFi fields
 * with its nested shop object. It adds the distance between the shop and the device position held
 * in the BaseApplication singleton. That position is read afresh for each element, so it must be
 * set before this call.
 */
package com.jalsatix.json;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalsatix.BaseApplication;
import com.jalsatix.entity.Shopper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopJson {
	// 解析Json
	public static ArrayList<Shopper> jsonShop(JSONObject jo) {

		ArrayList<Shopper> list = new ArrayList<Shopper>();
		JSONArray jaResult = jo.optJSONArray("results");
		for (int i = 0, len = jaResult.length(); i < len; i++) {
			Shopper shop = new Shopper();
			JSONObject joo = jaResult.optJSONObject(i);
			JSONObject joShop = joo.optJSONObject("shop");

			// WiFi属性
			shop.setAcid(joo.optString("acid"));
			shop.setAcname(joo.optString("acname"));
			shop.setIp(joo.optString("ip"));
			shop.setRouter_addr(joo.optString("router_addr"));
			shop.setRouter_tel(joo.optString("router_tel"));
			shop.setUseronlinecount(joo.optString("useronlinecount"));
			// lng and lat are stored as text and parsed again below; the lon field is filled from
			// the "lng" key.
			String lng = joo.optString("lng");
			String lat = joo.optString("lat");
			shop.setLat(joo.optString("lat"));
			shop.setLon(joo.optString("lng"));
			// 商铺属性
			shop.setAutoid(joShop.optString("autoid"));
			shop.setLogoimg(joShop.optString("logoimg"));
			shop.setGrade(joShop.optString("grade"));
			shop.setTop_use(joShop.optString("top_use"));
			shop.setTop_use_amount(joShop.optString("top_use_amount"));
			shop.setSpread(joShop.optString("Spread_"));

			// 计算距离
			Double dShopLng = Double.parseDouble(lng);
			Double dShopLat = Double.parseDouble(lat);
			Double dMyLng = BaseApplication.getInstance().longitude;
			Double dMyLat = BaseApplication.getInstance().latitude;

			// 转换GPS坐标
			GeoPoint gpShop = new GeoPoint((int) (dShopLat * 1E6),
					(int) (dShopLng * 1E6));
			GeoPoint gpMine = new GeoPoint((int) (dMyLat * 1E6),
					(int) (dMyLng * 1E6));

			double distance = DistanceUtil.getDistance(gpShop, gpMine);

			// The distance is truncated to an int, dropping any fraction.
			shop.setDistance((int) distance);

			list.add(shop);
		}
		return list;
	}
}
