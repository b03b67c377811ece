/*
 * Builds an 8-byte request of source and destination channel masks, each cast down to 32 bits.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_SwitchChannelGroupRequest {
	public long sourceChannelMask, destChannelMask;

	public static int GetStructSize() {
		return 8;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt((int) sourceChannelMask).putInt((int) destChannelMask);
		return b.array();
	}
}
