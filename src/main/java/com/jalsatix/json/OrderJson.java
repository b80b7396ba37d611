/*
 * Parses raw response text into an Order. The envelope fields status, mode, msg and md5 are copied
 * whenever the text parses. The records under data.results are built into OrderData objects only
 * when status is the string "200".
 */
package com.jalsatix.json;

import com.jalsatix.entity.Order;
import com.jalsatix.entity.OrderData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderJson {

	public static Order jsonOrder(String data) {
		Order order = new Order();
		try {
			// Only this constructor can throw JSONException here, because the opt methods return
			// defaults. Malformed text therefore yields an Order with no field set.
			JSONObject joRoot = new JSONObject(data);
			order.setStatus(joRoot.optString("status"));
			order.setMode(joRoot.optString("mode"));
			order.setMsg(joRoot.optString("msg"));
			order.setMd5(joRoot.optString("md5"));

			// Any other status, for example "500", means setData is never called, so callers
			// should check the status before reading the data.
			if (joRoot.optString("status").equals("200")) {
				List<OrderData> dataList = new ArrayList<OrderData>();
				JSONArray jaResult = joRoot.optJSONObject("data").optJSONArray(
						"results");
				for (int i = 0, len = jaResult.length(); i < len; i++) {
					OrderData orderData = new OrderData();
					JSONObject joo = jaResult.optJSONObject(i);
					orderData.setSid(joo.optString("Sid"));
					orderData.setAutoid(joo.optString("autoid"));
					orderData.setUid(joo.optString("Uid"));
					orderData.setRid(joo.optString("Rid"));
					orderData.setSName(joo.optString("SName"));
					orderData.setSPhone(joo.optString("SPhone"));
					orderData.setSRemark(joo.optString("SRemark"));
					orderData.setSDate(joo.optString("SDate"));
					orderData.setSTime(joo.optString("STime"));
					orderData.setSUserStatus(joo.optString("SUserStatus"));

					// This per-record key is capitalised "Status", unlike the envelope's "status".
					orderData.setStatus(joo.optString("Status"));

					orderData.setSingleTime(joo.optString("SingleTime"));
					orderData.setSPeopleNum(joo.optString("SPeopleNum"));
					orderData.setLogimg(joo.optString("logimg"));
					orderData.setAcname(joo.optString("acname"));
					dataList.add(orderData);
				}
				order.setData(dataList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return order;
	}
}
