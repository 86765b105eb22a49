/*
 * The outer type only namespaces ListEntity, which carries one loan project's ID, name, progress,
 * financing limit, annual yield, amount text and status, both as a number and as text.
 */
package com.cyranix.norvenor.bean;

/**
 * 散标列表
 */
public class IndexScattplan {

	/**
	 * 一个散标
	 */
	public static class ListEntity {
		private int projectID;
		private String pname;
		private double progress;
		/**
		 * Financing limit and annual yield are doubles, while the amount below arrives as text.
		 */
		private double financingLimit;
		private double yearRevenue;
		/** 借款金额，服务器给出的文字 */
		private String financingAmount;
		/** 1、2：即将上线 */
		private int projectStatus;
		/**
		 * Status text delivered alongside the numeric projectStatus code.
		 */
		private String projectStatusStr;

		public int getProjectID() {
			return projectID;
		}

		public void setProjectID(int projectID) {
			this.projectID = projectID;
		}

		public String getPname() {
			return pname;
		}

		public void setPname(String pname) {
			this.pname = pname;
		}

		public double getProgress() {
			return progress;
		}

		public void setProgress(double progress) {
			this.progress = progress;
		}

		public double getFinancingLimit() {
			return financingLimit;
		}

		public void setFinancingLimit(double financingLimit) {
			this.financingLimit = financingLimit;
		}

		public double getYearRevenue() {
			return yearRevenue;
		}

		public void setYearRevenue(double yearRevenue) {
			this.yearRevenue = yearRevenue;
		}

		public String getFinancingAmount() {
			return financingAmount;
		}

		public void setFinancingAmount(String financingAmount) {
			this.financingAmount = financingAmount;
		}

		public int getProjectStatus() {
			return projectStatus;
		}

		public void setProjectStatus(int projectStatus) {
			this.projectStatus = projectStatus;
		}

		public String getProjectStatusStr() {
			return projectStatusStr;
		}

		public void setProjectStatusStr(String projectStatusStr) {
			this.projectStatusStr = projectStatusStr;
		}
	}
}
