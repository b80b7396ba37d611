/*
 * Turns a response object into Introduce objects, each filled from one element of the array at
 * results.res. jsonOneIntro keeps only the first element, while jsonAllIntro walks every element
 * in order. Both copy the same eighteen keys by hand, so a key added or renamed in one method must
 * be changed in the other as well.
 */
package com.jalsatix.json;

import com.jalsatix.entity.Introduce;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息
 * */
public class IntroduceJosn {

	/**
	 * Expects the whole response object, not the inner array, and ignores every element after
	 * index 0.
	 */
	public static Introduce jsonOneIntro(JSONObject json) {
		Introduce intro = new Introduce();
		JSONObject jo = json.optJSONObject("results").optJSONArray("res")
				.optJSONObject(0);
		intro.setMid(jo.optString("Mid"));
		intro.setAutoid(jo.optString("autoid"));
		intro.setMTitle(jo.optString("MTitle"));
		intro.setMContent(jo.optString("MContent"));
		intro.setMTime(jo.optString("MTime"));

		intro.setMHttpUrl(jo.optString("MHttpUrl"));
		intro.setMImages(jo.optString("MImages"));
		intro.setMFrontcover(jo.optString("MFrontcover"));
		intro.setMTotalprice(jo.optString("MTotalprice"));
		intro.setMBalance(jo.optString("MBalance"));

		intro.setMUnitprice(jo.optString("MUnitprice"));
		intro.setMPutin(jo.optString("MPutin"));
		intro.setMSetNumber(jo.optString("MSetNumber"));
		intro.setMForwarding(jo.optString("MForwarding"));
		intro.setMFNumber(jo.optString("MFNumber"));
		intro.setMFSetNumber(jo.optString("MFSetNumber"));
		intro.setMType(jo.optString("MType"));
		intro.setMConUrl(jo.optString("MConUrl"));
		return intro;
	}

	/**
	 * The returned list keeps the order of the res array, and an empty array gives an empty list.
	 */
	public static List<Introduce> jsonAllIntro(JSONObject json) {
		List<Introduce> list = new ArrayList<Introduce>();
		JSONArray ja = json.optJSONObject("results").optJSONArray("res");
		for (int i = 0, len = ja.length(); i < len; i++) {
			JSONObject jo = ja.optJSONObject(i);
			Introduce intro = new Introduce();
			// All values are kept as strings via optString, so absent keys become empty strings,
			// including price and count fields such as MTotalprice and MFNumber.
			intro.setMid(jo.optString("Mid"));
			intro.setAutoid(jo.optString("autoid"));
			intro.setMTitle(jo.optString("MTitle"));
			intro.setMContent(jo.optString("MContent"));
			intro.setMTime(jo.optString("MTime"));

			intro.setMHttpUrl(jo.optString("MHttpUrl"));
			intro.setMImages(jo.optString("MImages"));
			intro.setMFrontcover(jo.optString("MFrontcover"));
			intro.setMTotalprice(jo.optString("MTotalprice"));
			intro.setMBalance(jo.optString("MBalance"));

			intro.setMUnitprice(jo.optString("MUnitprice"));
			intro.setMPutin(jo.optString("MPutin"));
			intro.setMSetNumber(jo.optString("MSetNumber"));
			intro.setMForwarding(jo.optString("MForwarding"));
			intro.setMFNumber(jo.optString("MFNumber"));

			intro.setMFSetNumber(jo.optString("MFSetNumber"));
			intro.setMType(jo.optString("MType"));
			intro.setMConUrl(jo.optString("MConUrl"));
			list.add(intro);
		}
		return list;
	}

}
