/*
 * Converts a 180-byte record schedule: device id, four setting bytes, a 7-by-24 byte grid, and
 * four more bytes.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_Record {
	public int deviceId;
	public byte channel, fps, quality, audio;
	public byte[][] schedule = new byte[7][24];
	public byte mode, resolution, bitrate, reserve;

	public static int GetStructSize() {
		return 180;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(180).order(ByteOrder.LITTLE_ENDIAN);
		// The four setting bytes follow the device id directly, with no padding between them.
		b.putInt(deviceId).put(channel).put(fps).put(quality).put(audio);
		// Each of the seven rows is written as 24 bytes, zero-padded or cut, so the grid always
		// takes 168 bytes.
		for (byte[] d : schedule)
			b.put(Arrays.copyOf(d, 24));
		b.put(mode).put(resolution).put(bitrate).put(reserve);
		return b.array();
	}

	public static TLV_V_Record deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 180).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_Record r = new TLV_V_Record();
		r.deviceId = b.getInt();
		r.channel = b.get();
		r.fps = b.get();
		r.quality = b.get();
		r.audio = b.get();
		// Fills the preallocated rows in order; a row replaced with a shorter array would read
		// fewer bytes and shift mode and the fields after it.
		for (byte[] d : r.schedule)
			b.get(d);
		r.mode = b.get();
		r.resolution = b.get();
		r.bitrate = b.get();
		r.reserve = b.get();
		return r;
	}
}
