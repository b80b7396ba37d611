/*
 * Mutable record of one received notification, with a getter and setter for every field. The
 * no-argument constructor lets it be created empty and then filled field by field.
 */
package com.jalsatix.entity;

/**
 * A received push notification; stored by DbUtils in the table MyMakeMoneyActivity groups by autoid.
 */
public class Notify {
	/**
	 * Kept separate from msgid; both are ints that stay 0 until set.
	 */
	private int id;
	private int msgid;
	private String msgTitle;
	private String msgIntro;
	private String msgUrl;
	private String autoid;
	private String showImg;
	private String time;
	private int isRead;
	/**
	 * A per-record count kept beside isRead; nothing in this class keeps the two consistent.
	 */
	private int notReadCount;

	public Notify() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMsgid() {
		return msgid;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgIntro() {
		return msgIntro;
	}

	public void setMsgIntro(String msgIntro) {
		this.msgIntro = msgIntro;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public String getAutoid() {
		return autoid;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getShowImg() {
		return showImg;
	}

	public void setShowImg(String showImg) {
		this.showImg = showImg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getNotReadCount() {
		return notReadCount;
	}

	public void setNotReadCount(int notReadCount) {
		this.notReadCount = notReadCount;
	}
}
