/*
 * Generic response wrapper: a string code, a message and a data field of any type T, each with a
 * getter and setter.
 */
package com.cyranix.norvenor.bean;

/**
 * 接口返回：{"code":"200","message":"..","data":{..}}
 */
public class AppBean<T> {
	private String code;
	private String message;
	private T data;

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

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
