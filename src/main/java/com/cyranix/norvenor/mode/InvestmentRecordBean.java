/*
 * Holds one page of investment records, the data of MyInvestmentRecordBean. Compare the requested
 * page with pageSize to see whether more pages exist.
 */
package com.cyranix.norvenor.mode;

import java.util.List;

/**
 * 投资记录一页；pageSize为总页数
 */
public class InvestmentRecordBean {
	private List<MyInvestmentBean> list;
	private int pageSize;

	public List<MyInvestmentBean> getList() {
		return list;
	}

	public void setList(List<MyInvestmentBean> list) {
		this.list = list;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
