/*
 * Decodes a 4-byte response holding the single int count, converted by MyUtil after skipping
 * iReadBefore bytes of buffer.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class _TLV_V_WifiSearchResponse {

	int count;
	
	
	public static int GetStructSize() {
		return 4;
	}

	public static _TLV_V_WifiSearchResponse deserialize(byte[] buffer, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);

		_TLV_V_WifiSearchResponse daHead = new _TLV_V_WifiSearchResponse();
		MyUtil m_util = new MyUtil();
		int buffLen = iReadBefore;

		// The skip reads into buffer itself at the same offsets, so its contents stay as they
		// were.
		dis.read(buffer, 0, buffLen);

		byte[] testbyte = new byte[4];

		dis.read(testbyte, 0, testbyte.length);
		daHead.count = m_util.bytes2int(testbyte);
		

		bais.close();
		dis.close();

		return daHead;
	}

}
