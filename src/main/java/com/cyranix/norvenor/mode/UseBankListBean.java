/*
 * Pairs a bank name with a local drawable id for display. Unlike BankListBean, it has no bank
 * code.
 */
package com.cyranix.norvenor.mode;

/**
 * 可使用的银行卡
 */
public class UseBankListBean {
	private int bankIcon;
	private String bankName;

	public int getBankIcon() {
		return bankIcon;
	}

	public void setBankIcon(int bankIcon) {
		this.bankIcon = bankIcon;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
