package com.video.h264;

/** The buffer window handed to EyeProtocolParser and the read position it leaves. */
public class EyeParseParam {
	private byte[] buffer;
	private int posRead, posWrite, newPosRead;

	/**
	 * Stores the array itself, not a copy, and leaves newPosRead at its last value until
	 * setNewPosRead is called.
	 */
	public void setBuffer(byte[] buffer, int posRead, int posWrite) {
		this.buffer = buffer;
		this.posRead = posRead;
		this.posWrite = posWrite;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public int getPosRead() {
		return posRead;
	}

	public int getPosWrite() {
		return posWrite;
	}

	public void setNewPosRead(int pos) {
		newPosRead = pos;
	}

	public int getNewPosRead() {
		return newPosRead;
	}
}
