// Stands for the native UDP socket helper: the same calls on java.net.DatagramSocket, with small ints as descriptors.
package com.udp.test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class udp {
	private static final Map<Integer, DatagramSocket> sockets = new HashMap<Integer, DatagramSocket>();
	private static int nextFd = 3;

	public void SockInit() {
	}

	public void SockExit() {
	}

	public int UdpOpen(int port) {
		try {
			DatagramSocket s = new DatagramSocket(port);
			synchronized (sockets) {
				sockets.put(nextFd, s);
				return nextFd++;
			}
		} catch (Exception e) {
			return -1;
		}
	}

	private static DatagramSocket socket(int fd) {
		synchronized (sockets) {
			return sockets.get(fd);
		}
	}

	public int UdpSendto(int fd, String ip, int port, byte[] buf, int len) {
		DatagramSocket s = socket(fd);
		if (s == null)
			return -1;
		try {
			s.send(new DatagramPacket(buf, len, InetAddress.getByName(ip), port));
			return len;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Takes a datagram from any sender; 0 on timeout, -1 on error. */
	public int UdpRecvfromTimeOut(int fd, String ip, int port, byte[] buf, int len, int timeoutMs, recvAddressOut from, int flag) {
		DatagramSocket s = socket(fd);
		if (s == null)
			return -1;
		try {
			s.setSoTimeout(timeoutMs);
			DatagramPacket p = new DatagramPacket(buf, len);
			s.receive(p);
			from.host = p.getAddress().getHostAddress();
			from.port = p.getPort();
			return p.getLength();
		} catch (SocketTimeoutException e) {
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public void UdpClose(int fd) {
		DatagramSocket s;
		synchronized (sockets) {
			s = sockets.remove(fd);
		}
		if (s != null)
			s.close();
	}
}
