package com.dorberio.adapter;

/**
 * 表示回放数据传输类型
 *
 */
public class OWSP_StreamType {
	/**
	 * 表示主码流
	 */
	public static int OWSP_STREAM_MAIN = 0;
	/**
	 * 表示子码流
	 */
	public static int OWSP_STREAM_SUB = 1;
	/**
	 * 表示点播视频文件
	 */
	public static int OWSP_STREAM_VOD = 2;
	/**
	 * 
	 * 表示模式配置
	 */
	public static int OWSP_MODE_SETTING = 3;
	
}
