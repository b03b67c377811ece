package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_FileInfo {
	public int deviceId;
	public byte[] fileName = new byte[64];
	public int length;
	public int frames;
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
	public byte channel;
	public byte[] reserve = new byte[3];

	public static int GetStructSize() {
		return 136;
	}

	public static TLV_V_FileInfo deserialize(byte[] buf, int pos) throws IOException {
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
