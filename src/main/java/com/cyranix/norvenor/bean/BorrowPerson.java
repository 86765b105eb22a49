/*
 * Holds a borrower's identity number, name, raising end date, loan cycle, collateral and loan use,
 * all as strings with plain getters and setters. It implements Serializable, so instances can be
 * written and read through Java serialization.
 */
package com.cyranix.norvenor.bean;

import java.io.Serializable;

public class BorrowPerson implements Serializable{

	/**
	 * A fixed UID keeps serialized instances readable while it stays unchanged. Changing it makes
	 * older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 4334568623173314734L;
	private String identityNo;
	private String name;
	/**
	 * Dates are kept as ready-made text, and no parsing or validation happens here.
	 */
	private String raisingEndDateStr;
	private String  loanCycleDate;
	private String  collateral;
	private String  useOfLoan;
	   
	
	
	public String getIdentityNo() {
		return identityNo;
	}
	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRaisingEndDateStr(String raisingEndDateStr) {
		this.raisingEndDateStr = raisingEndDateStr;
	}
	public void setLoanCycleDate(String loanCycleDate) {
		this.loanCycleDate = loanCycleDate;
	}
	public void setCollateral(String collateral) {
		this.collateral = collateral;
	}
	public void setUseOfLoan(String useOfLoan) {
		this.useOfLoan = useOfLoan;
	}
	public String getName() {
		return name;
	}
	public String getRaisingEndDateStr() {
		return raisingEndDateStr;
	}
	public String getLoanCycleDate() {
		return loanCycleDate;
	}
	public String getCollateral() {
		return collateral;
	}
	public String getUseOfLoan() {
		return useOfLoan;
	}
	
	   
}
