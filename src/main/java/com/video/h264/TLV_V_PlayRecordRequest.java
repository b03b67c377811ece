/*
 * Builds a 100-byte playback request: device id, 64-byte file name, seven start-time ints, then
 * channel, mode and command bytes.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_PlayRecordRequest {
	public int deviceId;
	public byte[] fileName = new byte[64];
	public int Sm_year, Sm_month, Sm_day, Sm_hour, Sm_minute, Sm_second, Sm_microsecond;
	public byte channelId, mode, command;

	public static int GetStructSize() {
		return 100;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN);
		// The final zero byte pads 99 bytes of data up to 100.
		b.putInt(deviceId).put(Arrays.copyOf(fileName, 64)).putInt(Sm_year).putInt(Sm_month)
				.putInt(Sm_day).putInt(Sm_hour).putInt(Sm_minute).putInt(Sm_second)
				.putInt(Sm_microsecond).put(channelId).put(mode).put(command).put(new byte[1]);
		return b.array();
	}
}
