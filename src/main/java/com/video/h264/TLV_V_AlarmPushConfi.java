/*
 * Builds an 88-byte little-endian alarm push record: device id, 64-byte URL, 16-byte IP, port,
 * enable and reserve.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_AlarmPushConfi {
	public int deviceId;
	public byte[] serverUrl = new byte[64];
	public byte[] serverIP = new byte[16];
	public short serverPort;
	public byte enable, reserve;

	public static int GetStructSize() {
		return 88;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(88).order(ByteOrder.LITTLE_ENDIAN);
		// Arrays.copyOf zero-pads a shorter array and cuts a longer one, so the output stays 88
		// bytes.
		b.putInt(deviceId).put(Arrays.copyOf(serverUrl, 64)).put(Arrays.copyOf(serverIP, 16))
				.putShort(serverPort).put(enable).put(reserve);
		return b.array();
	}
}
