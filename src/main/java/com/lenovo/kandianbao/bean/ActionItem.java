package com.lenovo.kandianbao.bean;

import android.content.Context;

/**
 * One entry of the title drop-down menu.
 */
public class ActionItem {
	public CharSequence mTitle;

	public ActionItem(Context context, CharSequence title) {
		// The context is not kept, only the title.
		this.mTitle = title;
	}
}
