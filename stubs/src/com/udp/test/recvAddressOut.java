// Stands for the native UDP helper's sender-address holder: filled by udp.UdpRecvfromTimeOut.
package com.udp.test;

public class recvAddressOut {
	String host;
	int port;

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
