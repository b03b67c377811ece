/*
 * Packs Wi-Fi settings into 104 little-endian bytes: name, SSID and password as 32-byte fields,
 * then network type and encryption type as 32-bit ints.
 */
package com.sydefen.comm;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class _TLV_V_WifiConfigRequest {
	public byte[] name = new byte[32];
	public byte[] ssid = new byte[32];
	public byte[] password = new byte[32];
	public long networkType, enctype;

	public static int GetStructSize() {
		return 104;
	}

	public byte[] serialize() throws IOException {
		ByteBuffer b = ByteBuffer.allocate(104).order(ByteOrder.LITTLE_ENDIAN);
		// copyOf pads short arrays with zeros and cuts long ones, so each field is exactly 32
		// bytes; the long values keep only their low 32 bits.
		b.put(Arrays.copyOf(name, 32)).put(Arrays.copyOf(ssid, 32)).put(Arrays.copyOf(password, 32))
				.putInt((int) networkType).putInt((int) enctype);
		return b.array();
	}
}
