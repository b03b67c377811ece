/*
 * Decodes a talk response from a byte buffer, starting at offset iReadBefore. It reads a 2-byte
 * result, two 4-byte ints, then seven 2-byte shorts: 2 + 8 + 14 = 24 bytes, the size GetStructSize
 * reports. Conversion to int and short goes through MyUtil.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_TalkResponse {

	short result;
	int samplesPerSecond;
	int audiobitrate;
	short waveFormat,channelNumber,blockAlign,bitsPerSample,frameInterval,audioreserve,reserve;

	public static int GetStructSize() {
		return 24;
	}

	public static TLV_V_TalkResponse deserialize(byte[] buffer, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);

		TLV_V_TalkResponse daHead = new TLV_V_TalkResponse();
		MyUtil m_util = new MyUtil();
		int buffLen = iReadBefore;

		// Reading the first iReadBefore bytes only moves the stream to the struct start. Source
		// and target are the same array at the same offsets, so buffer keeps its contents.
		dis.read(buffer, 0, buffLen);

		// One 4-byte scratch array serves both sizes; 2-byte reads fill only its first two bytes.
		byte[] testbyte = new byte[4];

		// result takes a 2-byte slot and is decoded as a short; the rest of the fields follow in
		// order, seven 2-byte shorts after two ints.
		dis.read(testbyte, 0, 2);
		daHead.result = m_util.bytes2short(testbyte);

		dis.read(testbyte, 0, testbyte.length);
		daHead.samplesPerSecond = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, testbyte.length);
		daHead.audiobitrate = m_util.bytes2int(testbyte);

		dis.read(testbyte, 0, 2);
		daHead.waveFormat = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		daHead.channelNumber = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		daHead.blockAlign = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		daHead.bitsPerSample = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		daHead.frameInterval = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		daHead.audioreserve = m_util.bytes2short(testbyte);
		
		dis.read(testbyte, 0, 2);
		daHead.reserve = m_util.bytes2short(testbyte);
		
		
		bais.close();
		dis.close();


		return daHead;
	}

}
