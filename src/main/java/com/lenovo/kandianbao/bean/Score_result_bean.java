/*
 * Holds a success flag, read through isStatus, and a result string that this class stores but does
 * not expose.
 */
package com.lenovo.kandianbao.bean;

/**
 * Answer to saving a shop score.
 */
public class Score_result_bean {
	private boolean status;
	private String result;
	public void setStatus(boolean status) {
		this.status = status;
	}
	public boolean isStatus() {
		return status;
	}
	public void setResult(String result) {
		this.result = result;
	}
}
