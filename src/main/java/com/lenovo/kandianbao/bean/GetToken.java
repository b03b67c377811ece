package com.lenovo.kandianbao.bean;

/**
 * A device token for the camera player.
 */
public class GetToken {
	/**
	 * status has no getter, so only result can be read.
	 */
	private boolean status;
	private String result;
	public void setStatus(boolean status) {
		this.status = status;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}
}
