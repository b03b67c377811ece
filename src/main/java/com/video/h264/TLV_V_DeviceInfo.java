/*
 * Reads a 68-byte device description: three fixed-width byte fields of 16, 16 and 32 bytes, then a
 * channel count.
 */
package com.video.h264;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLV_V_DeviceInfo {
	public byte[] companyIdentity = new byte[16];
	public byte[] equipmentIdentity = new byte[16];
	public byte[] equipmentName = new byte[32];
	public int channleNumber;

	public static int GetStructSize() {
		return 68;
	}

	public static TLV_V_DeviceInfo deserialize(byte[] buf, int pos) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(buf, pos, 68).order(ByteOrder.LITTLE_ENDIAN);
		TLV_V_DeviceInfo r = new TLV_V_DeviceInfo();
		// Copies raw bytes, so any trailing zero padding stays in the arrays.
		b.get(r.companyIdentity);
		b.get(r.equipmentIdentity);
		b.get(r.equipmentName);
		r.channleNumber = b.getInt();
		return r;
	}
}
