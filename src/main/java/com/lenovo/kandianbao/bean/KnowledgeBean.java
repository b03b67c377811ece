/*
 * Holds a success flag, paging values as strings, and a list of Knowledge_entity.
 */
package com.lenovo.kandianbao.bean;

import java.util.List;

/**
 * One page of knowledge articles.
 */
public class KnowledgeBean {
	private boolean status;
	/**
	 * page and pageSize are strings, so callers parse them, e.g. Integer.parseInt("2"), before
	 * doing arithmetic.
	 */
	private String page;
	private String pageSize;
	private String pageCount;
	private List<Knowledge_entity> mList;
	public void setStatus(boolean status) {
		this.status = status;
	}
	/**
	 * Named getStatus rather than isStatus, as it is in the sibling beans.
	 */
	public boolean getStatus() {
		return status;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getPage() {
		return page;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
	public void setmList(List<Knowledge_entity> mList) {
		this.mList = mList;
	}
	public List<Knowledge_entity> getmList() {
		return mList;
	}
}
