/*
 * Holds one friend's user id, account and display name; the fields are package-visible, and only
 * the name can change after construction.
 */
package com.dorberio.adapter;

public class Friend {
	String fuserid;
	String faccount;
	String fname;
	
	public Friend() {
	}
	
	public Friend(String fuserid, String faccount, String fname) {
		 this.fuserid = fuserid;
		 this.faccount = faccount;
		 this.fname = fname;
	}
	 
	public String fuserid() {
		return fuserid;
	}
	
	public String faccount() {
		return faccount;
	}
	
	public String fname() {
		return fname;
	}
	
	public void setName(String name) {
		fname = name;
	}
}
