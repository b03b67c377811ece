/*
 * Packs a video mode request into 12 little-endian bytes: device id, channel, one zero pad byte,
 * the reserve short, then the mode.
 */
package com.sydefen.comm;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class _TLV_V_VideoModeRequest {
	public int deviceId;
	public byte channel;
	public short reserve;
	public int mode;

	public static int GetStructSize() {
		return 12;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
		// The pad byte puts the short at offset 6 and the mode at 8, which fills exactly 12 bytes.
		b.putInt(deviceId).put(channel).put(new byte[1]).putShort(reserve).putInt(mode);
		return b.array();
	}
}
