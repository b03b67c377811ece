/*
 * On each broadcast it scans the network interfaces and stores the first non-loopback IPv4 address
 * found into GlobalUtil.LocalHost.
 */
package com.testService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.video.h264.GlobalUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Keeps GlobalUtil.LocalHost at this phone's IPv4 address as the network changes. */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		getAddress(context);
	}

	public void getAddress(Context context) {
		// Left null, and stored as null, when no interface has such an address or the scan throws.
		String host = null;
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress a : Collections.list(ni.getInetAddresses()))
					if (host == null && !a.isLoopbackAddress() && a instanceof Inet4Address)
						host = a.getHostAddress();
		} catch (Exception e) {
		}
		GlobalUtil.LocalHost = host;
	}
}
