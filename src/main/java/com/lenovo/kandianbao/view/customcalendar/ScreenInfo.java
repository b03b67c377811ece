/*
 * Reads the display height in pixels from the activity's resources on every call.
 */
package com.lenovo.kandianbao.view.customcalendar;

import android.app.Activity;

/**
 * 手机屏幕参数
 */
public class ScreenInfo {
	private final Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
