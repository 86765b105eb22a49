/*
 * Serializable record of a single investment, holding its creation time, the investor's phone and
 * the amount tendered, with plain getters and setters.
 */
package com.cyranix.norvenor.bean;

import java.io.Serializable;

public class RecordInvest implements Serializable{
	
	private static final long serialVersionUID = -5853447484915878542L;
	private String createTime;
	private String phone;
	/**
	 * The amount is a double that defaults to 0.0, while the time stays an unparsed string.
	 */
	private double tenderMoney;
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setTenderMoney(double tenderMoney) {
		this.tenderMoney = tenderMoney;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getPhone() {
		return phone;
	}
	public double getTenderMoney() {
		return tenderMoney;
	}
	
	

}
