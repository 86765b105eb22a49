/*
 * Plain data holder for one investment record: project id and name, amount invested, annual yield,
 * subscription time, and interest already received and still due. Each field has a plain getter
 * and setter, with no checks or derived values.
 */
package com.cyranix.norvenor.mode;

/**
 * 用于解析我的投资相关信息的实体类
 * 
 */
public class MyInvestmentBean {
	/**
	 * 项目ID
	 */
	private int projectID;
	/**
	 * 项目名称
	 */
	private String projectName;
	/**
	 * 投资金额
	 */
	private double tenderMoney;
	/**
	 * 年化收益
	 */
	private double yield;
	/**
	 * 认购日期
	 */
	private String createTime;
	/**
	 * 已收利息
	 */
	private double investPaid;
	/**
	 * 待收利息
	 */
	private double investUnpaid;
	
	public int getProjectID() {
		return projectID;
	}
	public void setProjectID(int projectID) {
		this.projectID = projectID;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	/**
	 * Money and interest are held as double, so amounts such as 0.1 are not stored exactly.
	 */
	public double getTenderMoney() {
		return tenderMoney;
	}
	public void setTenderMoney(double tenderMoney) {
		this.tenderMoney = tenderMoney;
	}
	public double getYield() {
		return yield;
	}
	public void setYield(double yield) {
		this.yield = yield;
	}
	/**
	 * The subscription time is kept as the String it was given; nothing here parses it.
	 */
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public double getInvestPaid() {
		return investPaid;
	}
	public void setInvestPaid(double investPaid) {
		this.investPaid = investPaid;
	}
	public double getInvestUnpaid() {
		return investUnpaid;
	}
	public void setInvestUnpaid(double investUnpaid) {
		this.investUnpaid = investUnpaid;
	}
	@Override
	public String toString() {
		// Doubles print in Java's default form, so an amount of 1000 shows as 1000.0.
		return "MyInvestmentBean [projectID=" + projectID + ", projectName="
				+ projectName + ", tenderMoney=" + tenderMoney + ", yield="
				+ yield + ", createTime=" + createTime + ", investPaid="
				+ investPaid + ", investUnpaid=" + investUnpaid + "]";
	}
}
