/*
 * Pairs a boolean status with a list of Score_Item_List elements. The list reference is stored as
 * given, so later changes the caller makes to that list show through getList.
 */
package com.lenovo.kandianbao.bean;

import java.util.List;

public class Score_List {
	private boolean status;
	private List<Score_Item_List> list;
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public List<Score_Item_List> getList() {
		return list;
	}
	public void setList(List<Score_Item_List> list) {
		this.list = list;
	}
	
	
	
	public Score_List() {
		super();
	}
	@Override
	public String toString() {
		return "Score_List [status=" + status + ", list=" + list + "]";
	}
	public Score_List(boolean status, List<Score_Item_List> list) {
		super();
		this.status = status;
		this.list = list;
	}
	
}
