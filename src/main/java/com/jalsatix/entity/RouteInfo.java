/*
 * Plain holder for one router's mac, ipaddr, deviceid and ownerid as strings, each with a getter
 * and setter. All start null, and nothing checks their format.
 */
package com.jalsatix.entity;

public class RouteInfo {
	private String mac;
	private String ipaddr;
	private String deviceid;
	private String ownerid;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getOwnerid() {
		return ownerid;
	}

	public void setOwnerid(String ownerid) {
		this.ownerid = ownerid;
	}
}
