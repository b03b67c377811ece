/*
 * Reads a 4-byte little-endian version reply: a major number, then a minor one, each a signed
 * 16-bit value.
 */
package com.sydefen.comm;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_VersionInfoReponse {
	public short versionMajor, versionMinor;

	public static int GetStructSize() {
		return 4;
	}

	public static TLV_V_VersionInfoReponse deserialize(byte[] buf, int pos) throws IOException {
		// Reading starts at pos, and wrap throws IndexOutOfBoundsException when fewer than four
		// bytes remain there.
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 4).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_VersionInfoReponse r = new TLV_V_VersionInfoReponse();
		r.versionMajor = b.getShort();
		r.versionMinor = b.getShort();
		return r;
	}
}
