package com.sydefen.bean;

import java.io.Serializable;

/** One cloud recording to play: device gid, file name and hash, and the access token. */
public class BaseDevice implements Serializable {
	/**
	 * Serializable so it can travel in an Intent or Bundle; all four fields are plain strings.
	 */
	private String gid, fileName, fileHash, token;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileHash() {
		return fileHash;
	}

	public void setFileHash(String fileHash) {
		this.fileHash = fileHash;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
