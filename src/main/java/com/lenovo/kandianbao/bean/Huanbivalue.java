package com.lenovo.kandianbao.bean;

/**
 * One value of a series.
 */
public class Huanbivalue {
	/**
	 * Stays 0.0 when never set.
	 */
	private double value;
	public void setValue(double value) {
		this.value = value;
	}
	public double getValue() {
		return value;
	}
}
