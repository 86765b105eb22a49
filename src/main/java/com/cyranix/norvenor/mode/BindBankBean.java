package com.cyranix.norvenor.mode;

import java.util.List;

/**
 * 银行列表接口返回
 */
public class BindBankBean {
	private String code;
	private String message;
	private List<BankListBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<BankListBean> getData() {
		return data;
	}

	public void setData(List<BankListBean> data) {
		this.data = data;
	}
}
