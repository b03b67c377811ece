/*
 * Stores the login reply field by field: status and result, user and company details, a token, a
 * role name and the root list. Every value is kept exactly as set, with no parsing or checks.
 */
package com.lenovo.kandianbao.bean;

import java.util.List;

/**
 * The logged-in user as the login service returns it; root holds the permission codes.
 */
public class Login_Entity {
	private boolean status;
	private String result;
	private String id;
	private String card_no;
	private String com_name;
	/**
	 * company_id is a String, kept in the form the reply gives.
	 */
	private String company_id;
	private String username;
	private String realname;
	private String tel;
	private String token;
	/**
	 * rolename is plain text, and no role logic lives here.
	 */
	private String rolename;
	/**
	 * getRoot returns this same list, so a caller's changes are seen by every later reader; it is
	 * null until setRoot runs.
	 */
	private List<String> root;
	public void setStatus(boolean status) {
		this.status = status;
	}
	public boolean isStatus() {
		return status;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	public void setCom_name(String com_name) {
		this.com_name = com_name;
	}
	public String getCom_name() {
		return com_name;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	public String getCompany_id() {
		return company_id;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getRealname() {
		return realname;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel() {
		return tel;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setRolename(String rolename) {
		this.rolename = rolename;
	}
	public String getRolename() {
		return rolename;
	}
	public void setRoot(List<String> root) {
		this.root = root;
	}
	public List<String> getRoot() {
		return root;
	}
}
