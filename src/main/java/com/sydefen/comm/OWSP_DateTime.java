/*
 * Holds a date and time as seven int fields and packs them into a fixed 28-byte block. serialize
 * writes microsecond first, then year, month, day, hour, minute and second, each as 4 bytes passed
 * through MyUtil's int2bytes and ChangeByteOrder. GetStructSize gives the same 7×4 size for
 * callers that lay out or skip the block.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OWSP_DateTime {

	public int							m_year;

	public int							m_month;

	public int							m_day;

	public int							m_hour;

	public int							m_minute;

	public int							m_second;

	public int							m_microsecond;

	// owsp 序列化方法
	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(m_microsecond), 4), 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(m_year), 4), 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(m_month), 4), 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(m_day), 4), 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(m_hour), 4), 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(m_minute), 4), 0, 4);
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(m_second), 4), 0, 4);

		baos.close();
		dos.close();
		return baos.toByteArray();
	}

	public static int GetStructSize() {
		return 7*4;
	}
}
