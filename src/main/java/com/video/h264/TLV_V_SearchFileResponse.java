/*
 * Reads a 4-byte search reply: result, count and reserve bytes plus one pad byte.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_SearchFileResponse {
	public byte result, count, reserve;

	public static int GetStructSize() {
		return 4;
	}

	public static TLV_V_SearchFileResponse deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 4).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_SearchFileResponse r = new TLV_V_SearchFileResponse();
		r.result = b.get();
		// A signed byte, so a count above 127 reads negative; use & 0xff.
		r.count = b.get();
		r.reserve = b.get();
		b.position(b.position() + 1);
		return r;
	}
}
