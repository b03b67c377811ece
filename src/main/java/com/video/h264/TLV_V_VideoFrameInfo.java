/*
 * Reads a 12-byte frame header and keeps only the int at offset 4 as frameIndex.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_VideoFrameInfo {
	public int frameIndex;

	public static int GetStructSize() {
		return 12;
	}

	public static TLV_V_VideoFrameInfo deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 12).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_VideoFrameInfo r = new TLV_V_VideoFrameInfo();
		// Bytes 0 to 3 and 8 to 11 are skipped, although wrap still requires all 12 to follow pos.
		b.position(b.position() + 4);
		r.frameIndex = b.getInt();
		b.position(b.position() + 4);
		return r;
	}
}
