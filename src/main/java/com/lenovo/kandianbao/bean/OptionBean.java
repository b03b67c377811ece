/*
 * status is an int here, unlike the boolean flags in the sibling beans, so any value other than 1
 * means not accepted.
 */
package com.lenovo.kandianbao.bean;

/**
 * Answer to sending feedback; status 1 means accepted.
 */
public class OptionBean {
	private int status;
	private String message;
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
}
