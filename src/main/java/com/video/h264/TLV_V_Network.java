/*
 * Converts a 132-byte little-endian network record: device id, six fixed-width text fields, four
 * ports, a 6-byte MAC, bitrate and IP mode. serialize and deserialize walk the same order, so a
 * field added to one must be added to the other at the same place to keep 132.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_Network {
	public int deviceId;
	public byte[] hostIP = new byte[16];
	public byte[] hostName = new byte[32];
	public byte[] gateway = new byte[16];
	public byte[] dnsServer = new byte[16];
	public byte[] dnsServer2 = new byte[16];
	public byte[] subnetMask = new byte[16];
	public short tcpPort, udpPort, httpPort, mobilePort;
	public byte[] mac = new byte[6];
	public byte bitrate, IPMode;

	public static int GetStructSize() {
		return 132;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(132).order(ByteOrder.LITTLE_ENDIAN);
		// Each copyOf fixes its field width (16, 32, 16, 16, 16, 16 and 6 bytes), zero-padding or
		// cutting as needed.
		b.putInt(deviceId).put(Arrays.copyOf(hostIP, 16)).put(Arrays.copyOf(hostName, 32))
				.put(Arrays.copyOf(gateway, 16)).put(Arrays.copyOf(dnsServer, 16))
				.put(Arrays.copyOf(dnsServer2, 16)).put(Arrays.copyOf(subnetMask, 16))
				.putShort(tcpPort).putShort(udpPort).putShort(httpPort).putShort(mobilePort)
				.put(Arrays.copyOf(mac, 6)).put(bitrate).put(IPMode);
		return b.array();
	}

	public static TLV_V_Network deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 132).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_Network r = new TLV_V_Network();
		r.deviceId = b.getInt();
		b.get(r.hostIP);
		b.get(r.hostName);
		b.get(r.gateway);
		b.get(r.dnsServer);
		b.get(r.dnsServer2);
		b.get(r.subnetMask);
		// Ports are signed shorts: 8080 reads back unchanged, but 50000 reads as -15536, so mask
		// with 0xffff.
		r.tcpPort = b.getShort();
		r.udpPort = b.getShort();
		r.httpPort = b.getShort();
		r.mobilePort = b.getShort();
		// Fills the six MAC bytes in wire order.
		b.get(r.mac);
		r.bitrate = b.get();
		r.IPMode = b.get();
		return r;
	}
}
