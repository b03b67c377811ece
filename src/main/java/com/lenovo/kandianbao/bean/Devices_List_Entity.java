/*
 * Pairs a status flag with a list of Device_Item_Entity records. Its toString embeds each device's
 * own toString through the list.
 */
package com.lenovo.kandianbao.bean;

import java.util.List;

public class Devices_List_Entity {

	private boolean status;
	/**
	 * With the empty constructor the list stays null until setList is called.
	 */
	private List<Device_Item_Entity> list;
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public List<Device_Item_Entity> getList() {
		return list;
	}
	public void setList(List<Device_Item_Entity> list) {
		this.list = list;
	}
	public Devices_List_Entity() {
		super();
	}
	public Devices_List_Entity(boolean status, List<Device_Item_Entity> list) {
		super();
		this.status = status;
		this.list = list;
	}
	@Override
	public String toString() {
		// A null list prints as "null".
		return "Devices_List_Entity [status=" + status + ", list=" + list + "]";
	}
	
	
	
}
