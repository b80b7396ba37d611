/*
 * Holds one top-use code record as String fields with plain accessors. TopListAdapter shows
 * TAccount, TMoney, TCode and TTime, picks the status image from TStatus, builds the QR payload
 * from Uid, TMoney and TAccount, and sends Tid, UMac, Uid and TAccount when deleting.
 */
package com.jalsatix.entity;

public class TopCode {
	private String Tid;
	private String TAccount; //订单号
	private String TCode ;
	private String TCodeMd5;
	private String Uid ;  //店家ID号
	private String TMoney;  
	private String UModel;  //标识设备
	private String UMac;
	private String TTime;
	private String TUseTime;  //使用时间
	/**
	 * TopListAdapter recognizes only "1" and "2" here when choosing the status image.
	 */
	private String TStatus;   //状态
	private String acid;
	private String autoid;
	/**
	 * The class declares no equals or hashCode, so list.remove(code) in TopListAdapter matches
	 * only this exact instance.
	 */
	public String getTid() {
		return Tid;
	}
	public void setTid(String tid) {
		Tid = tid;
	}
	public String getTAccount() {
		return TAccount;
	}
	public void setTAccount(String tAccount) {
		TAccount = tAccount;
	}
	public String getTCode() {
		return TCode;
	}
	public void setTCode(String tCode) {
		TCode = tCode;
	}
	public String getTCodeMd5() {
		return TCodeMd5;
	}
	public void setTCodeMd5(String tCodeMd5) {
		TCodeMd5 = tCodeMd5;
	}
	public String getUid() {
		return Uid;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
	public String getTMoney() {
		return TMoney;
	}
	public void setTMoney(String tMoney) {
		TMoney = tMoney;
	}
	public String getUModel() {
		return UModel;
	}
	public void setUModel(String uModel) {
		UModel = uModel;
	}
	public String getUMac() {
		return UMac;
	}
	public void setUMac(String uMac) {
		UMac = uMac;
	}
	public String getTTime() {
		return TTime;
	}
	public void setTTime(String tTime) {
		TTime = tTime;
	}
	public String getAutoid() {
		return autoid;
	}
	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}
	public String getAcid() {
		return acid;
	}
	public void setAcid(String acid) {
		this.acid = acid;
	}
	public String getTUseTime() {
		return TUseTime;
	}
	public void setTUseTime(String tUseTime) {
		TUseTime = tUseTime;
	}
	public String getTStatus() {
		return TStatus;
	}
	public void setTStatus(String tStatus) {
		TStatus = tStatus;
	}
	

}
