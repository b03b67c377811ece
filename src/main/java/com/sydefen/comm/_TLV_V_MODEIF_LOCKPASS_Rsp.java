/*
 * Decodes a 4-byte password-change response: a 2-byte result and a 2-byte reverse, both converted
 * by MyUtil, read after skipping iReadBefore bytes.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class _TLV_V_MODEIF_LOCKPASS_Rsp {
	short result;
	short reverse;

	public static int GetStructSize() {
		return 4;
	}

	public static _TLV_V_MODEIF_LOCKPASS_Rsp deserialize(byte[] buffer, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);

		_TLV_V_MODEIF_LOCKPASS_Rsp daHead = new _TLV_V_MODEIF_LOCKPASS_Rsp();
		MyUtil m_util = new MyUtil();
		int buffLen = iReadBefore;

		// Moves the stream to the struct start by reading into buffer itself at the same offsets,
		// leaving it unchanged.
		dis.read(buffer, 0, buffLen);

		byte[] testbyte = new byte[2];

		dis.read(testbyte, 0, testbyte.length);
		daHead.result = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, testbyte.length);
		daHead.reverse = m_util.bytes2short(testbyte);
		
		bais.close();
		dis.close();

		return daHead;
	}

}
