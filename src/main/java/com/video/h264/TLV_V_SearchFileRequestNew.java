/*
 * Builds a 76-byte file search request of 19 little-endian ints: device id, channel and
 * record-type masks, index, count, then seven start-time and seven end-time ints.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_SearchFileRequestNew {
	public int deviceId, channelMask, recordTypeMask, index, count, Sm_year, Sm_month, Sm_day, Sm_hour, Sm_minute, Sm_second, Sm_microsecond, Em_year, Em_month, Em_day, Em_hour, Em_minute, Em_second, Em_microsecond;

	public static int GetStructSize() {
		return 76;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(76).order(ByteOrder.LITTLE_ENDIAN);
		// The order here sets the wire layout; index and count come before the time range.
		b.putInt(deviceId).putInt(channelMask).putInt(recordTypeMask).putInt(index).putInt(count)
				.putInt(Sm_year).putInt(Sm_month).putInt(Sm_day).putInt(Sm_hour).putInt(Sm_minute)
				.putInt(Sm_second).putInt(Sm_microsecond).putInt(Em_year).putInt(Em_month)
				.putInt(Em_day).putInt(Em_hour).putInt(Em_minute).putInt(Em_second)
				.putInt(Em_microsecond);
		return b.array();
	}
}
