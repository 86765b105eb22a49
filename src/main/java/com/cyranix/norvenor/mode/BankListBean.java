/*
 * Holds one bank the user can bind: the server supplies code, name and metadata id, and the app
 * fills in a drawable id. BindBankBean carries a list of these as its data.
 */
package com.cyranix.norvenor.mode;

/**
 * 可绑定的银行；bankIcon为本地的银行图标资源id，不来自服务器
 */
public class BankListBean {
	private String bankCode;
	private String bankName;
	private int metadataID;
	private int bankIcon;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public int getMetadataID() {
		return metadataID;
	}

	public void setMetadataID(int metadataID) {
		this.metadataID = metadataID;
	}

	public int getBankIcon() {
		return bankIcon;
	}

	public void setBankIcon(int bankIcon) {
		this.bankIcon = bankIcon;
	}
}
