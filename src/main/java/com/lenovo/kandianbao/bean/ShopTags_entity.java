/*
 * Holds a boolean status and a list of tag strings, set and read only through plain setters and
 * getters.
 */
package com.lenovo.kandianbao.bean;

import java.util.List;

/**
 * The push tags of the user's shops.
 */
public class ShopTags_entity {
	private boolean status;
	private List<String> tags;
	public void setStatus(boolean status) {
		this.status = status;
	}
	public boolean isStatus() {
		return status;
	}
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	public List<String> getTags() {
		return tags;
	}
}
