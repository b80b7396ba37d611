/*
 * Parses raw text into TopCode objects, one per element of data.result, copying every field as a
 * string. A status other than "200", or text that is not valid JSON, gives an empty list; the
 * failure is only printed.
 */
package com.jalsatix.json;

import com.jalsatix.entity.TopCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopCodeListJson {

	public static List<TopCode> jsonTopCodeList(String data) {
		List<TopCode> codes = new ArrayList<TopCode>();
		try {

			JSONObject joRoot = new JSONObject(data);
			if (joRoot.optString("status").equals("200")) {
				// This array key is "result", singular, unlike the "results" key read by the other
				// parsers.
				JSONArray jaData = joRoot.optJSONObject("data").optJSONArray(
						"result");
				for (int i = 0, len = jaData.length(); i < len; i++) {
					TopCode topCode = new TopCode();
					JSONObject joo = jaData.optJSONObject(i);
					topCode.setTid(joo.optString("Tid"));
					topCode.setTAccount(joo.optString("TAccount"));
					topCode.setTCode(joo.optString("TCode"));
					topCode.setTCodeMd5(joo.optString("TCodeMd5"));

					topCode.setUid(joo.optString("Uid"));
					topCode.setTMoney(joo.optString("TMoney"));
					topCode.setUModel(joo.optString("UModel"));
					topCode.setUMac(joo.optString("UMac"));
					topCode.setTTime(joo.optString("TTime"));

					topCode.setAutoid(joo.optString("autoid"));
					topCode.setAcid(joo.optString("acid"));
					topCode.setTUseTime(joo.optString("TUseTime"));
					// Values such as TStatus and TUseTime are kept as raw text, with empty strings
					// for absent keys.
					topCode.setTStatus(joo.optString("TStatus"));

					codes.add(topCode);

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return codes;
	}

}
