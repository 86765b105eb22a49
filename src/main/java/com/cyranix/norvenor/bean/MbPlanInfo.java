/*
 * Serializable record of one plan's details, holding repayment method as a code and as text,
 * borrowing use, amounts, rate, term, progress, audit and online flags, dates and id. Each field
 * has a plain setter and getter with no checks. toString prints every field, which is convenient
 * for logging a whole instance.
 */
package com.cyranix.norvenor.bean;

import java.io.Serializable;

public class MbPlanInfo implements Serializable {
	/**
	 * Serialized instances stay compatible only while this UID is unchanged. Changing it causes
	 * InvalidClassException when older data is read.
	 */
	private static final long serialVersionUID = 106475811058151318L;
	/**
	 * repaymentMethod and repaymentMethodStr are set separately, and nothing here keeps the code
	 * and its text consistent.
	 */
	private int repaymentMethod;
    private String borrowUseing;
    /**
     * haveAmount, startAmount and endAmount are doubles that default to 0.0 when a source never
     * sets them.
     */
    private double  haveAmount;
    /**
     * isAudit and isLine are int flags rather than booleans. Both default to 0.
     */
    private int  isAudit;
    /**
     * raisingEndDate, createTime, lineTime and repaytimeUp are kept as text, and no date parsing
     * or ordering check is made.
     */
    private String raisingEndDate;
    private int projectType;
    private String description;
    private String repaymentMethodStr;
    private double financingLimit;
    private String repaytimeUp;
    private double financingAmount;
    private double yearRevenue;
    private double startAmount;
    private String createTime;
    private String lineTime;
    /**
     * progress has no enforced range here, so a value above 100 is stored as given.
     */
    private double progress;
    private int isLine;
    private double endAmount;
    private int projectID;
	/**
	 * Setters store values as given, with no validation of ranges, signs or null strings.
	 */
	public void setRepaymentMethod(int repaymentMethod) {
		this.repaymentMethod = repaymentMethod;
	}
	public void setBorrowUseing(String borrowUseing) {
		this.borrowUseing = borrowUseing;
	}
	public void setHaveAmount(double haveAmount) {
		this.haveAmount = haveAmount;
	}
	public void setIsAudit(int isAudit) {
		this.isAudit = isAudit;
	}
	public void setRaisingEndDate(String raisingEndDate) {
		this.raisingEndDate = raisingEndDate;
	}
	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setRepaymentMethodStr(String repaymentMethodStr) {
		this.repaymentMethodStr = repaymentMethodStr;
	}
	public void setFinancingLimit(double financingLimit) {
		this.financingLimit = financingLimit;
	}
	public void setRepaytimeUp(String repaytimeUp) {
		this.repaytimeUp = repaytimeUp;
	}
	public void setFinancingAmount(double financingAmount) {
		this.financingAmount = financingAmount;
	}
	public void setYearRevenue(double yearRevenue) {
		this.yearRevenue = yearRevenue;
	}
	public void setStartAmount(double startAmount) {
		this.startAmount = startAmount;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setLineTime(String lineTime) {
		this.lineTime = lineTime;
	}
	public void setProgress(double progress) {
		this.progress = progress;
	}
	public void setIsLine(int isLine) {
		this.isLine = isLine;
	}
	public void setEndAmount(double endAmount) {
		this.endAmount = endAmount;
	}
	public void setProjectID(int projectID) {
		this.projectID = projectID;
	}
	public int getRepaymentMethod() {
		return repaymentMethod;
	}
	public String getBorrowUseing() {
		return borrowUseing;
	}
	public double getHaveAmount() {
		return haveAmount;
	}
	public int getIsAudit() {
		return isAudit;
	}
	public String getRaisingEndDate() {
		return raisingEndDate;
	}
	public int getProjectType() {
		return projectType;
	}
	public String getDescription() {
		return description;
	}
	public String getRepaymentMethodStr() {
		return repaymentMethodStr;
	}
	public double getFinancingLimit() {
		return financingLimit;
	}
	public String getRepaytimeUp() {
		return repaytimeUp;
	}
	public double getFinancingAmount() {
		return financingAmount;
	}
	public double getYearRevenue() {
		return yearRevenue;
	}
	public double getStartAmount() {
		return startAmount;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getLineTime() {
		return lineTime;
	}
	public double getProgress() {
		return progress;
	}
	public int getIsLine() {
		return isLine;
	}
	public double getEndAmount() {
		return endAmount;
	}
	public int getProjectID() {
		return projectID;
	}
	/**
	 * Lists all 19 fields in their declaration order. Null strings print as "null", and doubles
	 * use Double.toString, so 5000 prints "5000.0" while 10000000 prints "1.0E7".
	 */
	@Override
	public String toString() {
		return "MbPlanInfo [repaymentMethod=" + repaymentMethod
				+ ", borrowUseing=" + borrowUseing + ", haveAmount="
				+ haveAmount + ", isAudit=" + isAudit + ", raisingEndDate="
				+ raisingEndDate + ", projectType=" + projectType
				+ ", description=" + description + ", repaymentMethodStr="
				+ repaymentMethodStr + ", financingLimit=" + financingLimit
				+ ", repaytimeUp=" + repaytimeUp + ", financingAmount="
				+ financingAmount + ", yearRevenue=" + yearRevenue
				+ ", startAmount=" + startAmount + ", createTime=" + createTime
				+ ", lineTime=" + lineTime + ", progress=" + progress
				+ ", isLine=" + isLine + ", endAmount=" + endAmount
				+ ", projectID=" + projectID + "]";
	}
	
	
}
