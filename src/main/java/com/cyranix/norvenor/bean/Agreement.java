/*
 * Plain holder for the user details shown in an agreement: user number, name, ID card number,
 * phone and a date text. Every field is a String that is set and read as-is.
 */
package com.cyranix.norvenor.bean;

/**
 * 协议中的用户信息，time形如2015年10月08日
 */
public class Agreement {
	private String userNamber;
	private String name;
	private String idCard;
	private String phone;
	private String time;

	public String getUserNamber() {
		return userNamber;
	}

	public void setUserNamber(String userNamber) {
		this.userNamber = userNamber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
