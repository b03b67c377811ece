/*
 * Serializes a lock password change as old password, new password and 2 reserved bytes: 32 + 32 +
 * 2 = 66, the value GetStructSize computes. Arrays of other lengths change the output size.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class _TLV_V_MODEIF_LOCKPASS_Req {

	public byte[] old_lockPwd = new byte[32];
	public byte[] new_lockPwd = new byte[32];
	byte[] reverse = new byte[2];


	public static int GetStructSize() {
		return 32*2+2;
	}

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(old_lockPwd, 0, old_lockPwd.length);
		dos.write(new_lockPwd, 0, new_lockPwd.length);
		dos.write(reverse, 0, reverse.length);

		baos.close();
		dos.close();

		return baos.toByteArray();
	}

}
