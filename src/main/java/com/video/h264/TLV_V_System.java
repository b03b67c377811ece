/*
 * Converts a 44-byte system record: device id, 32-byte device name, five setting bytes and three
 * reserve bytes.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_System {
	public int deviceId;
	public byte[] deviceName = new byte[32];
	public byte hdOverwrite, videoFormat, language, dateFormat, timeFormat;
	public byte[] reserve = new byte[3];

	public static int GetStructSize() {
		return 44;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		// copyOf holds deviceName at 32 bytes and reserve at 3, keeping the output at 44.
		b.putInt(deviceId).put(Arrays.copyOf(deviceName, 32)).put(hdOverwrite).put(videoFormat)
				.put(language).put(dateFormat).put(timeFormat).put(Arrays.copyOf(reserve, 3));
		return b.array();
	}

	public static TLV_V_System deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 44).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_System r = new TLV_V_System();
		r.deviceId = b.getInt();
		// Raw name bytes, including any trailing zero padding.
		b.get(r.deviceName);
		// The five setting bytes are signed; the reads follow the serialize order exactly.
		r.hdOverwrite = b.get();
		r.videoFormat = b.get();
		r.language = b.get();
		r.dateFormat = b.get();
		r.timeFormat = b.get();
		b.get(r.reserve);
		return r;
	}
}
