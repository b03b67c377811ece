/*
 * Reads a 12-byte frame header: channel byte, three pad bytes, then time and data size as
 * little-endian ints.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_VideoFrameInfoEx {
	public byte channelId;
	public int time, dataSize;

	public static int GetStructSize() {
		return 12;
	}

	public static TLV_V_VideoFrameInfoEx deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 12).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_VideoFrameInfoEx r = new TLV_V_VideoFrameInfoEx();
		r.channelId = b.get();
		// Skips padding so time starts at offset 4.
		b.position(b.position() + 3);
		r.time = b.getInt();
		r.dataSize = b.getInt();
		return r;
	}
}
