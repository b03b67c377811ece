/*
 * Writes a 4-byte version as two little-endian shorts, major then minor.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_VersionInfo {
	public short versionMajor, versionMinor;

	public static int GetStructSize() {
		return 4;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort(versionMajor).putShort(versionMinor);
		return b.array();
	}
}
