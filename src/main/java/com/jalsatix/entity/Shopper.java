/*
 * Holds a nearby shop's listing data with plain accessors and no logic. It implements Serializable
 * with a fixed serialVersionUID so instances can be written with Java serialization, for example
 * into an Android Bundle, and read back. Every field is a String except distance, which is a
 * double.
 */
package com.jalsatix.entity;

import java.io.Serializable;

public class Shopper implements Serializable {
	/**
	 * Keeping this value fixed lets serialized instances still deserialize after compatible field
	 * changes; changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 8904158293944875457L;
	private String acid;
	private String autoid;
	private String acname;
	private String logoimg;
	private String router_addr;
	/**
	 * lat and lon are strings while distance is a double, so any calculation from the coordinates
	 * parses them first.
	 */
	private String lat;
	private String lon;
	private String router_tel;
	private String useronlinecount;
	private String ip;
	private String grade;
	private String top_use;   //商家是否有顶用
	private String top_use_amount;     //店家可支出顶用总金额
	/**
	 * distance is 0.0 until setDistance is called, so a shop whose distance was never set reads as
	 * zero.
	 */
	private double distance;  //用户距离店家的距离
	/**
	 * The flag is a string, so it is compared as text and not as a number.
	 */
	private String spread;  //最新消息转发 1--是   0--否
	
	public String getAcid() {
		return acid;
	}

	public void setAcid(String acid) {
		this.acid = acid;
	}

	public String getAutoid() {
		return autoid;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getAcname() {
		return acname;
	}

	public void setAcname(String acname) {
		this.acname = acname;
	}

	public String getLogoimg() {
		return logoimg;
	}

	public void setLogoimg(String logoimg) {
		this.logoimg = logoimg;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getRouter_addr() {
		return router_addr;
	}

	public void setRouter_addr(String router_addr) {
		this.router_addr = router_addr;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getUseronlinecount() {
		return useronlinecount;
	}

	public void setUseronlinecount(String useronlinecount) {
		this.useronlinecount = useronlinecount;
	}

	public String getRouter_tel() {
		return router_tel;
	}

	public void setRouter_tel(String router_tel) {
		this.router_tel = router_tel;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getTop_use() {
		return top_use;
	}

	public void setTop_use(String top_use) {
		this.top_use = top_use;
	}

	public String getTop_use_amount() {
		return top_use_amount;
	}

	public void setTop_use_amount(String top_use_amount) {
		this.top_use_amount = top_use_amount;
	}

	public String getSpread() {
		return spread;
	}

	public void setSpread(String spread) {
		this.spread = spread;
	}

}
