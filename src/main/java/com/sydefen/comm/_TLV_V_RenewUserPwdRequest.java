/*
 * Serializes a password change as name, old and new password at fixed lengths 32, 16 and 16, 64
 * bytes in all. A shorter assigned array makes write throw IndexOutOfBoundsException, and a longer
 * one is cut.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class _TLV_V_RenewUserPwdRequest {

	public byte[] name = new byte[32];
	public byte[] oldpwd = new byte[16]; // 旧密码
	public byte[] newpwd = new byte[16]; // 新密码
	
	
	public static int GetStructSize() {
		return 64;
	}

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.write(name, 0, 32);
		dos.write(oldpwd, 0, 16);
		dos.write(newpwd, 0, 16);

		
		baos.close();
		dos.close();

		return baos.toByteArray();
	}

}
