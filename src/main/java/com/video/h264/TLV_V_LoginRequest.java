/*
 * Builds a 56-byte login request: 32-byte user name, 16-byte password, device id, flag, channel
 * and two pad bytes.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_LoginRequest {
	public byte[] userName = new byte[32];
	public byte[] password = new byte[16];
	public int deviceId;
	public byte flag, channel;

	public static int GetStructSize() {
		return 56;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN);
		// copyOf zero-pads short names and cuts long ones, so a 32-byte name carries no zero
		// terminator.
		b.put(Arrays.copyOf(userName, 32)).put(Arrays.copyOf(password, 16)).putInt(deviceId)
				.put(flag).put(channel).put(new byte[2]);
		return b.array();
	}
}
