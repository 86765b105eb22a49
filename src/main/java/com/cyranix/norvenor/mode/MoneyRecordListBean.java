/*
 * Holds one money-record row within a MyMoneyRecordBean page, with plain getters and setters. Only
 * direction has a stated meaning; the codes in type are not interpreted here.
 */
package com.cyranix.norvenor.mode;

/**
 * 一条资金记录；direction为1时是收入
 */
public class MoneyRecordListBean {
	private int type;
	private String createTime;
	private int direction;
	private double money;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
