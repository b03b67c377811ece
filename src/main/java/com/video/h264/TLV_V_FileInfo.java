/*
 * Reads a 136-byte record-file entry: device id, 64-byte name, length, frame count, two seven-int
 * time groups, channel and three reserve bytes.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_FileInfo {
	public int deviceId;
	public byte[] fileName = new byte[64];
	/**
	 * Sm_ and Em_ each hold seven ints, read in year-to-microsecond order.
	 */
	public int length, frames, Sm_year, Sm_month, Sm_day, Sm_hour, Sm_minute, Sm_second, Sm_microsecond, Em_year, Em_month, Em_day, Em_hour, Em_minute, Em_second, Em_microsecond;
	public byte channel;
	public byte[] reserve = new byte[3];

	public static int GetStructSize() {
		return 136;
	}

	public static TLV_V_FileInfo deserialize(byte[] buf, int pos) throws IOException {
		// Needs 136 bytes after pos, or wrap throws IndexOutOfBoundsException.
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 136).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_FileInfo r = new TLV_V_FileInfo();
		r.deviceId = b.getInt();
		b.get(r.fileName);
		r.length = b.getInt();
		r.frames = b.getInt();
		r.Sm_year = b.getInt();
		r.Sm_month = b.getInt();
		r.Sm_day = b.getInt();
		r.Sm_hour = b.getInt();
		r.Sm_minute = b.getInt();
		r.Sm_second = b.getInt();
		r.Sm_microsecond = b.getInt();
		r.Em_year = b.getInt();
		r.Em_month = b.getInt();
		r.Em_day = b.getInt();
		r.Em_hour = b.getInt();
		r.Em_minute = b.getInt();
		r.Em_second = b.getInt();
		r.Em_microsecond = b.getInt();
		r.channel = b.get();
		b.get(r.reserve);
		return r;
	}
}
