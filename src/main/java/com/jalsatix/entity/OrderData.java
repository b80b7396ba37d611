/*
 * Holds one booking record as String fields with plain accessors; nothing is parsed or validated.
 */
package com.jalsatix.entity;

public class OrderData {
	/**
	 * Sid and autoid are separate fields, and neither is derived from the other here.
	 */
	private String Sid ; //订单 ID号
	private String autoid;
	private String Uid; //手机号
	private String rid ; //店家
	private String SName; //姓名
	private String SPhone; //手机号
	private String SRemark;//备注
	private String SDate; //日期
	private String STime;  //时间
	/**
	 * SUserStatus and Status are independent; setting one leaves the other unchanged.
	 */
	private String SUserStatus; //预约状态
	private String Status; //状态
	private String SingleTime; //预约提交订单时间
	/**
	 * The party size is a string, so it must be parsed before any counting.
	 */
	private String SPeopleNum; //预约人数
	private String logimg; //店家 logo二维码
	private String acname; //店家名称
	
	public String getSid() {
		return Sid;
	}
	public void setSid(String sid) {
		// Capitalized fields are assigned by their bare names, since the lowercased parameter does
		// not shadow them.
		Sid = sid;
	}
	public String getAutoid() {
		return autoid;
	}
	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}
	public String getUid() {
		return Uid;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getSName() {
		return SName;
	}
	public void setSName(String sName) {
		SName = sName;
	}
	public String getSPhone() {
		return SPhone;
	}
	public void setSPhone(String sPhone) {
		SPhone = sPhone;
	}
	public String getSRemark() {
		return SRemark;
	}
	public void setSRemark(String sRemark) {
		SRemark = sRemark;
	}
	public String getSDate() {
		return SDate;
	}
	public void setSDate(String sDate) {
		SDate = sDate;
	}
	public String getSTime() {
		return STime;
	}
	public void setSTime(String sTime) {
		STime = sTime;
	}
	public String getSUserStatus() {
		return SUserStatus;
	}
	public void setSUserStatus(String sUserStatus) {
		SUserStatus = sUserStatus;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getSingleTime() {
		return SingleTime;
	}
	public void setSingleTime(String singleTime) {
		SingleTime = singleTime;
	}
	public String getSPeopleNum() {
		return SPeopleNum;
	}
	public void setSPeopleNum(String sPeopleNum) {
		SPeopleNum = sPeopleNum;
	}
	public String getLogimg() {
		return logimg;
	}
	public void setLogimg(String logimg) {
		this.logimg = logimg;
	}
	public String getAcname() {
		return acname;
	}
	public void setAcname(String acname) {
		// acname is stored exactly as given, with no trimming and no null check.
		this.acname = acname;
	}
	
	
}
