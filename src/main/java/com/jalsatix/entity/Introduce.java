/*
 * Holds one published item's descriptive and pricing data as String fields with plain accessors
 * and no logic. Price, balance, counts and time all stay strings, so callers parse them before any
 * arithmetic.
 */
package com.jalsatix.entity;

public class Introduce {
	/**
	 * Mid, like the other M-prefixed fields, starts with a capital letter while its accessors are
	 * getMid and setMid, so mapping by field name and mapping by property name see different keys.
	 */
	private String Mid;
	private String autoid;
	private String MTitle;  //标题
	private String MContent; //内容描述
	/**
	 * MTime has no format enforced here; it is stored exactly as set.
	 */
	private String MTime;   
	private String MHttpUrl;
	private String MImages;
	private String MFrontcover; //封面
	
	/**
	 * Money values are strings, so summing or comparing them needs parsing first.
	 */
	private String MTotalprice; //总金额
	private String MBalance;  //余额
	private String MUnitprice; //单价
	private String MPutin; //单次投入
	private String MSetNumber;  //分组数
	private String MForwarding; //转发次数
	/**
	 * MFNumber and MFSetNumber are kept as strings like the counts above.
	 */
	private String MFNumber;
	private String MFSetNumber;
	
	private String MType; //类别
	private String MConUrl; //内容链接
	public String getMid() {
		return Mid;
	}
	public void setMid(String mid) {
		// The setters assign the capitalized field by its bare name, because the lowercased
		// parameter does not shadow it.
		Mid = mid;
	}
	public String getAutoid() {
		return autoid;
	}
	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}
	public String getMTitle() {
		return MTitle;
	}
	public void setMTitle(String mTitle) {
		MTitle = mTitle;
	}
	public String getMContent() {
		return MContent;
	}
	public void setMContent(String mContent) {
		MContent = mContent;
	}
	public String getMTime() {
		return MTime;
	}
	public void setMTime(String mTime) {
		MTime = mTime;
	}
	public String getMHttpUrl() {
		return MHttpUrl;
	}
	public void setMHttpUrl(String mHttpUrl) {
		MHttpUrl = mHttpUrl;
	}
	public String getMImages() {
		return MImages;
	}
	public void setMImages(String mImages) {
		MImages = mImages;
	}
	public String getMFrontcover() {
		return MFrontcover;
	}
	public void setMFrontcover(String mFrontcover) {
		MFrontcover = mFrontcover;
	}
	public String getMTotalprice() {
		return MTotalprice;
	}
	public void setMTotalprice(String mTotalprice) {
		MTotalprice = mTotalprice;
	}
	public String getMBalance() {
		return MBalance;
	}
	public void setMBalance(String mBalance) {
		MBalance = mBalance;
	}
	public String getMUnitprice() {
		return MUnitprice;
	}
	public void setMUnitprice(String mUnitprice) {
		MUnitprice = mUnitprice;
	}
	public String getMPutin() {
		return MPutin;
	}
	public void setMPutin(String mPutin) {
		MPutin = mPutin;
	}
	public String getMSetNumber() {
		return MSetNumber;
	}
	public void setMSetNumber(String mSetNumber) {
		MSetNumber = mSetNumber;
	}
	public String getMForwarding() {
		return MForwarding;
	}
	public void setMForwarding(String mForwarding) {
		MForwarding = mForwarding;
	}
	public String getMFNumber() {
		return MFNumber;
	}
	public void setMFNumber(String mFNumber) {
		MFNumber = mFNumber;
	}
	public String getMFSetNumber() {
		return MFSetNumber;
	}
	public void setMFSetNumber(String mFSetNumber) {
		MFSetNumber = mFSetNumber;
	}
	public String getMType() {
		return MType;
	}
	public void setMType(String mType) {
		MType = mType;
	}
	public String getMConUrl() {
		return MConUrl;
	}
	public void setMConUrl(String mConUrl) {
		// The content link is kept unchanged; no URL check is made.
		MConUrl = mConUrl;
	}
	
	
}
