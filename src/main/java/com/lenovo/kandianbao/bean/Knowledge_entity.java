/*
 * String fields for one article, set one by one and returned unchanged; id and auther_id have
 * setters only.
 */
package com.lenovo.kandianbao.bean;

/**
 * One knowledge article; publish_time is in epoch seconds.
 */
public class Knowledge_entity {
	private String id;
	private String title;
	private String description;
	private String weixin_link;
	private String auther_id;
	/**
	 * Seconds kept as text: Long.parseLong followed by multiplying by 1000 gives the milliseconds
	 * that java.util.Date expects, e.g. "60" becomes 60000.
	 */
	private String publish_time;
	private String operator_name;
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setWeixin_link(String weixin_link) {
		this.weixin_link = weixin_link;
	}
	public String getWeixin_link() {
		return weixin_link;
	}
	public void setAuther_id(String auther_id) {
		this.auther_id = auther_id;
	}
	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
	public String getPublish_time() {
		return publish_time;
	}
	public void setOperator_name(String operator_name) {
		this.operator_name = operator_name;
	}
	public String getOperator_name() {
		return operator_name;
	}
}
