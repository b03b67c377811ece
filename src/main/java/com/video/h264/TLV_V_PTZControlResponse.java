/*
 * Reads a 4-byte PTZ reply of two little-endian signed shorts, result then reserve.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_PTZControlResponse {
	public short result, reserve;

	public static int GetStructSize() {
		return 4;
	}

	public static TLV_V_PTZControlResponse deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 4).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_PTZControlResponse r = new TLV_V_PTZControlResponse();
		r.result = b.getShort();
		r.reserve = b.getShort();
		return r;
	}
}
