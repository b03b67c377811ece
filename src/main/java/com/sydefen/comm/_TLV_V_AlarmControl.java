/*
 * Serializes an alarm control request into 8 bytes. The deviceId int goes first, passed through
 * MyUtil.ChangeByteOrder, then channel, command, mode and reserve as single bytes: 4 + 4 = 8,
 * matching GetStructSize.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class _TLV_V_AlarmControl {
	public int deviceId;
	public byte channel;
	public byte command;
	public byte mode;
	public byte reserve;

	public static int GetStructSize() {
		return 8;
	}

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		MyUtil m_util = new MyUtil();

		dos.write(
				m_util.ChangeByteOrder(m_util.int2bytes(this.deviceId), 4), 0,
				4);
		dos.writeByte(channel);
		dos.writeByte(command);
		dos.writeByte(mode);
		dos.writeByte(reserve);


		baos.close();
		dos.close();

		return baos.toByteArray();
	}

}
