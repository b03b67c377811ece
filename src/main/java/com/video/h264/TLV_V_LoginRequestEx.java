/*
 * Builds a 60-byte login request that adds encryption type, stream mode, data type and a channel
 * mask to the 48 bytes of name and password.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_LoginRequestEx {
	public byte[] userName = new byte[32];
	public byte[] password = new byte[16];
	public int deviceId;
	public byte flag, encryptType, streamMode, dataType;
	public long channelMask;

	public static int GetStructSize() {
		return 60;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(60).order(ByteOrder.LITTLE_ENDIAN);
		// The int cast keeps only the low 32 bits of channelMask.
		b.put(Arrays.copyOf(userName, 32)).put(Arrays.copyOf(password, 16)).putInt(deviceId)
				.put(flag).put(encryptType).put(streamMode).put(dataType).putInt((int) channelMask);
		return b.array();
	}
}
