/*
 * Serializable holder for a purchase confirmation: financing amount, yearly rate, starting amount
 * and available money text, with plain setters and getters.
 */
package com.cyranix.norvenor.bean;

import java.io.Serializable;

public class SureBuy implements Serializable {

	private static final long serialVersionUID = 7745119496718070524L;
	private double financingAmount;
    private double  yearRevenue;
    private double startAmount;
    /**
     * Available money is kept as display text, while the other three amounts are doubles that
     * default to 0.0 when unset.
     */
    private String availableMoneyStr;
	public void setFinancingAmount(double financingAmount) {
		this.financingAmount = financingAmount;
	}
	public void setYearRevenue(double yearRevenue) {
		this.yearRevenue = yearRevenue;
	}
	public void setStartAmount(double startAmount) {
		this.startAmount = startAmount;
	}
	public void setAvailableMoneyStr(String availableMoneyStr) {
		this.availableMoneyStr = availableMoneyStr;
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
	public String getAvailableMoneyStr() {
		return availableMoneyStr;
	}
	
}
