/*
 * Plain holder for one plan entry: amounts, yearly rate, code, name, progress, id, financing limit
 * and status, each with a getter and setter. It does not implement Serializable, and the setters
 * store values without checks.
 */
package com.cyranix.norvenor.bean;

public class IndexMbplan {
	    /**
	     * Amounts and the rate are doubles. Fields that are never set read as 0.0, or 0 for the
	     * ints.
	     */
	    private double financingAmount;
	    private double yearRevenue;
	    private double haveAmount;
	   
		/**
		 * The String fields stay null until set, so callers that concatenate or display them may
		 * show "null".
		 */
		private String pcode;
	    private String pname;
	    private double progress;
	    private int projectID;
	    private double financingLimit;
	    /**
	     * projectStatus is a bare int code and defaults to 0. Its meaning is not defined in this
	     * class.
	     */
	    private int projectStatus;
	    
	    public int getProjectStatus() {
			return projectStatus;
		}
		public void setProjectStatus(int projectStatus) {
			this.projectStatus = projectStatus;
		}
		public void setFinancingAmount(double financingAmount) {
			this.financingAmount = financingAmount;
		}
		public void setYearRevenue(double yearRevenue) {
			this.yearRevenue = yearRevenue;
		}
		public void setHaveAmount(double haveAmount) {
			this.haveAmount = haveAmount;
		}
		public void setPcode(String pcode) {
			this.pcode = pcode;
		}
		public void setPname(String pname) {
			this.pname = pname;
		}
		public void setProgress(double progress) {
			this.progress = progress;
		}
		public void setProjectID(int projectID) {
			this.projectID = projectID;
		}
		public void setFinancingLimit(double financingLimit) {
			this.financingLimit = financingLimit;
		}
		public double getFinancingAmount() {
			return financingAmount;
		}
		public double getYearRevenue() {
			return yearRevenue;
		}
		public double getHaveAmount() {
			return haveAmount;
		}
		public String getPcode() {
			return pcode;
		}
		public String getPname() {
			return pname;
		}
		public double getProgress() {
			return progress;
		}
		public int getProjectID() {
			return projectID;
		}
		public double getFinancingLimit() {
			return financingLimit;
		}
		
	    

	    
	    
}
