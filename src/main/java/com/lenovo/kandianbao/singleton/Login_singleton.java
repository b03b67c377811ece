/*
 * Holds one process-wide instance that carries the logged-in user's entity, the shop tags, a tag
 * name and a BaseActivity reference between screens. Callers reach it through getInfo and read
 * back whatever was last set, which is null until the matching setter runs.
 */
package com.lenovo.kandianbao.singleton;

import com.lenovo.kandianbao.BaseActivity;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.bean.ShopTags_entity;

public class Login_singleton {
	private static Login_singleton info;
	Login_Entity entity;
	private ShopTags_entity tags;
	private BaseActivity baseContext;
	private String tagName;
	
	private Login_singleton() {}
	
	/**
	 * Synchronized so that two threads cannot both see null and create separate instances.
	 */
	public synchronized static Login_singleton getInfo() {
		if (info == null) {
			info = new Login_singleton();
		}
		return info;
	}
	
	public Login_Entity getEntity() { return entity; }
	
	public void setEntity(Login_Entity entity) { this.entity = entity; }
	
	public ShopTags_entity getTags() { return tags; }
	
	public void setTags(ShopTags_entity tags) { this.tags = tags; }
	
	public BaseActivity getBaseContext() { return baseContext; }
	
	public void setBaseContext(BaseActivity baseContext) {
		this.baseContext = baseContext;
	}
	
	public void setTagName(String tagName) { this.tagName = tagName; }
	
	public String getTagName() { return tagName; }
}
