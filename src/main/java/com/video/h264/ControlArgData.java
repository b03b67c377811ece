package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ControlArgData {
	public int arg1;
	public int arg2;
	public int arg3;
	public int arg4;

	public static int GetStructSize() {
		return 16;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(arg1);
		b.putInt(arg2);
		b.putInt(arg3);
		b.putInt(arg4);
		return b.array();
	}
}
