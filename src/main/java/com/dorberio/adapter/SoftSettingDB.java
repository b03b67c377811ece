/*
 * Stores five boolean settings in the private "systemParam" SharedPreferences file and reads them
 * back as a boolean array in key order. A Context stored in a static field, set by setContext or
 * by the one-argument getter, lets the no-argument getter reuse it.
 */
package com.dorberio.adapter;

import android.content.Context;
import android.content.SharedPreferences;

public class SoftSettingDB {

	/**
	 * Array position here fixes each flag's index in the arrays that are saved and returned.
	 */
	private static final String[] settingKeys = { "softsetting_isFour",
			"softsetting_isRealTime", "softsetting_isAutoPlay", "softsetting_isHomePlay","video_style" };
	
	private static Context mContext;
	
	public static void setContext(Context c){
		mContext = c;
	}
	
	public static void saveParam_System(Context c, boolean[] param) {
		SharedPreferences settings = c.getSharedPreferences("systemParam",
				Context.MODE_PRIVATE);
		// commit() writes all five keys together in a single edit.
		settings.edit().putBoolean(settingKeys[0], param[0])
				.putBoolean(settingKeys[1], param[1])
				.putBoolean(settingKeys[2], param[2])
				.putBoolean(settingKeys[3], param[3])
				.putBoolean(settingKeys[4], param[4]).commit();
	}

	public static boolean[] getParam_System(Context c) {
		mContext = c;
		
		SharedPreferences settings = mContext.getSharedPreferences("systemParam",
				Context.MODE_PRIVATE);
		boolean[] param = null;
		if (settings != null) {
			// Unset keys read as false, except the fifth ("video_style"), which reads as true.
			param = new boolean[] { settings.getBoolean(settingKeys[0], false),
					settings.getBoolean(settingKeys[1], false),
					settings.getBoolean(settingKeys[2], false),
					settings.getBoolean(settingKeys[3], false),
					settings.getBoolean(settingKeys[4], true) 
					};
		}
		return param;
		
		
		
	}
	
	/**
	 * Uses whichever Context setContext or the one-argument getter stored last.
	 */
	public static boolean[] getParam_System() {
		
		return getParam_System(mContext);
		
	}
}
