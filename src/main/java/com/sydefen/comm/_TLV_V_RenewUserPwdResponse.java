/*
 * Decodes a 4-byte password change response: a 2-byte result and a 2-byte reserve, both converted
 * by MyUtil, read after skipping iReadBefore bytes.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class _TLV_V_RenewUserPwdResponse {


	short result;
	short reserve;
	


	public static int GetStructSize() {
		return 4;
	}

	public static _TLV_V_RenewUserPwdResponse deserialize(byte[] buffer,
			int iReadBefore) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);

		_TLV_V_RenewUserPwdResponse daHead = new _TLV_V_RenewUserPwdResponse();
		MyUtil m_util = new MyUtil();
		int buffLen = iReadBefore;

		// Moves the stream to the struct start by reading into buffer itself at the same offsets,
		// leaving it unchanged.
		dis.read(buffer, 0, buffLen);

		byte[] testbyte = new byte[2];

		dis.read(testbyte, 0, testbyte.length);
		daHead.result = m_util.bytes2short(testbyte);

		dis.read(testbyte, 0, testbyte.length);
		daHead.reserve = m_util.bytes2short(testbyte);
		
		bais.close();
		dis.close();

		return daHead;
	}

}
