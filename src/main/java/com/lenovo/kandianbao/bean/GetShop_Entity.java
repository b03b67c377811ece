/*
 * Holds a shop lookup result: a list of TreeElement nodes, the type TreeViewAdapter renders, plus
 * status, login and existence flags and result text.
 */
package com.lenovo.kandianbao.bean;

import java.util.List;

public class GetShop_Entity {

	private List<TreeElement> list;
	private boolean status;
	/**
	 * The getter for this flag is named isLogin and the setter setLogin, matching the field
	 * without its prefix.
	 */
	private boolean isLogin;
	private String result;
	private boolean isexist;
	/**
	 * The getter returns the stored list itself, so changes to it change this entity.
	 */
	public List<TreeElement> getList() {
		return list;
	}
	public void setList(List<TreeElement> list) {
		this.list = list;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public boolean isLogin() {
		return isLogin;
	}
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public boolean isIsexist() {
		return isexist;
	}
	public void setIsexist(boolean isexist) {
		this.isexist = isexist;
	}
	public GetShop_Entity() {
		super();
	}
	public GetShop_Entity(List<TreeElement> list, boolean status,boolean isLogin,
			String result, boolean isexist) {
		super();
		this.list = list;
		this.status = status;
		this.isLogin = isLogin;
		this.result = result;
		this.isexist = isexist;
	}
	@Override
	public String toString() {
		// The label printed here is Xundian_shop, not the class name, so log lines show that
		// label.
		return "Xundian_shop [list=" + list + ", status=" + status + ", isLogin=" + isLogin + ", result="
				+ result + ", isexist=" + isexist + "]";
	}
	
}
