/*
 * Wraps one TimeLine string behind a getter and setter.
 */
package com.lenovo.kandianbao.bean;

public class HuanbiTimeline {
	private String TimeLine;

	public String getTimeLine() {
		return TimeLine;
	}

	public void setTimeLine(String timeLine) {
		TimeLine = timeLine;
	}
	
	
}
