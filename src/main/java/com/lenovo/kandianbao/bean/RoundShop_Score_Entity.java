/*
 * Holds a success flag, int paging values and a list of RoundShop_Score_Item_Entity. Only the list
 * has a getter; it is returned as stored and is null until setList runs.
 */
package com.lenovo.kandianbao.bean;

import java.util.List;

/**
 * One page of shops' patrol scores.
 */
public class RoundShop_Score_Entity {
	private boolean status;
	private int page;
	private int pageSize;
	private int pageCount;
	private List<RoundShop_Score_Item_Entity> list;
	public void setStatus(boolean status) {
		this.status = status;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public void setList(List<RoundShop_Score_Item_Entity> list) {
		this.list = list;
	}
	public List<RoundShop_Score_Item_Entity> getList() {
		return list;
	}
}
