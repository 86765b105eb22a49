package com.cyranix.norvenor.mode;

/**
 * 卡券接口返回
 */
public class MyCardBean {
	private String code;
	private String message;
	private CardsBean data;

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

	public CardsBean getData() {
		return data;
	}

	public void setData(CardsBean data) {
		this.data = data;
	}
}
