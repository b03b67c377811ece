/*
 * Serializes a record change request: the command int through MyUtil.ChangeByteOrder, then
 * startTime and endTime as OWSP_DateTime structs.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class _TLV_V_RecordChgRequest{
	public int command;
	OWSP_DateTime startTime;
	OWSP_DateTime endTime;

    
	public static int GetStructSize() {
		return 60;
	}

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		MyUtil m_util = new MyUtil();
		
		dos.write(m_util.ChangeByteOrder(m_util.int2bytes(this.command), 4), 0, 4);
		// Both times must be assigned before serialize, since neither field is initialized here.
		dos.write(this.startTime.serialize(), 0, OWSP_DateTime.GetStructSize());
		dos.write(this.endTime.serialize(), 0, OWSP_DateTime.GetStructSize());
		
		baos.close();
		dos.close();

		return baos.toByteArray();
	}
}
