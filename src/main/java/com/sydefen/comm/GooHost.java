package com.sydefen.comm;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The link servers: each host answers the TCP open-connection query on GSERVER_PORT and the UDP
 * terminal requests on TERMINAL_PORT. LBSConnect adds the servers it learns.
 */
public class GooHost {
	/**
	 * Shared and static; an index into hosts pairs with the same index in the port arrays.
	 */
	public static final ArrayList<String> hosts = new ArrayList<String>(Arrays.asList("goo.server.example"));
	public static int gserverPort = 48501;
	public static int terminalPort = 48502;

	public static synchronized String[] GSERVER_IP() {
		return hosts.toArray(new String[0]);
	}

	/**
	 * Every server uses the same port; the array is sized to hosts so entries pair by index.
	 */
	public static synchronized int[] GSERVER_PORT() {
		int[] p = new int[hosts.size()];
		Arrays.fill(p, gserverPort);
		return p;
	}

	/**
	 * Terminal requests go to the same hosts as the open-connection query.
	 */
	public static String[] TERMINAL_ADDRESS() {
		return GSERVER_IP();
	}

	public static synchronized int[] TERMINAL_PORT() {
		int[] p = new int[hosts.size()];
		Arrays.fill(p, terminalPort);
		return p;
	}

	/** Index of the server, added at the end when new. */
	public static synchronized int addNewServer(String host) {
		// A known host is not added twice; its existing index is returned.
		if (!hosts.contains(host))
			hosts.add(host);
		return hosts.indexOf(host);
	}
}
