/*
 * Five string fields stored as given through setters; shop_name is the one exposed by a getter.
 * Nothing here parses or validates the values.
 */
package com.lenovo.kandianbao.bean;

/**
 * One followed shop.
 */
public class AttentionSelect_Entity {
	private String id;
	private String user_id;
	private String shop_id;
	private String date;
	private String shop_name;
	public void setId(String id) {
		this.id = id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getShop_name() {
		return shop_name;
	}
}
