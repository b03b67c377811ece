/*
 * A Wi-Fi search request whose only content is one 4-byte little-endian int.
 */
package com.sydefen.comm;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class _TLV_V_WifiSearchRequest {
	public int reverse;

	public static int GetStructSize() {
		return 4;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
		// The buffer is filled exactly, so array() returns all four bytes.
		b.putInt(reverse);
		return b.array();
	}
}
