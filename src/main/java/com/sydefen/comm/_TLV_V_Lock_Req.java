/*
 * Serializes a lock request: deviceId through MyUtil.ChangeByteOrder, the 32-byte lockPwd, channel
 * and action bytes, and 2 reserved bytes, 4 + 32 + 1 + 1 + 2 = 40.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class _TLV_V_Lock_Req {

	public int deviceId;
	public byte[] lockPwd = new byte[32];
	public byte channel;
	public byte action;
	byte[] reverse = new byte[2];

	public static int GetStructSize() {
		return 40;
	}

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		MyUtil m_util = new MyUtil();

		dos.write(
				m_util.ChangeByteOrder(m_util.int2bytes(this.deviceId), 4), 0,
				4);
		// Writes the whole array, so assigning a lockPwd that is not 32 bytes changes the packet
		// length.
		dos.write(lockPwd, 0, lockPwd.length);
		dos.writeByte(channel);
		dos.writeByte(action);
		dos.write(reverse, 0, reverse.length);

		baos.close();
		dos.close();

		return baos.toByteArray();
	}

}
