/*
 * Builds an 8-byte little-endian PTZ command: device id, channel byte, command byte and 16-bit
 * size.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_PTZControlRequest {
	public int deviceId;
	public byte channel, cmdCode;
	public short size;

	public static int GetStructSize() {
		return 8;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(deviceId).put(channel).put(cmdCode).putShort(size);
		return b.array();
	}
}
