package com.dorberio.adapter;

/**
 * 表示回放数据传输时返回的数据类型
 *
 */
public class OWSP_StreamDataType {
	/**
	 * 表示回放数据只包含视频
	 */
	public static int OWSP_VIDEO_DATA = 0;
	/**
	 * 表示回放数据只包含音频
	 */
	public static int OWSP_AUDIO_DATA = 1;
	/**
	 * 表示回放数据同时包含音频，视频
	 */
	public static int OWSP_MIXED_DATA = 2;
}
