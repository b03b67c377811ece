package com.video.h264;

/** Video format of the video-mode reply. */
public class OWSP_VideoDataFormat {
	public int codec;
	public int bitrate;
	public short width;
	public short height;
	/**
	 * Bytes are signed, so a framerate above 127 reads negative unless masked with 0xff.
	 */
	public byte framerate;
	public byte colorDepth;
	public byte frameInterval;
	public byte reserve;
}
