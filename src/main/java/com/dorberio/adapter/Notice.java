/*
 * Holds an int id, an Android Notification and a text string, set once by the constructor and read
 * through accessors; fields are package-visible.
 */
package com.dorberio.adapter;

import android.app.Notification;

public class Notice {
	int notiId;
	Notification notification;
	String text;
	public Notice(int notiId, Notification notification, String text) {
		super();
		this.notiId = notiId;
		this.notification = notification;
		this.text = text;
	}
	public int notiId() {
		return this.notiId;
	}
	public Notification notification() {
		return this.notification;
	}
	public String text() {
		return this.text;
	}
	
}
