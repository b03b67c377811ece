package com.example.httpclient;

/**
 * Value class for App.
 * 
 */
public class AbAppData {

	/** Debug. */
	public static boolean DEBUG = true;
	
	// 日志记录监控状态
	public static boolean mMonitorOpened = false;
	// 当前日志记录开始时间
	public static long startLogTimeInMillis = 0;
	
    /** 默认ui设计的开发尺寸. */
	public static int uiWidth=480;
	/**
	 * Default design size of 480x800 that UI scaling is based on.
	 */
	public static int uiHeight=800;

}
