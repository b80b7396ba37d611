/*
 * Carries a customer's profile as plain mutable fields, each with one getter and one setter, and
 * holds no logic. Every value, including times, coordinates, money amounts and counts, is kept as
 * a String, so any arithmetic or date handling must parse it first. A field stays null until its
 * setter is called.
 */
package com.jalsatix.entity;

public class CustomInfo {
	private String autoid;
	private String cust_name;
	private String cust_nikename;
	private String cust_phone;
	private String auth_time;
	private String ac_id;
	private String reg_time;
	private String firstlogin_time;
	private String lastlogout_time;

	private String birthday;
	/**
	 * Longitude and latitude are strings, so they must be parsed before any distance calculation.
	 */
	private String lng;
	private String lat;
	private String interesting;
	private String user_status;

	/**
	 * Amounts are strings; comparing them as text misorders values of different lengths, for
	 * example "9" sorts after "10".
	 */
	private String money; // 充值总额
	private String balance; // 余额
	private String grade; // 等级
	private String grade_scores; // 评分积分
	private String preferential;//优惠券

	private String cust_type; // 用户身份
	/**
	 * These two fields start with a capital letter while their accessors are getInvitepeople and
	 * getForwardingNum, so mapping by field name and mapping by bean property see different names.
	 */
	private String Invitepeople;//邀请了几人
	private String ForwardingNum;//转发了几次
	private String webPush;//推广的url
	/**
	 * The password is stored exactly as given; nothing in this class transforms it.
	 */
	private String app_pwd; //用户设置的登陆密码
	

	/**
	 * The accessors only copy references, and setting one field never touches another.
	 */
	public String getAutoid() {
		return autoid;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getCust_nikename() {
		return cust_nikename;
	}

	public void setCust_nikename(String cust_nikename) {
		this.cust_nikename = cust_nikename;
	}

	public String getCust_phone() {
		return cust_phone;
	}

	public void setCust_phone(String cust_phone) {
		this.cust_phone = cust_phone;
	}

	public String getAuth_time() {
		return auth_time;
	}

	public void setAuth_time(String auth_time) {
		this.auth_time = auth_time;
	}

	public String getAc_id() {
		return ac_id;
	}

	public void setAc_id(String ac_id) {
		this.ac_id = ac_id;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getFirstlogin_time() {
		return firstlogin_time;
	}

	public void setFirstlogin_time(String firstlogin_time) {
		this.firstlogin_time = firstlogin_time;
	}

	public String getLastlogout_time() {
		return lastlogout_time;
	}

	public void setLastlogout_time(String lastlogout_time) {
		this.lastlogout_time = lastlogout_time;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getLng() {
		return lng;
	}

	/**
	 * The longitude string is stored unchanged, with no range check.
	 */
	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getInteresting() {
		return interesting;
	}

	public void setInteresting(String interesting) {
		this.interesting = interesting;
	}

	public String getUser_status() {
		return user_status;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * Returns the balance string as it was set, or null if it was never set.
	 */
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGrade_scores() {
		return grade_scores;
	}

	public void setGrade_scores(String grade_scores) {
		this.grade_scores = grade_scores;
	}

	public String getPreferential() {
		return preferential;
	}

	public void setPreferential(String preferential) {
		this.preferential = preferential;
	}

	public String getCust_type() {
		return cust_type;
	}

	public void setCust_type(String cust_type) {
		this.cust_type = cust_type;
	}

	public String getInvitepeople() {
		return Invitepeople;
	}

	public void setInvitepeople(String invitepeople) {
		// Assigns the capitalized field by its bare name, because the parameter differs from it
		// only in case.
		Invitepeople = invitepeople;
	}

	public String getForwardingNum() {
		return ForwardingNum;
	}

	public void setForwardingNum(String forwardingNum) {
		ForwardingNum = forwardingNum;
	}

	/**
	 * Returns the stored password string unchanged.
	 */
	public String getApp_pwd() {
		return app_pwd;
	}

	public void setApp_pwd(String app_pwd) {
		this.app_pwd = app_pwd;
	}

	public String getWebPush() {
		return webPush;
	}

	/**
	 * Stores the URL string without checking its form.
	 */
	public void setWebPush(String webPush) {
		this.webPush = webPush;
	}

}
