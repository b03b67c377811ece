/*
 * Holds the raw name and SSID bytes of a Wi-Fi entry, and its level.
 */
package com.sydefen.comm;

public class WifiInfo {
	public byte[] name;
	public byte[] ssid;
	public int level;
}
