package com.lenovo.kandianbao.bean;

/**
 * Answer to reporting the push tag history.
 */
public class HistoryCommitBean {
	private boolean status;
	/**
	 * result has no getter, so callers read only status.
	 */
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
