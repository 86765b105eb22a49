/*
 * Holds one page of money records, the data of a MoneyRecordBean response. list stays null if the
 * JSON lacks it, so check it before iterating.
 */
package com.cyranix.norvenor.mode;

import java.util.List;

/**
 * 资金记录一页；pageSize为总页数
 */
public class MyMoneyRecordBean {
	private List<MoneyRecordListBean> list;
	private int pageSize;

	public List<MoneyRecordListBean> getList() {
		return list;
	}

	public void setList(List<MoneyRecordListBean> list) {
		this.list = list;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
