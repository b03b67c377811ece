/*
 * Converts a 12-byte little-endian camera colour record: device id, channel, five colour bytes and
 * two reserve bytes.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_CameraColor {
	public int deviceId;
	public byte channel, contrast, brightness, hue, saturation, sharpness;
	public byte[] reserve = new byte[2];

	public static int GetStructSize() {
		return 12;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
		// copyOf holds reserve at exactly 2 bytes.
		b.putInt(deviceId).put(channel).put(contrast).put(brightness).put(hue).put(saturation)
				.put(sharpness).put(Arrays.copyOf(reserve, 2));
		return b.array();
	}

	public static TLV_V_CameraColor deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 12).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_CameraColor r = new TLV_V_CameraColor();
		r.deviceId = b.getInt();
		// The fields are signed bytes, so a level of 200 reads as -56; use & 0xff to recover
		// 0..255.
		r.channel = b.get();
		r.contrast = b.get();
		r.brightness = b.get();
		r.hue = b.get();
		r.saturation = b.get();
		r.sharpness = b.get();
		b.get(r.reserve);
		return r;
	}
}
