package com.cyranix.norvenor.bean;

import java.util.List;

/**
 * 接口返回列表：{"code":"200","message":"..","data":[..]}
 */
public class AppListBean<T> {
	private String code;
	private String message;
	private List<T> data;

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

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
