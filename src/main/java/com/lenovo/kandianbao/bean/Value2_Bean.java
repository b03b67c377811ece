/*
 * Holds one double; the setter unboxes a Double, so passing null throws NullPointerException.
 */
package com.lenovo.kandianbao.bean;

public class Value2_Bean {
	private double value2;

	public double getValue2() {
		return value2;
	}

	public void setValue2(Double value2) {
		this.value2 = value2;
	}
	
}
