/*
 * Groups a status flag with three lists, of HuanbiTimeline, Huanbivalue and Shops_info_entity
 * elements. The constructor and setters keep the passed list references, and nothing checks the
 * list sizes against each other.
 */
package com.lenovo.kandianbao.bean;

import java.util.List;

public class ShopInfo_entity {

	private boolean status;
	private List<HuanbiTimeline> timeline ;
	private List<Huanbivalue>  value;
	private List<Shops_info_entity> list;
	public List<HuanbiTimeline> getTimeline() {
		return timeline;
	}
	public void setTimeline(List<HuanbiTimeline> timeline) {
		this.timeline = timeline;
	}
	public List<Huanbivalue> getValue() {
		return value;
	}
	public void setValue(List<Huanbivalue> value) {
		this.value = value;
	}
	public ShopInfo_entity(boolean status, List<HuanbiTimeline> timeline,
			List<Huanbivalue> value, List<Shops_info_entity> list) {
		super();
		this.status = status;
		this.timeline = timeline;
		this.value = value;
		this.list = list;
	}
	/**
	 * Relies on each element's own toString. HuanbiTimeline does not override it, so its entries
	 * print as class name and hash code rather than their TimeLine text.
	 */
	@Override
	public String toString() {
		return "ShopInfo_entity [status=" + status + ", timeline=" + timeline
				+ ", value=" + value + ", list=" + list + "]";
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public List<Shops_info_entity> getList() {
		return list;
	}
	public void setList(List<Shops_info_entity> list) {
		this.list = list;
	}
	
	
	public ShopInfo_entity() {
		super();
	}
	
}
