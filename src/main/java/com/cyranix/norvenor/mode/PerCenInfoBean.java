/*
 * Plain data holder for a user's personal-center details: bank id, bank account, phone, name,
 * available balance, total interest received and the maximum amount that can be withdrawn. Each
 * field has a plain getter and setter, with no checks.
 */
package com.cyranix.norvenor.mode;

public class PerCenInfoBean {
	/**
	 * 用户银行ID
	 */
	private int userBk;
	/**
	 * 用户银行账户
	 */
	private String depositAccountid;
	/**
	 * 用户电话
	 */
	private String phone;
	/**
	 * 用户名字
	 */
	private String userName;
	/**
	 * 可用金额
	 */
	private double availableMoney;
	/**
	 * 累积已收利息
	 */
	private double acceptCountInterest;
	/**
	 * 可提现金额
	 */
	private double withdrawmax;
	
	/**
	 * The bank id is an int, so an absent value reads as 0 rather than null.
	 */
	public int getUserBk() {
		return userBk;
	}
	public void setUserBk(int userBk) {
		this.userBk = userBk;
	}
	public String getDepositAccountid() {
		return depositAccountid;
	}
	public void setDepositAccountid(String depositAccountid) {
		this.depositAccountid = depositAccountid;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Balance fields are double, so amounts such as 0.1 are not stored exactly.
	 */
	public double getAvailableMoney() {
		return availableMoney;
	}
	public void setAvailableMoney(double availableMoney) {
		this.availableMoney = availableMoney;
	}
	public double getAcceptCountInterest() {
		return acceptCountInterest;
	}
	public void setAcceptCountInterest(double acceptCountInterest) {
		this.acceptCountInterest = acceptCountInterest;
	}
	/**
	 * The maximum amount that can be withdrawn is stored as given; nothing here compares it with
	 * availableMoney.
	 */
	public double getWithdrawmax() {
		return withdrawmax;
	}
	public void setWithdrawmax(double withdrawmax) {
		this.withdrawmax = withdrawmax;
	}
	@Override
	public String toString() {
		// The result contains the phone, account id and name exactly as stored, so logging it
		// writes them out.
		return "PerCenInfoBean [userBk=" + userBk + ", depositAccountid="
				+ depositAccountid + ", phone=" + phone + ", userName="
				+ userName + ", availableMoney=" + availableMoney
				+ ", acceptCountInterest=" + acceptCountInterest
				+ ", withdrawmax=" + withdrawmax + "]";
	}
}
