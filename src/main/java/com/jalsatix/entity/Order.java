/*
 * Plain holder for a server reply: status, mode, msg and md5 strings plus a list of OrderData
 * rows, with no logic of its own.
 */
package com.jalsatix.entity;

import java.util.List;

public class Order {
	private String status;
	private String mode;
	private String msg;
	private String md5;
	/**
	 * Null until setData is called; the getter returns the same list reference, not a copy.
	 */
	private List<OrderData> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public List<OrderData> getData() {
		return data;
	}

	public void setData(List<OrderData> data) {
		this.data = data;
	}
}
