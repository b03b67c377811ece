/*
 * Reads a 40-byte stream description: four channel and type bytes, a 16-byte video block, then an
 * 8-byte audio block and six audio shorts. The video block is codec, bitrate, width, height,
 * framerate, colour depth and a reserve short.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_StreamDataFormat {
	public byte videoChannel, audioChannel, dataType, reserve;
	public int codecId, videobitrate;
	public short width, height;
	public byte framerate, colorDepth;
	public short videoreserve;
	public int samplesPerSecond, audiobitrate;
	public short waveFormat, channelNumber, blockAlign, bitsPerSample, audioframeInterval, audioreserve;

	public static int GetStructSize() {
		return 40;
	}

	public static TLV_V_StreamDataFormat deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 40).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_StreamDataFormat r = new TLV_V_StreamDataFormat();
		// Single bytes are signed; apply & 0xff before treating them as numbers above 127.
		r.videoChannel = b.get();
		r.audioChannel = b.get();
		r.dataType = b.get();
		r.reserve = b.get();
		// Codec id and bitrate are signed ints read little-endian.
		r.codecId = b.getInt();
		r.videobitrate = b.getInt();
		r.width = b.getShort();
		r.height = b.getShort();
		r.framerate = b.get();
		r.colorDepth = b.get();
		r.videoreserve = b.getShort();
		// The audio part starts at byte 20, right after the 2-byte video reserve.
		r.samplesPerSecond = b.getInt();
		r.audiobitrate = b.getInt();
		r.waveFormat = b.getShort();
		r.channelNumber = b.getShort();
		r.blockAlign = b.getShort();
		r.bitsPerSample = b.getShort();
		r.audioframeInterval = b.getShort();
		r.audioreserve = b.getShort();
		return r;
	}
}
