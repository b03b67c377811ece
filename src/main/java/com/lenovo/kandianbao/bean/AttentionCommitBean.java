/*
 * Plain holder for a success flag and a result message; the getters and setters store values
 * without checks.
 */
package com.lenovo.kandianbao.bean;

/**
 * Answer to following or unfollowing a shop.
 */
public class AttentionCommitBean {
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
	public String getResult() {
		return result;
	}
}
