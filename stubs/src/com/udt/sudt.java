// Stands for the native UDT transport (libudt wrapper): no UDT here, so every handle is 0 and the socket falls back to TCP.
package com.udt;

public class sudt {
	public static int startupAll(int flag) {
		return 0;
	}

	public static int cleanupAll(int flag) {
		return 0;
	}

	public int startup(int flag) {
		return 0;
	}

	public int cleanup(int flag) {
		return 0;
	}

	public int init(int mss) {
		return 0;
	}

	public int initUdp(int mss) {
		return 0;
	}

	public int connectUdt(int handle, String host, int port) {
		return -1;
	}

	public int bindUdt(int handle, String host, int port, int udpFd) {
		return -1;
	}

	public int udtRead(int handle, byte[] buf, int off, int len) {
		return -1;
	}

	public int udtWrite(int handle, byte[] buf, int off, int len) {
		return -1;
	}

	public int udtClose(int handle) {
		return 0;
	}
}
