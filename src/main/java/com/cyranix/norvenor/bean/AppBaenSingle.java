package com.cyranix.norvenor.bean;

import java.util.List;

/**
 * 接口返回分页列表：{"code":"200","message":"..","data":{"total":n,"list":[..]}}
 */
public class AppBaenSingle<T> {
	private String code;
	private String message;
	private DataEntity<T> data;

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

	public DataEntity<T> getData() {
		return data;
	}

	public void setData(DataEntity<T> data) {
		this.data = data;
	}

	/**
	 * 分页数据：{"total":n,"list":[..]}
	 */
	public static class DataEntity<T> {
		private List<T> list;

		public List<T> getList() {
			return list;
		}

		public void setList(List<T> list) {
			this.list = list;
		}
	}
}
