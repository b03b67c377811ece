package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_PlayRecordRequest {
	public int deviceId;
	public byte[] fileName = new byte[64];
	public int Sm_year;
	public int Sm_month;
	public int Sm_day;
	public int Sm_hour;
	public int Sm_minute;
	public int Sm_second;
	public int Sm_microsecond;
	public byte channelId;
	public byte mode;
	public byte command;

	public static int GetStructSize() {
		return 100;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(deviceId);
		b.put(Arrays.copyOf(fileName, 64));
		b.putInt(Sm_year);
		b.putInt(Sm_month);
		b.putInt(Sm_day);
		b.putInt(Sm_hour);
		b.putInt(Sm_minute);
		b.putInt(Sm_second);
		b.putInt(Sm_microsecond);
		b.put(channelId);
		b.put(mode);
		b.put(command);
		b.position(b.position() + 1);
		return b.array();
	}
}
