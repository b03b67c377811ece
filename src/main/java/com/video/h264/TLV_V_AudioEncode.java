/*
 * Converts 28-byte little-endian audio encoder settings to and from fields, with serialize and
 * deserialize using the same field order. The layout is device id, channel, three reserve bytes,
 * two ints, then six shorts.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_AudioEncode {
	public int deviceId;
	public byte channel;
	public byte[] reserve = new byte[3];
	public int samplesPerSecond, audiobitrate;
	public short waveFormat, channelNumber, blockAlign, bitsPerSample, frameInterval, audioreserve;

	public static int GetStructSize() {
		return 28;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN);
		// copyOf holds reserve at exactly 3 bytes, even if the array was replaced with one of
		// another length.
		b.putInt(deviceId).put(channel).put(Arrays.copyOf(reserve, 3)).putInt(samplesPerSecond)
				.putInt(audiobitrate).putShort(waveFormat).putShort(channelNumber)
				.putShort(blockAlign).putShort(bitsPerSample).putShort(frameInterval)
				.putShort(audioreserve);
		return b.array();
	}

	public static TLV_V_AudioEncode deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 28).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_AudioEncode r = new TLV_V_AudioEncode();
		r.deviceId = b.getInt();
		r.channel = b.get();
		// Fills the new object's own 3-byte array in place.
		b.get(r.reserve);
		r.samplesPerSecond = b.getInt();
		r.audiobitrate = b.getInt();
		// The six shorts are signed, so wire values above 32767 come back negative; mask them with
		// 0xffff to get the unsigned value.
		r.waveFormat = b.getShort();
		r.channelNumber = b.getShort();
		r.blockAlign = b.getShort();
		r.bitsPerSample = b.getShort();
		r.frameInterval = b.getShort();
		r.audioreserve = b.getShort();
		return r;
	}
}
