package com.cyranix.norvenor.mode;

/**
 * 资金记录接口返回
 */
public class MoneyRecordBean {
	private String code;
	private String message;
	private MyMoneyRecordBean data;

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

	public MyMoneyRecordBean getData() {
		return data;
	}

	public void setData(MyMoneyRecordBean data) {
		this.data = data;
	}
}
