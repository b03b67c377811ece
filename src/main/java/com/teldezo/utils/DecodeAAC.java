package com.teldezo.utils;

public class DecodeAAC {
	
	static 
	{
		// Runs once when the class is first used, so every native call below needs libfaad to be
		// loadable by then.
		System.loadLibrary("faad");
	} 
	// AAC 解码初始化接口
	public static native int nOpen();
	// AAC 解码接口
	public static native int nDecode(byte[] buffer_in, int length_in, byte[] buffer_out);
	// AAC 解码关闭接口
	public static native int nClose();
	
}
