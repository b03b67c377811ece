/*
 * Converts a millisecond date-time string to whole epoch seconds in the default time zone.
 */
package com.lenovo.kandianbao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间转换
 */
public class AbTimeExchange {

	/**
	 * "yyyy-MM-dd HH:mm:ss.SSS"转成秒级时间戳，无法解析时返回null
	 */
	public Integer StringToTimestamp(String time) {
		try {
			// Integer division drops the milliseconds, so a time ending in .999 gives the same
			// second as one ending in .000.
			return (int) (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(time).getTime() / 1000);
		} catch (ParseException e) {
			return null;
		}
	}
}
