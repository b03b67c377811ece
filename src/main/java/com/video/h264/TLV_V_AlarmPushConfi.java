package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class TLV_V_AlarmPushConfi {
	public int deviceId;
	public byte[] serverUrl = new byte[64];
	public byte[] serverIP = new byte[16];
	public short serverPort;
	public byte enable;
	public byte reserve;

	public static int GetStructSize() {
		return 88;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(88).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(deviceId);
		b.put(Arrays.copyOf(serverUrl, 64));
		b.put(Arrays.copyOf(serverIP, 16));
		b.putShort(serverPort);
		b.put(enable);
		b.put(reserve);
		return b.array();
	}
}
