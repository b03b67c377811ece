package com.dorberio.adapter;

import com.sydefen.comm.OWSP_DateTime;

/** A recording on the device to play back. */
public class RecordFile {
	/**
	 * Every field is public and starts as null or zero.
	 */
	public int deviceId;
	public String fileName;
	public OWSP_DateTime startTime;
	public byte channel;
}
