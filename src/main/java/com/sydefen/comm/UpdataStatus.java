/*
 * Keeps the online status of every stored device up to date and reports each result to a listener
 * through a Handler. updataStatus stores the listener and context, starts a LAN discovery thread,
 * and schedules a task that runs every 60 seconds: on its first run it asks LBSConnect to query
 * all devices, and on every run it starts one thread per configured server, each calling
 * searchStatus2. Results travel as Messages whose what field is the status and whose obj is the
 * device, and the handler maps them onto mListener.onStatus. The scheduler, the search threads,
 * the discovery thread and the callbacks share static state: the handler, the listener, the list
 * of open server connections, the LAN UID table and the preConnected and conectLBS flags.
 * close(true) stops the cycle by clearing mUpdataStatus, shutting down the pools and closing every
 * server connection.
 */
package com.sydefen.comm;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so there is one status cycle per process, and it is shared by the
 * scheduler thread, the per-server pool threads, the discovery thread and the handler.
 */
public class UpdataStatus {

	private static final String TAG = UpdataStatus.class.getSimpleName();
	/**
	 * STARTSEARCH first marks every stored device -1 and turns pre-connection back on; AGAINSEARCH
	 * leaves the current statuses as they are.
	 */
	public static final int STARTSEARCH = 1;
	public static final int AGAINSEARCH = 2;

	/**
	 * The single connection used by searchStatus through connect, sendQueryInfo and
	 * recvConnectData; close(...) nulls the streams before closing it.
	 */
	static Socket mSocket = null;
	static InputStream mInput;
	static OutputStream mOutput;
	static OnStatusCallBack mListener;

	/**
	 * Stays true while the cycle runs; close(true) sets it false, and the next scheduled run then
	 * shuts the scheduler down itself.
	 */
	static boolean mUpdataStatus;
	/**
	 * Set true by updataStatus so that the next scheduled run makes exactly one LBS query and then
	 * clears it.
	 */
	static boolean conectLBS = true;

	private static final int NETWORK_TYPE_WIFI = 0x01;
	private static final int NETWORK_TYPE_MOBILE = 0x02;
	private static final int NETWORK_TYPE_NONE = -1;

	static Handler handler;
	static Context mContext;
	static EyeNetMgr eyeNetMgr;
	/**
	 * Created lazily, with at most 10 threads, for pre-connection trials started from
	 * searchCallBack; it is a different pool from the per-run local pool in updataStatus.
	 */
	static ExecutorService fixedThreadPool;
	static boolean noFound;
	static ScheduledExecutorService scheduledThreadPool;
	/**
	 * Open server connections, one per server index; searchStatus2 adds to it under the class lock
	 * and drops a connection whose query throws.
	 */
	private static LinkedList<ServerSocket> serverList;
	/**
	 * A status other than 1 is forwarded as it is. A status of 1 with pre-connection enabled
	 * instead makes a trial EyeSocket connection on the pool and reports 1 or 0 according to its
	 * result. If the trial ended in GUDP_HOLE_SUCC, the device is also handed to
	 * eyeNetMgr.holeSuccess.
	 */
	private static ServerSocket.ServerSeatchCallBack searchCallBack = new ServerSocket.ServerSeatchCallBack() {

		@Override
		public void OnSearchCallBack(final EyeDeviceInfo device, int status) {

			if (status != 1) {
				noFound = true;
				Message msg = handler.obtainMessage(status, device);
				handler.sendMessage(msg);
			} else {
				if (GlobalUtil.PreConnected && preConnected) {
					if (fixedThreadPool == null)
						fixedThreadPool = Executors.newFixedThreadPool(10);
					fixedThreadPool.execute(new Runnable() {

						@Override
						public void run() {
							EyeSocket PreConTmpSock = new EyeSocket(device);
							boolean connectRes = PreConTmpSock.connect(
									PreConTmpSock.getNetMode(), 1);
							SydeFenPack.NetMode netMode = null;
							if (connectRes) {
								netMode = PreConTmpSock.getNetMode();
								device.setNetMode(netMode);
							}
							// The trial socket is closed whatever the outcome; only the negotiated
							// NetMode is kept on the device.
							PreConTmpSock.close(true);
							Message msg;
							if (connectRes)
								msg = handler.obtainMessage(1, device);
							else
								msg = handler.obtainMessage(0, device);
							handler.sendMessage(msg);
							if ((connectRes) && (netMode != null)
									&& (netMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC))// 线程处于P2P状态
							{
								eyeNetMgr.holeSuccess(device, null);
							}
						}
					});
				} else {
					Message msg = handler.obtainMessage(status, device);
					handler.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * The scheduled task sets this true on the run that queries LBS and false on every later run,
	 * so pre-connection trials happen only in the first round after updataStatus.
	 */
	static boolean preConnected = true;

	/**
	 * Number of valid entries at the front of UIDArray, which holds the UIDs found by wlanSearch;
	 * both are reset on each updataStatus call.
	 */
	public static int UID_NUM = 0;
	public static String[] UIDArray = new String[32];
	public static boolean isWlanSearch = false;

	/**
	 * Scans for the connection whose serverIndex matches and returns null when none matches or the
	 * list is missing. Finding a null element discards the whole list, so the next round opens new
	 * connections.
	 */
	private static ServerSocket searchServer(int serverIndex) {
		if (serverList == null)
			return null;
		int size = serverList.size();
		Log.d(TAG, "searchServer serverList size " + size);
		for (int i = 0; i < size; i++) {
			if (serverList == null)
			{
				Log.e(TAG, "searchServer serverList null");
				return null;
			}
			
			if(serverList.get(i) == null)
			{
				Log.d(TAG, "searchServer 2 serverList size " + serverList.size());
				Log.e(TAG, "searchServer serverList.get(i) ");
				serverList = null;
				return null;
			}
			
			if (serverList.get(i).serverIndex() == serverIndex)
			{
				return serverList.get(i);
			}
		}
		return null;
	}

	/**
	 * serverIndex is 1-based, so index 2 uses GSERVER_IP()[1] and GSERVER_PORT()[1]. An existing
	 * connection is reused; otherwise a new one is opened and kept only if it connects. Each
	 * stored device is then sorted. A device with no UID is tested directly by TCP, unless its
	 * status is already 1. A UID seen on the LAN is reported as 1 at once. Any other device goes
	 * into one batch query if this server is its server.
	 */
	static void searchStatus2(int serverIndex) {
		Log.e("updataStatus", "query server index:" + serverIndex);
		ServerSocket server = searchServer(serverIndex);
		boolean connect;
		if (server == null) {
			server = new ServerSocket(GooHost.GSERVER_IP()[serverIndex - 1],
					GooHost.GSERVER_PORT()[serverIndex - 1], serverIndex,
					searchCallBack);
			// A failed connection is not stored, and in that case devices with a UID are neither
			// queried nor reported in this round.
			connect = server.connect();
			if (connect == true) {
				// The per-server threads run at the same time and could otherwise both create the
				// list.
				synchronized (UpdataStatus.class) {
					if (serverList == null)
						serverList = new LinkedList<ServerSocket>();
					serverList.add(server);
				}
			}
		} else {
			Log.e("", "has long connect");
			connect = true;
		}

		EyeDeviceManager devMgr = EyeDeviceManager.getInstance();
		assert (devMgr.isLoaded());
		LinkedList<EyeDeviceInfo> eyedevices = devMgr.findAllAtList();
		if (eyedevices != null) {
			ArrayList<EyeDeviceInfo> uidList = new ArrayList<EyeDeviceInfo>();
			for (int i = 0; i < eyedevices.size(); i++) {
				EyeDeviceInfo device = eyedevices.get(i);
				String uid = device.getUID();
				try {
					// uid null
					if ((uid == null) || (uid.length() <= 0)) {
						if (device.getStatus() != 1) {
							boolean res = connectOwsp(device);
							int ret = 0;
							if (res == true)
								ret = 1;
							device.setStatus(ret);
							Message msg = handler.obtainMessage(ret, device);
							handler.sendMessage(msg);
						}
					} else if (isWlanDevice(uid)) {
						Message msg = handler.obtainMessage(1, device);
						handler.sendMessage(msg);
					} else {
						if (connect == false) {
							// connect failed
						} else {
							int index = device.getServerIndex();
							// Devices that belong to another server are left to that server's own
							// thread.
							if (index != serverIndex) {
								noFound = true;
							} else {
								uidList.add(device);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (uidList.size() > 0) {
				try {
					// The batch is sent and then read on the same connection. On any failure that
					// connection is closed and removed, so the next 60-second round reconnects.
					server.sendQueryInfo(uidList);
					server.recvConnectData(uidList);
				} catch (Exception e) {
					Log.e(TAG,"searchStatus2 serverSocket sendQueryInfo recvConnectData Exception ");
					server.close();
					if (serverList != null)
						serverList.remove(server);
				}
			}
		}
	}

	/**
	 * The Handler is created only once. The no-argument constructor binds it to the calling
	 * thread's Looper, so the first call must come from a thread that has one. Status what values
	 * 1, 0 and 20 are passed through, 2 and 21 are dropped, and any other value becomes -1. While
	 * mListener is null, messages are only logged.
	 */
	public static void setHandler() {
		if (handler == null) {
			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					if (mListener == null)
						Log.e("", "updata in back");
					else {
						switch (msg.what) {
						case 1:// success
							EyeDeviceInfo gPacket = (EyeDeviceInfo) msg.obj;
							mListener.onStatus(gPacket, 1);
							break;
						case 0:// fail
							gPacket = (EyeDeviceInfo) msg.obj;
							mListener.onStatus(gPacket, 0);
							break;
						case 20:
							gPacket = (EyeDeviceInfo) msg.obj;
							mListener.onStatus(gPacket, 20);
							break;
						case 2:
						case 21:
							break;
						default:
							gPacket = (EyeDeviceInfo) msg.obj;
							mListener.onStatus(gPacket, -1);
							break;
						}
					}
				}

			};
		}
	}

	/**
	 * Lets other code push a status through the same handler; it does nothing until setHandler has
	 * run.
	 */
	public static void setStatus(EyeDeviceInfo device, int status) {
		if (handler == null) {

		} else {
			Message msg = handler.obtainMessage(status, device);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Resets every stored device to status -1 before a fresh search.
	 */
	private static void cleanAllDevice() {
		EyeDeviceManager devMgr = EyeDeviceManager.getInstance();
		assert (devMgr.isLoaded());
		LinkedList<EyeDeviceInfo> mDevices = devMgr.findAllAtList();
		if ((mDevices != null) && (!mDevices.isEmpty())) {
			final int size = mDevices.size();
			for (int i = 0; i < size; i++) {
				mDevices.get(i).setStatus(-1);
			}
		}
	}

	public static void ConnectionChange() {
		if (mContext != null && !((Activity) mContext).isFinishing()) {
		}
	}

	/**
	 * Within this class the handler only ever calls onStatus(device, status);
	 * OnStatus(serverIndex, status) is not invoked here.
	 */
	public interface OnStatusCallBack {
		public void OnStatus(int serverIndex, int status);

		public void onStatus(EyeDeviceInfo gPacket, int status);
	}

	/**
	 * The order of the steps matters. The handler must exist before any thread posts to it, and
	 * any previous scheduler is shut down so that only one periodic task runs. The task starts
	 * with no delay and repeats every 60 seconds. wlanSearch starts at the same moment, so the
	 * first server round may run before any LAN UIDs are known.
	 */
	public static void updataStatus(final OnStatusCallBack listener,
			Context context, final int searchType) {
		Log.e("UpdataStatue", "searchType:"
				+ ((searchType == STARTSEARCH) ? "STARTSEARCH"
						: "AGAINSEARCH"));
		if (eyeNetMgr == null) {
			eyeNetMgr = EyeNetMgr.getInstance();
		}
		setHandler();
		mListener = listener;
		mUpdataStatus = true;
		mContext = context;
		if (searchType == STARTSEARCH) {
			cleanAllDevice();
			preConnected = true;
		}
		conectLBS = true;
		if (scheduledThreadPool != null)
			scheduledThreadPool.shutdown();
		scheduledThreadPool = Executors.newScheduledThreadPool(1);
		scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
			public void run() {
				Thread.currentThread().setName("Connect LBS.....");
				System.out
						.println("LBS delay 1 seconds, and excute every 3 seconds");
				if (conectLBS) {
					LBSConnect.getInstance(mContext).queryAllDevice();
					conectLBS = false;
					preConnected = true;
				} else
					preConnected = false;

				// This is the only place the scheduler stops itself, after close(true) has cleared
				// the flag.
				if (!mUpdataStatus) {
					scheduledThreadPool.shutdown();
					scheduledThreadPool = null;
				} else {
					// One thread per configured server, with IDs starting at 1. With 3 servers,
					// the task for ID 3 calls shutdown, which still lets the tasks already
					// submitted for IDs 1 and 2 finish.
					final int serviceNum = GooHost.GSERVER_IP().length;
					final ExecutorService fixedThreadPool = Executors
							.newFixedThreadPool(serviceNum);
					for (int i = 0; i < serviceNum; i++) {
						final int serverID = i + 1;
						fixedThreadPool.execute(new Runnable() {
							@Override
							public void run() {
								searchStatus2(serverID);
								if (serverID == serviceNum)
									fixedThreadPool.shutdown();
							}
						});
					}
				}
			}
		}, 0, 60, TimeUnit.SECONDS);
		UID_NUM = 0;
		UIDArray = new String[32];
		wlanSearch();
	}

	/**
	 * 获取当前网络类型
	 * 
	 */
	public static int getCurrentNetType(Context mContext) {
		// Wi-Fi wins over mobile when both are connected; the result is 1 for Wi-Fi, 2 for mobile
		// or -1 for neither, and the initial 1 is always overwritten.
		int type = 1;
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifiInfo != null
				&& wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
			type = NETWORK_TYPE_WIFI;
			Log.d("", "Current net type:  WIFI.");
		} else if (mobileInfo != null
				&& mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
			type = NETWORK_TYPE_MOBILE;
			Log.d("", "Current net type:  MOBILE.");
		} else {
			type = NETWORK_TYPE_NONE;
			Log.e("", "Current net type:  NONE.");
		}
		return type;
	}

	/**
	 * Only the first UID_NUM entries are compared, so stale entries beyond the count are ignored.
	 */
	private static boolean isWlanDevice(String uid) {
		for (int i = 0; i < UID_NUM; i++) {
			if (UIDArray[i].equals(uid))
				return true;
		}
		return false;
	}

	/**
	 * On a network other than Wi-Fi it only posts 21 to mark the end of the search. On Wi-Fi it
	 * holds GlobalUtil's lock for the whole search and sends the request three times to a
	 * multicast group and three times as a broadcast. It then reads replies for up to 10 seconds,
	 * or until mListener becomes null. Each new UID is recorded once, and a UID that matches a
	 * stored device gets its LAN address and ports filled in and is reported as 1.
	 */
	private static void wlanSearch() {
		Thread tWlanSearch = new Thread("Wlan Search") {

			@Override
			public void run() {
				int type = getCurrentNetType(mContext);
				if (type != NETWORK_TYPE_WIFI) {
					Message msg = handler.obtainMessage(21);
					handler.sendMessage(msg);
				} else {
					isWlanSearch = true;
					GlobalUtil.lockAcquire();
					UID_NUM = 0;
					DatagramSocket mUdpSocket = null;
					byte[] message = new byte[1024];
					try {
						byte[] sendData = SydeFenPack
								.GooSearchDeviceRequest("0");

						DatagramPacket inPacket = new DatagramPacket(message,
								0, message.length);
						mUdpSocket = new DatagramSocket();
						// With a 2-second receive timeout there are at most about five timeouts in
						// the 10-second window, and each one resends one multicast and one
						// broadcast request.
						mUdpSocket.setSoTimeout(2000);

						InetAddress serverAddr = InetAddress
								.getByName("235.10.10.10");
						DatagramPacket dp;
						dp = new DatagramPacket(sendData, sendData.length,
								serverAddr, 1500);
						mUdpSocket.send(dp);
						mUdpSocket.send(dp);
						mUdpSocket.send(dp);

						InetAddress serverAddr_broad = InetAddress
								.getByName("255.255.255.255");
						DatagramPacket dp_broad = new DatagramPacket(
								sendData, sendData.length, serverAddr_broad,
								1500);
						mUdpSocket.send(dp_broad);
						mUdpSocket.send(dp_broad);
						mUdpSocket.send(dp_broad);

						long startTime = System.currentTimeMillis();

						while (mListener != null) {
							if (System.currentTimeMillis() - startTime >= 10000) {
								break;
							}
							boolean OverTime = false;

							try {
								mUdpSocket.receive(inPacket);
							} catch (SocketTimeoutException e) {
								Log.e(TAG,
										"wlanSearch datagramSocket.receive SocketTimeoutException");
								OverTime = true;
								mUdpSocket.send(dp);
								mUdpSocket.send(dp_broad);
							}
							if (OverTime == false) {
								byte[] data = inPacket.getData();
								if (data != null) {
									// Packets that anlyData rejects come back null and are
									// skipped.
									byte[] ResData = SydeFenPack.anlyData(
											data, (short) -24568);
									if (ResData == null)
										continue;
									SydeFenPack._GooSearchDeviceResponse deviceRes = SydeFenPack._GooSearchDeviceResponse
											.deserialize(ResData, 0);
									String deviceUid = new String(
											deviceRes.deviceId);
									String peer = new String(deviceRes.addr);
									int port = deviceRes.bindport;
									int peerintUdpPort = deviceRes.type;
									// The id and address arrive as fixed-size zero-padded byte
									// fields, so each is cut at the first NUL; for example "ABC"
									// followed by zeros becomes "ABC".
									int index = deviceUid.indexOf(0);
									if (index != -1)
										deviceUid = deviceUid.substring(0,
												index);
									index = peer.indexOf(0);
									if (index != -1)
										peer = peer.substring(0, index);
									if (deviceUid != null
											&& deviceUid.length() > 0) {
										boolean sameDevice = false;
										for (int i = 0; i < UID_NUM; i++) {
											if (deviceUid
													.equals(UIDArray[i]))
												sameDevice = true;
										}
										if (!sameDevice) {

											// Grows the table by doubling, so the 33rd UID turns
											// 32 slots into 64.
											if (UID_NUM >= UIDArray.length)
												UIDArray = Arrays.copyOf(UIDArray,
														UIDArray.length * 2);
											UIDArray[UID_NUM] = deviceUid;
											UID_NUM++;
											EyeDeviceManager devMgr = EyeDeviceManager
													.getInstance();
											assert (devMgr.isLoaded());
											EyeDeviceInfo device = devMgr
													.findDeviceByUID(deviceUid);

											if (device != null) {
												Log.e("updataStatue", "wlan Succ:"+deviceUid+"port:"+port);
												device.setPeerintIp(peer);
												device.setPeerintPort(port);
												device.setPeerintUdpPort(peerintUdpPort);
												// GlobalUtil.LocalHost overrides the device's server
												// IP only when it is non-empty.
												if (GlobalUtil.LocalHost != null
														&& GlobalUtil.LocalHost
																.length() > 0)
													device.setSydeFenIP(GlobalUtil.LocalHost);
												Message msg = handler
														.obtainMessage(1,
																device);
												handler.sendMessage(msg);
											}

										}
									}
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("Exception");
					}
					if (mUdpSocket != null) {
						mUdpSocket.disconnect();
						mUdpSocket.close();
					}
					GlobalUtil.lockRelease();
					Message msg = handler.obtainMessage(21);
					handler.sendMessage(msg);
					isWlanSearch = false;
				}
			}
		};
		tWlanSearch.start();
	}

	/**
	 * On a background thread it first asks for the terminal address. Every mode except FAILMODE
	 * takes the same path, because the TERMINA_INT and TERMINA_EXT branches are empty. A
	 * successful hole request hands gPacket to EyeNetMgr.holeSuccess; in every other case after
	 * the address step, the punch socket is closed.
	 */
	public static void deviceHole(final EyeDeviceInfo device) {
		Thread tDeviceHole = new Thread("Device Hole....") {

			@Override
			public void run() {
				SydeFenPack gPacket = new SydeFenPack();
				SydeFenPack.NetMode netMode = gPacket.GooCUdpGetTermAddr2(device, 1);
				if (netMode != SydeFenPack.NetMode.FAILMODE) {
					if (netMode == SydeFenPack.NetMode.TERMINA_INT) {
					} else if (netMode == SydeFenPack.NetMode.TERMINA_EXT) {
					} else {
					}
					boolean holeResult = gPacket.UdpHoleReq2(device, 1);
					if (holeResult) {
						EyeNetMgr eyeNetMgr = EyeNetMgr.getInstance();
						if (eyeNetMgr != null) {
							eyeNetMgr.holeSuccess(device, gPacket);
						} else
							gPacket.closePUNCHSocket2(device, null);
					} else
						gPacket.closePUNCHSocket2(device, null);
				}
			}
		};
		tDeviceHole.start();
	}

	/**
	 * A variant that uses the single static socket. It makes up to three connection attempts, then
	 * runs one query and one blocking read for each device. A server index of 0 means the device
	 * has no server yet, so such devices are queried on every server, and the first server that
	 * answers with success is saved as theirs. After an exception the socket is reopened, unless
	 * the failing device was the last one.
	 */
	private static void searchStatus(int serverIndex) {
		Log.e("updataStatus", "query server index:" + serverIndex);
		close(false);
		boolean isConneted1 = false;
		for (int MaxConnNum = 3; MaxConnNum > 0; MaxConnNum--) {
			if (connect(serverIndex) == true) {
				isConneted1 = true;
				break;
			} else {
				close(false);
			}
		}
		EyeDeviceManager devMgr = EyeDeviceManager.getInstance();
		assert (devMgr.isLoaded());
		LinkedList<EyeDeviceInfo> eyedevices = devMgr.findAllAtList();
		if (eyedevices != null && !eyedevices.isEmpty()) {
			for (int i = 0; i < eyedevices.size(); i++) {
				EyeDeviceInfo device = eyedevices.get(i);
				String uid1 = device.getUID();
				try {
					String uid2 = uid1;
					if ((uid2 == null) || (uid2.length() <= 0)) {
						if (device.getStatus() != 1) {
							boolean res = connectOwsp(device);
							int ret = 0;
							if (res == true)
								ret = 1;
							Message msg = handler.obtainMessage(ret, device);
							handler.sendMessage(msg);
						}
					} else if (isWlanDevice(uid2)) {

					} else {
						if (isConneted1 == false) {// lbs(GSERVER)
													// uncorrect
						} else {
							int index = device.getServerIndex();
							if (index != 0 && index != serverIndex) {
								noFound = true;
							} else {
								sendQueryInfo(uid2);
								int status = recvConnectData(uid2, device,
										serverIndex);
								if (status != 1) {
									noFound = true;
									Message msg = handler.obtainMessage(status,
											device);
									handler.sendMessage(msg);
								} else {
									// Persisting the server address happens only the first time,
									// while the index is still 0.
									if (index == 0) {
										device.setServer(GooHost.GSERVER_IP()[serverIndex - 1]);
										devMgr.saveStore(device.getDeviceName());
									}
									device.setServerIndex(serverIndex);
									if (GlobalUtil.PreConnected
											&& preConnected) {
										Thread PreConThread = new Thread(
												"PreConThread") {

											@Override
											public void run() {
												Log.e("", "PreConnected id:"
														+ uid2);
												EyeSocket PreConTmpSock = new EyeSocket(
														device);
												boolean connectRes = PreConTmpSock
														.connect(
																PreConTmpSock
																		.getNetMode(),
																1);
												SydeFenPack.NetMode netMode = null;
												if (connectRes) {
													netMode = PreConTmpSock
															.getNetMode();
													device.setNetMode(netMode);
												}
												PreConTmpSock.close(true);
												Message msg;
												if (connectRes)
													msg = handler.obtainMessage(
															1, device);
												else
													msg = handler.obtainMessage(
															0, device);
												handler.sendMessage(msg);
											}
										};
										// Priority 3 is below the default 5, so pre-connection
										// trials yield to normal threads.
										PreConThread.setPriority(3);
										PreConThread.start();
									} else {
										Message msg = handler.obtainMessage(
												status, device);
										handler.sendMessage(msg);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					close(false);
					if (i != eyedevices.size() - 1)
						connect(serverIndex);
				}
			}
		}
		close(false);
	}

	/**
	 * An unresolvable host returns false before any socket is made. Otherwise success only means
	 * that the TCP connect finished within 10 seconds. The socket is always shut down and closed,
	 * and errors while doing so are ignored.
	 */
	private static boolean connectOwsp(EyeDeviceInfo device) {
		String mHost = device.getHost();
		int mPort = device.getPort();
		boolean conneted = false;
		try {
			InetAddress.getByName(mHost);
		} catch (UnknownHostException e) {
			return conneted;
		}

		Socket mSocket = new Socket();
		try {
			SocketAddress remoteAddr = new InetSocketAddress(mHost, mPort);
			mSocket.connect(remoteAddr, 10000);
			conneted = true;
		} catch (Exception e) {
		}
		try {
			mSocket.shutdownInput();
		} catch (Exception e) {
		}
		try {
			mSocket.shutdownOutput();
		} catch (Exception e) {
		}
		try {
			mSocket.close();
		} catch (Exception e) {
		}
		return conneted;
	}

	/**
	 * serverIndex is 1-based. The connection uses a 10-second connect timeout, a 10-second read
	 * timeout and keep-alive. On any exception it returns false, and mSocket keeps the unconnected
	 * socket for close(...) to release.
	 */
	private static boolean connect(int severIndex) {
		boolean ret = true;
		try {
			mSocket = new Socket();
			SocketAddress remoteAddr = new InetSocketAddress(
					GooHost.GSERVER_IP()[severIndex - 1],
					GooHost.GSERVER_PORT()[severIndex - 1]);
			mSocket.connect(remoteAddr, 10000);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(10 * 1000);
			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Needs a prior successful connect, because mOutput is set only there.
	 */
	private static void sendQueryInfo(String uid) throws IOException {
		byte[] sendData = SydeFenPack.GooOpenConnRequest(uid);
		mOutput.write(sendData, 0, sendData.length);
	}

	/**
	 * Reads once, up to 4096 bytes, and parses only what that read returned. End of stream gives
	 * 0, and a read timeout throws to the caller. The address, port and mode are written to the
	 * device even when the result is a failure. The return value is 1 only when the echoed id
	 * equals uid and the result is success.
	 */
	private static int recvConnectData(String uid, EyeDeviceInfo device,
			int severIndex) throws IOException {
		int status = 0;
		byte[] recvData = new byte[4096];
		int len = mInput.read(recvData, 0, recvData.length);
		if (len != -1) {
			byte[] resData = SydeFenPack.anlyData(recvData, (short) -24574);
			if (resData != null) {
				SydeFenPack._GooOpenConnResponse gooRes = SydeFenPack._GooOpenConnResponse
						.deserialize(resData, 0);
				String deviceId = new String(gooRes.deviceId);
				int index = deviceId.indexOf(0);
				if (index != -1)
					deviceId = deviceId.substring(0, index);
				String address = new String(gooRes.address);
				index = address.indexOf(0);
				if (index != -1)
					address = address.substring(0, index);
				int port = gooRes.port;
				device.setSydeFenIP(address);
				device.setSydeFenPort(port);
				device.setConnectMode(gooRes.mode);
				int result = gooRes.result;
				if (deviceId.equals(uid)
						&& result == SydeFenPack._GooResponseResult._RESPONSE_SUCCESS) {
					status = 1;
				} else if (result == SydeFenPack._GooResponseResult._RESPONSE_DEVICE_OFFLINE) {

				}
			}
		}
		return status;
	}

	/**
	 * close(false) closes only the single socket and leaves mUpdataStatus true, so the cycle keeps
	 * running. close(true) also stops the scheduler and the pre-connection pool and closes and
	 * clears every server connection.
	 */
	public static void close(boolean isInEyeClient) {
		mUpdataStatus = !isInEyeClient;
		mInput = null;
		mOutput = null;
		if (mSocket != null) {
			try {
				mSocket.shutdownInput();
			} catch (Exception e) {
			}
			try {
				mSocket.shutdownOutput();
			} catch (Exception e) {
			}
			try {
				mSocket.close();
			} catch (Exception e) {
			}
		}
		if (!mUpdataStatus) {
			if (scheduledThreadPool != null) {
				scheduledThreadPool.shutdown();
				scheduledThreadPool = null;
			}
			if (fixedThreadPool != null) {
				fixedThreadPool.shutdown();
				fixedThreadPool = null;
			}
			if (serverList != null) {
				for (int i = 0; i < serverList.size(); i++) {
					serverList.get(i).close();
				}
				serverList.clear();
			}
		}
	}

}
