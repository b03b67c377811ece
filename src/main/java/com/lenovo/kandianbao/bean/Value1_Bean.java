/*
 * Holds one double; the setter unboxes a Double, so passing null throws NullPointerException.
 */
package com.lenovo.kandianbao.bean;

public class Value1_Bean {

	private double value1;

	public double getValue1() {
		return value1;
	}

	public void setValue1(Double value1) {
		this.value1 = value1;
	}
	
}
