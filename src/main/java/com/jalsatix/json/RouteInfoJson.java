/*
 * Maps the mac, ipaddr, deviceid and ownerid keys of a parsed object onto a RouteInfo, with empty
 * strings for absent keys.
 */
package com.jalsatix.json;

import com.jalsatix.entity.RouteInfo;

import org.json.JSONObject;

public class RouteInfoJson {
	public static RouteInfo jsonRouteInfo(JSONObject jo) {
		RouteInfo route = new RouteInfo();
		route.setMac(jo.optString("mac"));
		route.setIpaddr(jo.optString("ipaddr"));
		route.setDeviceid(jo.optString("deviceid"));
		route.setOwnerid(jo.optString("ownerid"));
		return route;
	}
}
