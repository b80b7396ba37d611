/*
 * Plain holder for a user's basic profile: id, name, telephone, hobby, card type and birthday,
 * each kept as a string with a getter and setter.
 */
package com.jalsatix.entity;

public class UserSimple {
	private String userid;
	private String name;
	private String telephone;
	private String hobby;
	private String cardtype;
	/**
	 * Kept as plain text; no date format is checked or applied here.
	 */
	private String birthday;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
