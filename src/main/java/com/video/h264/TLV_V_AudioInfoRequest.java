/*
 * Builds an 8-byte little-endian request: channel id byte, reserve byte, 16-bit checksum and
 * 32-bit time.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_AudioInfoRequest {
	public byte channelId, reserve;
	public short checksum;
	public int time;

	public static int GetStructSize() {
		return 8;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		b.put(channelId).put(reserve).putShort(checksum).putInt(time);
		return b.array();
	}
}
