/*
 * Decodes a 12-byte alarm control response from offset iReadBefore. It reads a 4-byte deviceId and
 * a 2-byte result, then channel, status and mode bytes, then 3 reserve bytes: 4 + 2 + 3 + 3 = 12.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class _TLV_V_AlarmControlResponse {
	 int deviceId;
	 short result;
	 byte channel;
	byte status;
	byte mode;
	byte[] reserve = new byte[3];

	public static int GetStructSize() {
		return 12;
	}

	public static _TLV_V_AlarmControlResponse deserialize(byte[] buffer, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);

		_TLV_V_AlarmControlResponse daHead = new _TLV_V_AlarmControlResponse();
		MyUtil m_util = new MyUtil();
		int buffLen = iReadBefore;

		// Reading the first iReadBefore bytes into buffer itself at the same offsets only moves
		// the stream to the struct start.
		dis.read(buffer, 0, buffLen);

		byte[] testbyte = new byte[4];

		dis.read(testbyte, 0, testbyte.length);
		daHead.deviceId = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 2);
		daHead.result = m_util.bytes2short(testbyte);

		daHead.channel=dis.readByte();
		
		daHead.status=dis.readByte();
		
		daHead.mode=dis.readByte();

		dis.read(daHead.reserve, 0, 3);
		
		bais.close();
		dis.close();

		return daHead;
	}

}
