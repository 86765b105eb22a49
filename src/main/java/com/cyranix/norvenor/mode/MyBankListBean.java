/*
 * Holds bank-card data parsed from a response: one list of supported banks and one list of the
 * user's frequently used banks, with plain getters, setters and a toString.
 */
package com.cyranix.norvenor.mode;

import java.util.List;

/**
 * @title 用于解析银行卡相关信息的实体类
 */
public class MyBankListBean {
	/**
	 * 支持的银行列表
	 */
	private List<BankListBean> forSupportList;
	/**
	 * 常用的银行列表
	 */
	private List<UseBankListBean> usuallyList;
	public List<BankListBean> getForSupportList() {
		return forSupportList;
	}
	public void setForSupportList(List<BankListBean> forSupportList) {
		this.forSupportList = forSupportList;
	}
	public List<UseBankListBean> getUsuallyList() {
		return usuallyList;
	}
	public void setUsuallyList(List<UseBankListBean> usuallyList) {
		this.usuallyList = usuallyList;
	}
	
	@Override
	public String toString() {
		// Each list is printed through its own toString, and a null list prints as "null".
		return "MyBankListBean [forSupportList=" + forSupportList
				+ ", usuallyList=" + usuallyList + "]";
	}
}
