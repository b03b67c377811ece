package com.lenovo.kandianbao.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {


	/**
	 * @Title: getCurrentTime
	 * @Description: 获取当前系统时间
	 * @param format
		        自定义时间格式   例如 传yy-MM-dd-HH-mm-ss  即返回  16-09-26-14-32-34
	 * @return String
	 */
	public static String  getCurrentTime(String format){
		Date date = new Date();
		// A new formatter is made on every call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		String currentTime = sdf.format(date);
		return currentTime;
	}
	/**
	 * @Title: getCurrentTime
	 * @Description: 获取当前系统时间，格式为 yyyy-MM-dd  HH:mm:ss
	 * @return String
	 */
	public static String getCurrentTime(){
		Date date = new Date();
		//yyyy-MM-dd  HH:mm:ss
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.getDefault());
		String currentTime = sdf.format(date);
		return currentTime;
	}


	/**
	 * @Title: getStarted

	 * @Description: 查看原视频开始时间

	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")  
	public static String getStarted(String fileName, SimpleDateFormat format){  
		// Expects names like prefix-START-END.ext; the start stamp is the second-to-last dash
		// field, for example 20160926143200.
		String[] times = fileName.split("\\.")[0].split("\\-");
		// HH is the 24-hour field; a parse failure returns an empty string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss"); 
		Date start;  
		String s;  
		try {  
			start = sdf.parse(times[times.length-2]);  
			s=format.format(start);  
		} catch (Exception e) {  
			e.printStackTrace();  
			s="";  
		}  
		return s;  
	}  

	/**
	 * @Title: getDuration

	 * @Description: 查看原视频时长

	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")  
	public static String getDuration(String fileName){  
		String[] times = fileName.split("\\.")[0].split("\\-");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");  
		Date start, end;  
		String s;  
		try {  
			start = sdf.parse(times[times.length-2]);  
			end = sdf.parse(times[times.length-1]);  
			// abs keeps swapped stamps positive. For example 3725 seconds gives 1小时2分5秒.
			long diff = Math.abs(end.getTime() - start.getTime()) / 1000;  
			if (diff < 60) {  
				s = String.format("（%s秒）", diff);  
			} else if (diff < 3600) {  
				s = String.format("（%s分%s秒）", diff / 60, diff % 60);  
			} else {  
				s = String.format("（%s小时%s分%s秒）", diff / 3600, diff % 3600 / 60, diff % 60);  
			}  
		} catch (Exception e) {  
			e.printStackTrace();  
			// Any parse error, or a name with fewer than two dash fields, shows 未知大小.
			s = "未知大小";  
		}  
		return s;  
	}  
}
