/*
 * Reports, through ConnectivityManager, whether an active network exists and is available; having
 * no active network gives false.
 */
package com.lenovo.kandianbao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	public static boolean hasNetwork(Context context) {
		ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo mNetInfo = connect.getActiveNetworkInfo();
		return mNetInfo != null && mNetInfo.isAvailable();
	}
}
