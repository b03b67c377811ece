/*
 * Holds one static menu callback; setListener replaces any previous one, and helpClick and
 * deviceClick forward to it or do nothing while it is null.
 */
package com.dorberio.adapter;

public class MenuListener {

	private static MenuCallBack mListener;
	
	public static interface MenuCallBack {
		void onHelpClick();
		void onDeviceClick();
	}
	
	public static void setListener(MenuCallBack listener) {
		mListener = listener;
	}

	public static void helpClick() {
		if (mListener != null) {
			mListener.onHelpClick();
		}
	}
	
	public static void deviceClick() {
		if (mListener != null) {
			mListener.onDeviceClick();
		}
	}
}
