/*
 * Wraps one timeline1 string, stored and returned unchanged by its accessors.
 */
package com.lenovo.kandianbao.bean;

public class Timeline1_Bean {
	private String timeline1;

	public String getTimeline1() {
		return timeline1;
	}

	public void setTimeline1(String timeline1) {
		this.timeline1 = timeline1;
	}

	
}
