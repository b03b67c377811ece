/*
 * Holds one cloud file's name, hash, size, MIME type and put time, each stored exactly as set.
 * Getters exist only for the name and the hash.
 */
package com.lenovo.kandianbao.bean;

/**
 * One cloud recording file.
 */
public class Cloud_Entity {
	private String file_name;
	private String hash;
	private int file_size;
	private String mime_type;
	private int put_time;
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public String getFile_name() {
		return file_name;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	public String getHash() {
		return hash;
	}
	public void setFile_size(int file_size) {
		this.file_size = file_size;
	}
	public void setMime_type(String mime_type) {
		this.mime_type = mime_type;
	}
	public void setPut_time(int put_time) {
		this.put_time = put_time;
	}
}
