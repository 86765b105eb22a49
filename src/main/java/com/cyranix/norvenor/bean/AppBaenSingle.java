/*
 * Response wrapper whose data is a DataEntity holding a typed list, so code, message and the
 * list's items are all read through AppBean's accessors.
 */
package com.cyranix.norvenor.bean;

import java.util.List;

/**
 * 接口返回分页列表：{"code":"200","message":"..","data":{"total":n,"list":[..]}}
 */
public class AppBaenSingle<T> extends AppBean<AppBaenSingle.DataEntity<T>> {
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
