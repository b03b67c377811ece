/*
 * Item id, score and weight are kept as strings with getters and setters; nothing here parses or
 * checks them.
 */
package com.lenovo.kandianbao.bean;

/**
 * The score picked for one rule.
 */
public class PFitem {
	private String itemid;
	private String score;
	private String weight;
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public String getItemid() {
		return itemid;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return score;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getWeight() {
		return weight;
	}
}
