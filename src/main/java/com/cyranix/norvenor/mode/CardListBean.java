/*
 * Holds one coupon entry inside a CardsBean page, filled from the coupon API response wrapped by
 * MyCardBean. It only has plain getters and setters, and no field is checked or converted here.
 */
package com.cyranix.norvenor.mode;

/**
 * 一张卡券；quanType为“现金券”或加息券
 */
public class CardListBean {
	private int quanId;
	private String category;
	private double money;
	private double rate;
	/**
	 * Kept as the server's text; callers that need a date must parse it themselves.
	 */
	private String endTime;
	private String quanType;

	public int getQuanId() {
		return quanId;
	}

	public void setQuanId(int quanId) {
		this.quanId = quanId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getQuanType() {
		return quanType;
	}

	public void setQuanType(String quanType) {
		this.quanType = quanType;
	}
}
