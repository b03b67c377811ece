/*
 * Keeps one lazily created, process-wide holder for a list of score items, so one screen can set
 * the list and another can read it; it is null until setList runs.
 */
package com.lenovo.kandianbao.singleton;

import com.lenovo.kandianbao.bean.Score_Item_List;

import java.util.List;

public class Score_Item_Singleton {
	private static Score_Item_Singleton info;
	List<Score_Item_List> list;
	
	private Score_Item_Singleton() {}
	
	public synchronized static Score_Item_Singleton getInfo() {
		if (info == null) {
			info = new Score_Item_Singleton();
		}
		return info;
	}
	
	public List<Score_Item_List> getList() {
		return list;
	}
	
	public void setList(List<Score_Item_List> list) {
		this.list = list;
	}
	
}
