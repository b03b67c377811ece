/*
 * Packs four int arguments, arg1 through arg4, into 16 little-endian bytes.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ControlArgData {
	public int arg1, arg2, arg3, arg4;

	public static int GetStructSize() {
		return 16;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
		// Fills all 16 bytes, matching GetStructSize.
		b.putInt(arg1).putInt(arg2).putInt(arg3).putInt(arg4);
		return b.array();
	}
}
