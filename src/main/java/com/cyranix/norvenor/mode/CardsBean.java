/*
 * Holds one page of coupons, the data of a MyCardBean response. list stays null if the JSON omits
 * it.
 */
package com.cyranix.norvenor.mode;

import java.util.List;

/**
 * 卡券一页；pageSize为总页数
 */
public class CardsBean {
	private List<CardListBean> list;
	private int pageSize;

	public List<CardListBean> getList() {
		return list;
	}

	public void setList(List<CardListBean> list) {
		this.list = list;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
