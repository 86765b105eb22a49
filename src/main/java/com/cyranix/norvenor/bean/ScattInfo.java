/*
 * Plain holder for a plan summary: amount text, yearly rate, name, progress, description, id and
 * financing limit, each with a getter and setter. It is not Serializable, and the setters store
 * values without checks.
 */
package com.cyranix.norvenor.bean;

public class ScattInfo {
 /**
  * The amount arrives as ready-formatted text, unlike yearRevenue and financingLimit, which are
  * doubles and need formatting before display.
  */
 private String financingAmountStr;
 private double yearRevenue;
 private String pname;
 /**
  * progress has no enforced range, and it reads 0.0 when never set.
  */
 private double progress;
 private String description;
 private int projectID;
 private double financingLimit;
public String getFinancingAmountStr() {
	return financingAmountStr;
}
public void setFinancingAmountStr(String financingAmountStr) {
	this.financingAmountStr = financingAmountStr;
}
public void setYearRevenue(double yearRevenue) {
	this.yearRevenue = yearRevenue;
}
public String getPname() {
	return pname;
}
public void setPname(String pname) {
	this.pname = pname;
}
public void setProgress(double progress) {
	this.progress = progress;
}
public void setDescription(String description) {
	this.description = description;
}
public void setProjectID(int projectID) {
	this.projectID = projectID;
}
public void setFinancingLimit(double financingLimit) {
	this.financingLimit = financingLimit;
}
public double getYearRevenue() {
	return yearRevenue;
}
public double getProgress() {
	return progress;
}
public String getDescription() {
	return description;
}
public int getProjectID() {
	return projectID;
}
public double getFinancingLimit() {
	return financingLimit;
}
 
 
}
