/*
 * Wraps one timeline2 string, stored and returned unchanged by its accessors.
 */
package com.lenovo.kandianbao.bean;

public class Timeline2_Bean {
	private String timeline2;

	public String getTimeline2() {
		return timeline2;
	}

	public void setTimeline2(String timeline2) {
		this.timeline2 = timeline2;
	}
	
}
