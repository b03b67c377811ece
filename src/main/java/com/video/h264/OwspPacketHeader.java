/*
 * Writes and reads an 8-byte header of two little-endian ints, packet_length then packet_seq.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OwspPacketHeader {
	public int packet_length, packet_seq;

	public static int GetStructSize() {
		return 8;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(packet_length).putInt(packet_seq);
		return b.array();
	}

	public static OwspPacketHeader deserialize(byte[] buf, int pos) throws IOException {
		// Reads from offset pos; wrap throws IndexOutOfBoundsException when fewer than 8 bytes
		// follow pos.
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 8).order(ByteOrder.LITTLE_ENDIAN);
		OwspPacketHeader r = new OwspPacketHeader();
		r.packet_length = b.getInt();
		r.packet_seq = b.getInt();
		return r;
	}
}
