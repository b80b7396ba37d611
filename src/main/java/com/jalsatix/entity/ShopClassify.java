/*
 * A two-field record, an int id and a name, with an empty constructor so it can be built and then
 * filled.
 */
package com.jalsatix.entity;

/**
 * A shop type; stored by DbUtils, id is the server's Tid.
 */
public class ShopClassify {
	private int id;
	private String name;

	public ShopClassify() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
