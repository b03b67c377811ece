/*
 * Keeps process-wide static settings: storage paths for images, videos, saved recordings and
 * downloaded packages, plus the name, UID, token, login and channel of one device. Callers fill
 * these through the setters or setDevice, and nothing is checked or copied on the way in. init
 * writes fixed flags and a server host into GlobalUtil, so code reading those GlobalUtil fields
 * sees these values only after init has run.
 */
package com.sydefen.sdk;

import com.video.h264.GlobalUtil;

public class SdkConfig {

	public static  String ImagePath =null;
	public static  String VideoPath =null;
	public static  String SavePath =null;
	public static  String PackagePath =null;
	
	public static String DeviceName = null;
	public static int  DeviceChannel = 0;
	public static String DeviceUID = null;
	public static String DeviceToken = null;
	public static String UserName = null;
	public static String PassWord = null;
	/**
	 * Each call rewrites the same fixed values, so repeated calls are harmless.
	 * GlobalUtil.TimeArray needs at least three elements, or an ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public static void init(){
		GlobalUtil.LBSserver = "lbs.server.example";
		GlobalUtil.ImproveDigHole = false;     
		GlobalUtil.DEBUG = false;
		GlobalUtil.TIMELIMIT = false;
		GlobalUtil.TimeArray[0] = 2015;
		GlobalUtil.TimeArray[1] = 12;
		GlobalUtil.TimeArray[2] = 31;
		
		
		
	}
	
	/**
	 * Replaces all six device fields together, with no null or range checks. It always returns
	 * true, so the result carries no failure information.
	 */
	public static  boolean setDevice(String devicename,String deviceUid,String devicetoken,String userName,String passWord,int channel){
		
		DeviceName = devicename;
		DeviceUID = deviceUid;
		DeviceToken = devicetoken;
		UserName = userName;
		PassWord = passWord;
		DeviceChannel = channel;
		return true;
	}
	
	
	/**
	 * 设置下载包的存储路径
	 * @param path
	 */
	public static void setPackagePath(String path) {
		PackagePath = path;
	}
	/**
	 * 设置视频回放的录像保存路径
	 * @param path
	 */
	public static void setSavePath(String path) {
		SavePath = path;
	}
	/**
	 * 设置摄像头拍摄照片存放路径
	 * @param path
	 */
	public static void setImageSavePath(String path){
		ImagePath = path;
	}
	/**
	 * 设置摄像头店拍摄视频存放路径
	 * @param path
	 */
	public static void setVideoSavePath(String path){
		VideoPath = path;
	}
}
