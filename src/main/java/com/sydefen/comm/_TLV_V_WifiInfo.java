/*
 * Decodes a Wi-Fi entry from offset iReadBefore. It reads a 32-byte name, a 32-byte ssid, then a
 * 4-byte level converted by MyUtil: 32 + 32 + 4 = 68.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class _TLV_V_WifiInfo {

	byte[] name = new byte[32];
	byte[] ssid = new byte[32];
	int level;
	
	public static int GetStructSize() {
		return 68;
	}

	public static _TLV_V_WifiInfo deserialize(byte[] buffer, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);

		_TLV_V_WifiInfo daHead = new _TLV_V_WifiInfo();
		MyUtil m_util = new MyUtil();
		int buffLen = iReadBefore;

		// Moves the stream to the struct start by reading into buffer itself at the same offsets,
		// leaving it unchanged.
		dis.read(buffer, 0, buffLen);

		
		dis.read(daHead.name, 0, 32);
		
		dis.read(daHead.ssid, 0, 32);
		
		byte[] testbyte = new byte[4];

		dis.read(testbyte, 0, testbyte.length);
		daHead.level = m_util.bytes2int(testbyte);
		
		bais.close();
		dis.close();

		return daHead;
	}

}
