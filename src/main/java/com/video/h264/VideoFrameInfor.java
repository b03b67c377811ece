/*
 * Holds a video's width and height as two public ints.
 */
package com.video.h264;

public class VideoFrameInfor {
	public int VideoWidth;
	public int VideoHeight;
}
