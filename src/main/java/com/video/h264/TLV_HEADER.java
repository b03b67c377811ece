/*
 * Writes and reads a 4-byte TLV header holding type and length as little-endian 16-bit values.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_HEADER {
	public int tlv_type, tlv_len;

	public static int GetStructSize() {
		return 4;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
		// The short casts keep only the low 16 bits, so a tlv_len of 70000 goes out as 4464.
		b.putShort((short) tlv_type).putShort((short) tlv_len);
		return b.array();
	}

	public static TLV_HEADER deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 4).order(ByteOrder.LITTLE_ENDIAN);
		TLV_HEADER r = new TLV_HEADER();
		// Masking with 0xffff gives 0..65535, so 0xFFFF reads as 65535 rather than -1.
		r.tlv_type = b.getShort() & 0xffff;
		r.tlv_len = b.getShort() & 0xffff;
		return r;
	}
}
