package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_SearchFileRequestNew {
	public int deviceId;
	public int channelMask;
	public int recordTypeMask;
	public int index;
	public int count;
	public int Sm_year;
	public int Sm_month;
	public int Sm_day;
	public int Sm_hour;
	public int Sm_minute;
	public int Sm_second;
	public int Sm_microsecond;
	public int Em_year;
	public int Em_month;
	public int Em_day;
	public int Em_hour;
	public int Em_minute;
	public int Em_second;
	public int Em_microsecond;

	public static int GetStructSize() {
		return 76;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(76).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(deviceId);
		b.putInt(channelMask);
		b.putInt(recordTypeMask);
		b.putInt(index);
		b.putInt(count);
		b.putInt(Sm_year);
		b.putInt(Sm_month);
		b.putInt(Sm_day);
		b.putInt(Sm_hour);
		b.putInt(Sm_minute);
		b.putInt(Sm_second);
		b.putInt(Sm_microsecond);
		b.putInt(Em_year);
		b.putInt(Em_month);
		b.putInt(Em_day);
		b.putInt(Em_hour);
		b.putInt(Em_minute);
		b.putInt(Em_second);
		b.putInt(Em_microsecond);
		return b.array();
	}
}
