/*
 * Plain data holder for one message group: id, title, intro, url, time, a read flag and a count,
 * each with a getter and setter. Fields start as null or 0 until the setters fill them, and
 * nothing here checks or derives values.
 */
package com.jalsatix.entity;

public class ADGroup {
	private String autoid;
	private String msgTitle;
	private String msgIntro;
	private int isRead;
	private String msgUrl;
	private int numCount;
	private String time;

	public String getAutoid() {
		return autoid;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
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

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public int getNumCount() {
		return numCount;
	}

	public void setNumCount(int numCount) {
		this.numCount = numCount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
