/*
 * Pairs a success flag with a list of AttentionSelect_Entity; getmList returns the stored list,
 * which is null until setmList is called.
 */
package com.lenovo.kandianbao.bean;

import java.util.List;

/**
 * The followed shops.
 */
public class AttentionSelectBean {
	private boolean status;
	private List<AttentionSelect_Entity> mList;
	public void setStatus(boolean status) {
		this.status = status;
	}
	public boolean isStatus() {
		return status;
	}
	public void setmList(List<AttentionSelect_Entity> mList) {
		this.mList = mList;
	}
	public List<AttentionSelect_Entity> getmList() {
		return mList;
	}
}
