/*
 * Parses raw response text into ShopClassify id and name pairs from data.results. It returns an
 * empty list when status is not "200" or when the text is not valid JSON.
 */
package com.jalsatix.json;

import com.jalsatix.entity.ShopClassify;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopClassifyJson {

	public static List<ShopClassify> jsonShopClassify(String data) {
		List<ShopClassify> list = new ArrayList<ShopClassify>();
		try {
			JSONObject joRoot = new JSONObject(data);
			if (joRoot.optString("status").equals("200")) {
				JSONArray ja = joRoot.optJSONObject("data").optJSONArray(
						"results");
				for (int i = 0, len = ja.length(); i < len; i++) {
					JSONObject joo = ja.optJSONObject(i);
					ShopClassify classify = new ShopClassify();
					// optInt gives 0 when Tid is absent or not numeric, so such a record gets id
					// 0.
					classify.setId(joo.optInt("Tid"));
					classify.setName(joo.optString("TName"));
					list.add(classify);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
}
