package com.cyranix.norvenor.mode;

/**
 * 版本接口返回
 */
public class VersionBean {
	private String code;
	private String message;
	private NewVersionBean data;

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

	public NewVersionBean getData() {
		return data;
	}

	public void setData(NewVersionBean data) {
		this.data = data;
	}
}
