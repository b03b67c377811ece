/*
 * Converts 28-byte video encoder settings: device id, channel, three reserve bytes, codec,
 * bitrate, width, height, three frame bytes, then padding around a reserve short. serialize and
 * deserialize skip the same pad bytes, so both must change together.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_VideoEncode {
	public int deviceId;
	public byte channel;
	public byte[] reserve = new byte[3];
	public int codec, bitrate;
	public short width, height;
	public byte framerate, colorDepth, frameInterval;
	public short videoreserve;

	public static int GetStructSize() {
		return 28;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN);
		// Sums to 28: 4+1+3+4+4+2+2+1+1+1+1+2+2.
		b.putInt(deviceId).put(channel).put(Arrays.copyOf(reserve, 3)).putInt(codec).putInt(bitrate)
				.putShort(width).putShort(height).put(framerate).put(colorDepth).put(frameInterval)
				.put(new byte[1]).putShort(videoreserve).put(new byte[2]);
		return b.array();
	}

	public static TLV_V_VideoEncode deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 28).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_VideoEncode r = new TLV_V_VideoEncode();
		r.deviceId = b.getInt();
		r.channel = b.get();
		b.get(r.reserve);
		r.codec = b.getInt();
		r.bitrate = b.getInt();
		r.width = b.getShort();
		r.height = b.getShort();
		r.framerate = b.get();
		r.colorDepth = b.get();
		r.frameInterval = b.get();
		// Skips the pad byte so videoreserve is read from offset 24, matching serialize.
		b.position(b.position() + 1);
		r.videoreserve = b.getShort();
		// Skips the trailing two bytes so all 28 are consumed.
		b.position(b.position() + 2);
		return r;
	}
}
