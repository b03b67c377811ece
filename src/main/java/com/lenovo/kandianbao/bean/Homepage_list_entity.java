/*
 * One ranking page: a success flag, the item list, paging counts and three totals, all stored as
 * set with no checks.
 */
package com.lenovo.kandianbao.bean;

import java.util.List;

/**
 * One page of the shop ranking with its totals.
 */
public class Homepage_list_entity {
	private boolean status;
	private List<Homepage_item_entity> list;
	/**
	 * The paging counts have setters only.
	 */
	private int pageSize;
	private int pageCount;
	/**
	 * total1 and total2 are ints while total3 is a double, so only total3 can carry a fraction.
	 */
	private int total1;
	private int total2;
	private double total3;
	public void setStatus(boolean status) {
		this.status = status;
	}
	public void setList(List<Homepage_item_entity> list) {
		this.list = list;
	}
	public List<Homepage_item_entity> getList() {
		return list;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public void setTotal1(int total1) {
		this.total1 = total1;
	}
	public int getTotal1() {
		return total1;
	}
	public void setTotal2(int total2) {
		this.total2 = total2;
	}
	public int getTotal2() {
		return total2;
	}
	public void setTotal3(double total3) {
		this.total3 = total3;
	}
	public double getTotal3() {
		return total3;
	}
}
