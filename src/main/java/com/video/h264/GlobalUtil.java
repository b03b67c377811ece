/*
 * Holds process-wide settings as public static fields that any code can read or change, plus a
 * one-permit semaphore that callers share for mutual exclusion. lockAcquire and lockRelease must
 * be called in pairs around the guarded work.
 */
package com.video.h264;

import com.dorberio.adapter.RecordFile;

import java.util.concurrent.Semaphore;

/** SDK-wide settings. ONLYFORWARDING keeps connections off the LAN search (broadcast/multicast). */
public class GlobalUtil {
	public static boolean DEBUG = false;
	public static boolean TIMELIMIT = false;
	/**
	 * Three int slots, all zero until assigned.
	 */
	public static int[] TimeArray = new int[3];
	public static boolean ImproveDigHole = false;
	public static boolean Distribution = false;
	public static boolean ONLYFORWARDING = true;
	public static boolean IGNOREFORWARDING = false;
	public static boolean REMBERWLANINFO = false;
	public static boolean PreConnected = false;
	public static boolean INTMANSTREAM = false;
	public static boolean GLTEST = false;
	public static boolean SaveThumbnail = false;
	/** Identity check of EyeSourceTransNet: 2 checks, 0 and 1 don't. */
	public static int CheckMode = 2;
	public static int deviceMode = 1;
	public static int PTZstep = 5;
	public static int ThumbnailWidth = 160;
	public static int ThumbnailHeight = 120;
	public static String LBSserver = "lbs.server.example";
	public static String LocalHost;
	public static String userURL = "auth.example";
	public static String CompanyName = "YOUR_COMPANY_NAME";
	public static String CompanyIdentity = "YOUR_COMPANY_IDENTITY";
	public static String data = "YOUR_APP_DATA";
	public static String push_IDPrefix = "";
	public static String SHAREINFO;
	/**
	 * Nine slots, each starting as an empty string rather than null.
	 */
	public static String[] luxiangFile = { "", "", "", "", "", "", "", "", "" };
	public static RecordFile recorFile;

	/**
	 * A single permit that belongs to no thread, so the lock is not reentrant: a second
	 * lockAcquire from the holder blocks forever.
	 */
	private static final Semaphore lock = new Semaphore(1);

	public static void lockAcquire() {
		// Keeps waiting through interrupts; the thread's interrupt status stays set after the
		// permit is taken.
		lock.acquireUninterruptibly();
	}

	public static void lockRelease() {
		// Any thread may release, and each extra release adds a permit, so an unpaired call lets
		// two holders in at once.
		lock.release();
	}
}
