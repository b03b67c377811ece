package glnk.utils;

import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts handed to the native layer: addresses, DNS server and mobile network class.
 */
public class NetState {
	/** An int address as WifiInfo gives it (lowest byte first) in dotted form. */
	public static String intToInetAddress(int a) {
		// The lowest byte comes first. For example, 0x0100A8C0 gives 192.168.0.1.
		return (a & 0xff) + "." + ((a >> 8) & 0xff) + "." + ((a >> 16) & 0xff) + "." + ((a >>> 24) & 0xff);
	}

	/** 1 for 2G, 2 for 3G, 3 for 4G, 0 when unknown. */
	public static int getNetworkClass(int networkType) {
		switch (networkType) {
		// Network types not listed here fall through to 0.
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 1;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 3;
		default:
			return 0;
		}
	}

	/** The first IPv4 address of an interface that is not loopback, or null. */
	public static String getLocalIpAddress() {
		try {
			// A null interface list makes Collections.list throw, which ends in null. With several
			// interfaces up, the first match wins.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!a.isLoopbackAddress() && a instanceof Inet4Address)
						return a.getHostAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getDNS() {
		// Returns an empty string when net.dns1 is unset.
		return android.os.SystemProperties.get("net.dns1", "");
	}
}
