/*
 * Wraps the investment-record response directly instead of extending AppBean. code is kept as a
 * String and data holds the page.
 */
package com.cyranix.norvenor.mode;

/**
 * 投资记录接口返回
 */
public class MyInvestmentRecordBean {
	private String code;
	private InvestmentRecordBean data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public InvestmentRecordBean getData() {
		return data;
	}

	public void setData(InvestmentRecordBean data) {
		this.data = data;
	}
}
