/*
 * Keeps one connection to a device, either a plain TCP Socket or a handle from the sudt library,
 * and routes read, write and close to whichever one mConnType names. connect(NetMode, int) uses
 * SydeFenPack queries to pick a route with its host and port. When a route fails it closes the
 * transport and calls itself with the next route, ending with a TCP connect. mState gates I/O:
 * SocketStateErr blocks both reads and writes, while Wait and Run mean a connection is up.
 * isConnect is set at the start of each connect and cleared by close(true) and change(); connect
 * rechecks it between steps and, once it is cleared, tears everything down and stops.
 */
package com.sydefen.comm;

import com.sydefen.comm.SydeFenPack.NetMode;
import com.udt.sudt;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

public class EyeSocket {
	private static final String TAG = EyeSocket.class.getSimpleName();
	private EyeDeviceInfo mDeviceInfo;
	/**
	 * Values stored in mErrCode and read through getErrCode. Failed connects set ErrConn, a failed
	 * stream read sets ErrRead and a failed stream write sets ErrWrite.
	 */
	public class SocketErrCode {
		public static final int ErrNone = 0;
		public static final int ErrUnknown = 16;
		public static final int ErrConn = 17;
		public static final int ErrRead = 18;
		public static final int ErrWrite = 19;
		public static final int ErrConnReset = 20;
	}

	/**
	 * Unconn is the state at construction and after close(true). Wait follows a successful
	 * connect. Run and Wait are switched by setRunning. Err follows a failure and makes read and
	 * write refuse. Change is set only by change().
	 */
	public enum SocketState {
		SocketStateErr, // Socket连接出错
		SocketStateUnconn, // 初始状态或Socket断开
		SocketStateWait, // Socket连接正常未开始接收数据
		SocketStateRun, // Socket连接开始接收数据
		SocketStateChange
	}

	public enum ConnectType {
		UDTSocket, TCPSocket
	};

	/**
	 * Route chosen by the last connect. It is set to DEVICE_OFFLINE when the device query returns
	 * FAILMODE or when every attempt in connect() fails.
	 */
	private SydeFenPack.NetMode netMode;

	private String mHost = null;
	private int mPort = 0;
	/**
	 * Descriptor taken from gooPack.getUdpFd2 and handed to bindUdt in hole-punch mode.
	 */
	private int sockFd;
	/**
	 * Cleared by close(true) and change(); the connect chain tests it after slow steps and stops
	 * when it is false.
	 */
	private boolean isConnect;

	private Socket mSocket = null;
	private InputStream mInput = null;
	private OutputStream mOutput = null;
	private int mSocketRevBufferSize = 0;
	private SocketState mState = null;
	private int mErrCode = 0;
	private sudt udtSocket = null;
	/**
	 * 0 means no sudt handle is open. close and change zero it before releasing the old one, so a
	 * read made after that returns -1 instead of using the old handle.
	 */
	private int UDTHandle = 0;
	private ConnectType mConnType;
	private SydeFenPack gooPack = null;
	/**
	 * Read timeout in milliseconds, applied with setSoTimeout; a TCP read idle for 15 s throws and
	 * read reports -2.
	 */
	private static int SocketTimeOut = 15000;
	Thread HeartThread;// 心跳请求

	/**
	 * Connect timeout in milliseconds for every TCP connect call.
	 */
	private static final int ConnTimeOut = 15 * 1000;
	/**
	 * connect() loops i from 0 to MaxConnRetry inclusive, so it makes 4 attempts in all.
	 */
	private static final int MaxConnRetry = 3;
	/**
	 * Size passed to sudt init and initUdp.
	 */
	private static final int UdtSize = 500;
	/**
	 * Reset to false by every connect; udtError only reports true while it is still false.
	 */
	private boolean getFirstIFrame;
	private byte socketWriteNum;

	public void setGetFirstFrame(boolean _getFirstFrame) {
		getFirstIFrame = _getFirstFrame;
	}

	public boolean isGetFirstFrame() {
		return getFirstIFrame;
	}

	public void setWriteNum(byte _writeNum) {
		socketWriteNum = _writeNum;
	}

	public byte getWriteNum() {
		return socketWriteNum;
	}

	/**
	 * Host and port are copied from the device info once; later route changes overwrite only mHost
	 * and mPort.
	 */
	public EyeSocket(EyeDeviceInfo deviceInfo) {
		mDeviceInfo = deviceInfo;
		mHost = mDeviceInfo.getHost();
		mPort = mDeviceInfo.getPort();
		mState = SocketState.SocketStateUnconn;
		mErrCode = SocketErrCode.ErrNone;
	}

	/**
	 * Builds a device info from the UID and fills in the same host and port, so both constructors
	 * leave it populated.
	 */
	public EyeSocket(String hostName, int port, String deviceUid) {
		mHost = hostName;
		mPort = port;
		mDeviceInfo = new EyeDeviceInfo(deviceUid);
		mDeviceInfo.setUID(deviceUid);
		mDeviceInfo.setHost(hostName);
		mDeviceInfo.setPort(port);

		mState = SocketState.SocketStateUnconn;
		mErrCode = SocketErrCode.ErrNone;

	}

	public String getSocketIp() {
		return mHost;
	}

	public int getSocketPort() {
		return mPort;
	}

	public EyeDeviceInfo getDevice() {
		return mDeviceInfo;
	}

	public int getErrCode() {
		return mErrCode;
	}

	public SocketState getState() {
		return mState;
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Only moves between Wait and Run; in Err or Unconn the call is ignored, so it cannot mark a
	 * dead connection as running.
	 */
	public void setRunning(boolean isRun) {
		if (SocketState.SocketStateErr != mState
				&& SocketState.SocketStateUnconn != mState) {
			if (isRun) {
				mState = SocketState.SocketStateRun;
			} else {
				mState = SocketState.SocketStateWait;
			}
		}
	}

	/**
	 * The size is kept so newSocket applies it to every later TCP socket; a failure on the live
	 * socket is ignored.
	 */
	public void setReceiveBufferSize(int size) {
		mSocketRevBufferSize = size;
		if (mSocket != null) {
			try {
				mSocket.setReceiveBufferSize(size);
			} catch (SocketException e) {
			}
		}
	}

	/**
	 * UDT always reports a fixed 65536. TCP asks the live socket and returns 0 when that call
	 * throws SocketException.
	 */
	public int getReceiveBufferSize() {
		if (mConnType == ConnectType.UDTSocket) {
			return 65536;
		} else {
			try {
				return mSocket.getReceiveBufferSize();
			} catch (SocketException e) {
				if (mSocket == null) {
					return 0;
				}
			}
		}
		return 0;
	}

	public boolean shouldReadMore() {
		if (mState == SocketState.SocketStateRun) {
			return true;
		} else {
			return false;
		}
	}

	public SydeFenPack.NetMode getNetMode() {
		return netMode;
	}

	/**
	 * True only for a connection made on a route other than INTMODE or FORWARDING_MODE that has
	 * not yet had its first-frame flag set, which is the case udtErrorConnect retries through
	 * forwarding.
	 */
	public boolean udtError() {
		if (netMode != null && netMode != SydeFenPack.NetMode.INTMODE
				&& netMode != SydeFenPack.NetMode.FORWARDING_MODE
				&& !getFirstIFrame && isConnect) {
			return true;
		}
		return false;
	}

	// 改用转发模式重新连接
	public boolean udtErrorConnect() {
		boolean result = false;
		Log.i(TAG, "udtErrorConnect----------------------");
		isConnect = true;
		gooPack = new SydeFenPack();
		boolean failedOpenUdp = gooPack.FailedOpenUdp(mDeviceInfo);// 转发
		if (failedOpenUdp) {
			if (!isConnect) {
				close(true);
			} else {
				netMode = SydeFenPack.NetMode.FORWARDING_MODE;
				mHost = mDeviceInfo.getHost();
				mPort = mDeviceInfo.getPort();
				// Null is neither Err, Wait nor Run, so connect does not return early.
				// FORWARDING_MODE then matches no UDT branch and ends in the TCP connect to the
				// device host and port.
				mState = null;
				result = connect(netMode, 0);
				Log.i(TAG, "forwarding mode:" + result);
				if (result) {
					mState = SocketState.SocketStateRun;
				}
			}
		}
		return result;
	}

	/**
	 * With a supplied pack it reuses that pack's UDP packet address. Otherwise it asks for the
	 * terminal address with mode 1 and sends a hole request, and it returns false if either step
	 * fails. The UDT handle is then bound to the pack's UDP descriptor.
	 */
	public boolean connectOnlyHole(EyeDeviceInfo mDeviceInfo,
			SydeFenPack gooPack) {
		Log.d(TAG, "connectOnlyHole=======connect===start========");
		boolean result = false;
		getFirstIFrame = false;
		isConnect = true;
		this.gooPack = gooPack;
		if (this.gooPack != null) {
			mHost = this.mDeviceInfo.getUdpPacketIp();
			mPort = this.mDeviceInfo.getUdpPacketPort();
			this.gooPack.addConnect(this);
			mDeviceInfo.setSydeFenPack(this.gooPack);
		} else {
			this.gooPack = new SydeFenPack();
			NetMode mNetmode = this.gooPack
					.GooCUdpGetTermAddr2(mDeviceInfo, 1);
			if (mNetmode == NetMode.FAILMODE) {
				return result;
			}

			boolean failedOpenUdp = this.gooPack.UdpHoleReq2(mDeviceInfo, 1);// 打洞请求
			if (!failedOpenUdp) {
				this.gooPack.closePUNCHSocket2(mDeviceInfo, null);
				return result;
			}

			mHost = this.mDeviceInfo.getUdpPacketIp();
			mPort = this.mDeviceInfo.getUdpPacketPort();
			this.gooPack.addConnect(this);
			mDeviceInfo.setSydeFenPack(this.gooPack);
		}

		mConnType = ConnectType.UDTSocket;
		if (udtSocket == null) {
			udtSocket = new sudt();
		}

		int rtnInt = udtSocket.startup(0);
		UDTHandle = udtSocket.initUdp(UdtSize);
		// A handle of 0 means initUdp failed, so the code skips the bind and takes the cleanup
		// path below.
		if (UDTHandle != 0) {
			sockFd = this.gooPack.getUdpFd2();
			rtnInt = udtSocket.bindUdt(UDTHandle, mHost, mPort, sockFd);
			// A non-negative bindUdt result counts as success and leaves the socket in Wait with
			// route GUDP_HOLE_SUCC.
			if (rtnInt >= 0) {
				result = true;
				mState = SocketState.SocketStateWait;
				netMode = SydeFenPack.NetMode.GUDP_HOLE_SUCC;
				return result;
			}
		}

		// Reached when initUdp gave 0 or bindUdt was negative; it releases the punch socket, the
		// handle and the sudt instance so a later call starts fresh.
		this.gooPack.closePUNCHSocket2(mDeviceInfo, null);
		if (UDTHandle != 0) {
			udtSocket.udtClose(UDTHandle);
		}
		udtSocket.cleanup(0);
		udtSocket = null;

		return result;
	}

	/**
	 * Makes one TCP attempt to mHost and mPort with no retry, unlike connect().
	 */
	public boolean connectByDs(EyeDeviceInfo mDeviceInfo) {
		boolean result = false;
		if (mSocket == null) {
			try {
				mSocket = newSocket();
			} catch (Exception e) {
				mState = SocketState.SocketStateErr;
				mErrCode = SocketErrCode.ErrConn;
				return result;
			}
		}

		Log.e(TAG, mDeviceInfo.getUID() + " connect by " + netMode);
		try {
			Log.e(TAG, mDeviceInfo.getUID() + " ip " + mHost + " port " + mPort);
			SocketAddress endpoint = new InetSocketAddress(mHost, mPort);
			mSocket.connect(endpoint, ConnTimeOut);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(SocketTimeOut);
			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();
			result = true;
		} catch (IllegalArgumentException e) {
			Log.e("", "io ex:" + e.getMessage());
		} catch (Exception e) {
			Log.e("", "io ex:" + e.getMessage());
		}

		if (result) {
			mConnType = ConnectType.TCPSocket;
			mState = SocketState.SocketStateWait;
		} else {
			// close(true) sets the state to Unconn, so Err and ErrConn must be written after it or
			// the failure would be lost.
			close(true);
			mState = SocketState.SocketStateErr;
			mErrCode = SocketErrCode.ErrConn;
			mInput = null;
			mOutput = null;
		}

		Log.e(TAG, mDeviceInfo.getUID() + " socket connect " + result);
		return result;
	}

	// 重新更新InputStream，OutputStream 状态
	public boolean connect(SydeFenPack.NetMode anetMode, int mode) {
		boolean result = false;
		getFirstIFrame = false;

		isConnect = true;
		Log.d(TAG, mDeviceInfo.getUID() + " anetMode:" + anetMode + " mode "
				+ mode + "======connect===start======");
		// In forwarding-only builds a requested route is discarded, so the query in the second
		// stage picks it before the forced forwarding step below.
		if (GlobalUtil.ONLYFORWARDING) {
			anetMode = null;
		} else {
			if (anetMode != null && gooPack == null) {
				if (anetMode == SydeFenPack.NetMode.FORWARDING_MODE) {// 转发
					gooPack = new SydeFenPack();
					boolean failedOpenUdp = gooPack.FailedOpenUdp(mDeviceInfo);
					if (failedOpenUdp) {
						if (!isConnect) {
							close(true);
							return result;
						}

						mHost = mDeviceInfo.getHost();
						mPort = mDeviceInfo.getPort();
						anetMode = SydeFenPack.NetMode.FORWARDING_MODE;
					} else {
						return result;
					}
				} else {
					gooPack = new SydeFenPack();
					NetMode testMode = gooPack.queryNetAdd(mDeviceInfo,
							mDeviceInfo.getServerIndex(), false);
					Log.i(TAG, "testMode:" + testMode);
					// Any answer other than INTMODE maps the requested route to its address. A
					// request for FORWARDING_MODE or INTMODE becomes null here so the second stage
					// queries again. An INTMODE answer uses the device host and port over TCP.
					if (testMode != SydeFenPack.NetMode.INTMODE) {
						if (anetMode == SydeFenPack.NetMode.FORWARDING_BY_DS) {
							mHost = mDeviceInfo.getHost();
							mPort = mDeviceInfo.getPort();
							netMode = SydeFenPack.NetMode.FORWARDING_BY_DS;
							result = connectByDs(mDeviceInfo);
							return result;
						} else if (anetMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {// 打洞中继
							// Reuses the pack that an earlier hole punch stored on the device and
							// registers this socket with it.
							if (mDeviceInfo.getSydeFenPack() != null) {
								mHost = mDeviceInfo.getUdpPacketIp();
								mPort = mDeviceInfo.getUdpPacketPort();
								gooPack = mDeviceInfo.getSydeFenPack();
								gooPack.addConnect(this);
							} else {
								// GooCUdpGetTermAddr2 picks TERMINA_INT or TERMINA_EXT, with the
								// internal or external peer address. FAILMODE falls back to
								// forwarding, and the method returns false when FailedOpenUdp is
								// false.
								anetMode = gooPack
										.GooCUdpGetTermAddr2(mDeviceInfo, mode);
								if (anetMode != NetMode.FAILMODE) {
									if (!isConnect) {
										close(true);
										return result;
									}

									if (anetMode == NetMode.TERMINA_INT) {
										mHost = mDeviceInfo.getPeerintIp();
										mPort = mDeviceInfo.getPeerintUdpPort();
									} else if (anetMode == NetMode.TERMINA_EXT) {
										mHost = mDeviceInfo.getPeerextIp();
										mPort = mDeviceInfo.getPeerextPort();
									}
								} else {
									close(false);
									boolean failedOpenUdp = gooPack
											.FailedOpenUdp(mDeviceInfo);
									if (failedOpenUdp) {
										if (!isConnect) {
											close(true);
											return result;
										}

										anetMode = SydeFenPack.NetMode.FORWARDING_MODE;
										mHost = mDeviceInfo.getHost();
										mPort = mDeviceInfo.getPort();
									} else {
										return result;
									}
								}
							}
						} else if (anetMode == SydeFenPack.NetMode.FORWARDING_BY_UDP) {// 通过udp转发
							mHost = mDeviceInfo.getSydeFenIp();
							mPort = mDeviceInfo.getSydeFenPort();
						} else if (anetMode == SydeFenPack.NetMode.TERMINA_INT) {// 局域网udp
																					// 试一试
							mHost = mDeviceInfo.getPeerintIp();
							mPort = mDeviceInfo.getPeerintUdpPort();
						} else if (anetMode == SydeFenPack.NetMode.TERMINA_EXT) {// 穿透udp
																					// 试一试
							mHost = mDeviceInfo.getPeerextIp();
							mPort = mDeviceInfo.getPeerextPort();
						} else if (anetMode == SydeFenPack.NetMode.FORWARDING_MODE) {
							anetMode = null;
						} else if (anetMode == SydeFenPack.NetMode.INTMODE) { // 局域网
																				// tcp
																				// 试一试
							anetMode = null;
						}
					} else {
						anetMode = SydeFenPack.NetMode.INTMODE;
						mHost = mDeviceInfo.getHost();
						mPort = mDeviceInfo.getPort();
					}
				}
			}
		}

		if (anetMode == null) {
			String uid = mDeviceInfo.getUID();
			// A null or empty UID leaves the route null, so the call falls to the plain retrying
			// connect() below.
			if (uid != null && uid.length() > 0) {
				if (gooPack == null) {
					gooPack = new SydeFenPack();
				}
				NetMode testMode = gooPack.queryNetAdd(mDeviceInfo,
						mDeviceInfo.getServerIndex(), true);
				if (testMode == NetMode.FAILMODE) {
					netMode = SydeFenPack.NetMode.DEVICE_OFFLINE;
					return false;
				}
				anetMode = testMode;
				mHost = mDeviceInfo.getHost();
				mPort = mDeviceInfo.getPort();
			}
		}

		if (anetMode == null) {
			result = connect();
		} else {
			if (isConnect) {
				// gooPack is non-null here because the route can only be non-null after the second
				// stage created the pack.
				if (GlobalUtil.ONLYFORWARDING) {
					boolean failedOpenUdp = gooPack.FailedOpenUdp(mDeviceInfo);// 转发
					if (failedOpenUdp) {
						if (!isConnect) {
							close(true);
							return result;
						}

						anetMode = SydeFenPack.NetMode.FORWARDING_MODE;
						mHost = mDeviceInfo.getHost();
						mPort = mDeviceInfo.getPort();
					} else {
						return result;
					}
				}
			} else {
				close(true);
				return result;
			}

			netMode = anetMode;
			// Wait or Run returns true without reconnecting and Err returns false, so a caller
			// must close(true) to reach Unconn before it can retry.
			if (SocketState.SocketStateErr == mState) {
				result = false;
			} else if (SocketState.SocketStateWait == mState
					|| SocketState.SocketStateRun == mState) {
				result = true;
			} else {
				result = false;
				if (netMode == SydeFenPack.NetMode.FORWARDING_BY_DS) {
					result = connectByDs(mDeviceInfo);
				} else if (netMode == SydeFenPack.NetMode.FORWARDING_BY_UDP
						|| netMode == SydeFenPack.NetMode.GUDP_HOLE_FAIL
						|| netMode == SydeFenPack.NetMode.TERMINA_INT
						|| netMode == SydeFenPack.NetMode.TERMINA_EXT
						|| netMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {

					// TERMINA_EXT builds no UDT handle, so the result stays false and the failure
					// branch below goes straight to a hole request.
					if (netMode == SydeFenPack.NetMode.TERMINA_EXT) {
						Log.e(TAG, mDeviceInfo.getUID() + " connect by udt:"
								+ netMode);
					} else {
						mConnType = ConnectType.UDTSocket;
						if (udtSocket == null) {
							udtSocket = new sudt();
						}
						Log.e(TAG, mDeviceInfo.getUID() + " connect by udt:"
								+ netMode);
						int rtnInt = udtSocket.startup(0);
						Log.e(TAG, mDeviceInfo.getUID() + " startup result = "
								+ rtnInt);
						// Hole-punch mode binds to the pack's existing UDP descriptor; the other
						// UDP routes open their own handle and call connectUdt.
						if (netMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
							UDTHandle = udtSocket.initUdp(UdtSize);
						} else {
							UDTHandle = udtSocket.init(UdtSize);
						}
						Log.e(TAG, mDeviceInfo.getUID() + " handle = "
								+ UDTHandle);
						if (UDTHandle != 0) {
							Log.e(TAG, mDeviceInfo.getUID() + " connect host:"
									+ mHost + "  port:" + mPort);
							if (netMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
								sockFd = gooPack.getUdpFd2();
								Log.e(TAG, mDeviceInfo.getUID() + " udpSocketFd:" + sockFd);
								rtnInt = udtSocket.bindUdt(UDTHandle, mHost, mPort,
										sockFd);
								Log.e(TAG, mDeviceInfo.getUID() + " bindUdt result = "
										+ rtnInt);
							} else {
								rtnInt = udtSocket.connectUdt(UDTHandle, mHost,
										mPort);
								Log.e(TAG, mDeviceInfo.getUID() + " connect result = "
										+ rtnInt);
							}

							// After a direct LAN or external UDP success the pack's punch socket
							// is released, and a failed hole-punch bind releases it too.
							if (rtnInt >= 0) {
								result = true;
								if (netMode == SydeFenPack.NetMode.TERMINA_INT
										|| netMode == SydeFenPack.NetMode.TERMINA_EXT) {
									gooPack.closePUNCHSocket2(mDeviceInfo,
											this);
								}
							} else {
								if (netMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
									gooPack.closePUNCHSocket2(mDeviceInfo,
											this);
								}
							}
						}

					}

					// Checked after the UDT calls, which may block, so a close(true) made
					// meanwhile is honoured.
					if (!isConnect) {
						close(true);
						return result;
					}

					if (result) {
						mState = SocketState.SocketStateWait;
						return true;
					} else {
						// A failed FORWARDING_BY_UDP asks for the terminal address and recurses
						// with it; if that gives FAILMODE it falls back to forwarding.
						if (netMode == SydeFenPack.NetMode.FORWARDING_BY_UDP) {
							close(false);
							netMode = gooPack.GooCUdpGetTermAddr2(mDeviceInfo,
									mode);
							if (netMode != NetMode.FAILMODE) {
								if (!isConnect) {
									close(true);
									return result;
								}

								if (netMode == SydeFenPack.NetMode.TERMINA_INT) {
									mHost = mDeviceInfo.getPeerintIp();
									mPort = mDeviceInfo.getPeerintUdpPort();
								} else if (netMode == SydeFenPack.NetMode.TERMINA_EXT) {
									mHost = mDeviceInfo.getPeerextIp();
									mPort = mDeviceInfo.getPeerextPort();
								}
								result = connect(netMode, mode);
								return result;
							} else {
								close(false);

								boolean failedOpenUdp = gooPack
										.FailedOpenUdp(mDeviceInfo);// 转发
								if (failedOpenUdp) {
									if (!isConnect) {
										close(true);
										return result;
									}

									netMode = SydeFenPack.NetMode.FORWARDING_MODE;
									mHost = mDeviceInfo.getHost();
									mPort = mDeviceInfo.getPort();
								} else {
									return result;
								}
							}

						} else if (netMode == SydeFenPack.NetMode.TERMINA_INT) { // 局域网udp
																					// 试一试
							if (!isConnect) {
								close(true);
								return result;
							}

							close(false);
							mHost = mDeviceInfo.getPeerextIp();
							mPort = mDeviceInfo.getPeerextPort();
							result = connect(
									SydeFenPack.NetMode.TERMINA_EXT, mode);
							return result;
						} else if (netMode == SydeFenPack.NetMode.TERMINA_EXT) { // 穿透udp
																					// 试一试
							if (!isConnect) {
								close(true);
								return result;
							}

							// Example: connect(TERMINA_EXT) gets no handle, so it sends a hole
							// request. If that succeeds, the socket is re-registered with the
							// pack, the pack is stored on the device, and the method recurses as
							// GUDP_HOLE_SUCC; otherwise it goes to forwarding.
							close(false);
							boolean failedOpenUdp = gooPack.UdpHoleReq2(
									mDeviceInfo, mode);// 打洞请求
							if (failedOpenUdp) {
								if (!isConnect) {
									close(true);
									return result;
								}

								close(false);
								mHost = mDeviceInfo.getUdpPacketIp();
								mPort = mDeviceInfo.getUdpPacketPort();
								gooPack.resetConnect(this);
								mDeviceInfo.setSydeFenPack(gooPack);

								result = connect(
										SydeFenPack.NetMode.GUDP_HOLE_SUCC,
										mode);
								return result;
							} else {
								if (!isConnect) {
									close(true);
									return result;
								}

								close(false);
								failedOpenUdp = gooPack.FailedOpenUdp(mDeviceInfo);// 转发
								if (failedOpenUdp) {
									if (!isConnect) {
										close(true);
										return result;
									}

									netMode = SydeFenPack.NetMode.FORWARDING_MODE;
									mHost = mDeviceInfo.getHost();
									mPort = mDeviceInfo.getPort();
								} else {
									return result;
								}
							}
						} else {
							// Failures of GUDP_HOLE_SUCC or GUDP_HOLE_FAIL go to forwarding; none
							// of these forwarding branches returns, so they fall through to the
							// TCP connect below.
							close(false);

							boolean failedOpenUdp = gooPack
									.FailedOpenUdp(mDeviceInfo);// 转发
							if (failedOpenUdp) {
								if (!isConnect) {
									close(true);
									return result;
								}

								netMode = SydeFenPack.NetMode.FORWARDING_MODE;
								mHost = mDeviceInfo.getHost();
								mPort = mDeviceInfo.getPort();
							} else {
								return result;
							}
						}
					}
				}

				// LAN TCP uses the peer's internal TCP port, not the port set earlier.
				if (netMode == SydeFenPack.NetMode.INTMODE) {
					mPort = mDeviceInfo.getPeerintPort();
				}

				// Example: with mPort 0 and an internal UDP port of 8000, mPort becomes 8000 and
				// the call recurses as TERMINA_INT. A port of 65535 or more is not used.
				if (mPort <= 0) {
					int tmpPort = mDeviceInfo.getPeerintUdpPort();
					if (tmpPort > 0 && tmpPort < 65535) {
						mPort = tmpPort;
						netMode = SydeFenPack.NetMode.TERMINA_INT;
						result = connect(netMode, mode);
						return result;
					}
				}

				// A single TCP attempt without the retry loop of connect().
				if (mSocket == null) {
					try {
						mSocket = newSocket();
					} catch (Exception e) {
						mState = SocketState.SocketStateErr;
						mErrCode = SocketErrCode.ErrConn;
						return result;
					}
				}

				Log.i(TAG, "connect by " + netMode);
				try {
					Log.i(TAG, "tcp connectip:" + mHost + "-port:" + mPort);
					SocketAddress endpoint = new InetSocketAddress(mHost, mPort);
					mSocket.connect(endpoint, ConnTimeOut);
					mSocket.setKeepAlive(true);
					mSocket.setSoTimeout(SocketTimeOut);
					mInput = mSocket.getInputStream();
					mOutput = mSocket.getOutputStream();
					result = true;
					Log.d(TAG,
							"TCP connect LocalPort " + mSocket.getLocalPort());
				} catch (IllegalArgumentException e) {
					Log.e(TAG, "io ex:" + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "io ex:" + e.getMessage());
				}

				if (result) {
					mConnType = ConnectType.TCPSocket;
					mState = SocketState.SocketStateWait;
				} else {
					// A failed DIRECTMODE asks FailedOpenUpnp for a new route and recurses with
					// the device host. A failed INTMODE recurses as FORWARDING_BY_UDP. Any other
					// route ends in Err.
					if (netMode == SydeFenPack.NetMode.DIRECTMODE) { // 局域网tcp 试一试
						if (!isConnect) {
							close(true);
							return result;
						}

						close(false);
						netMode = gooPack.FailedOpenUpnp(mDeviceInfo);
						if (netMode == NetMode.FAILMODE) {
							return result;
						}
						if (!isConnect) {
							close(true);
							return result;
						}

						mHost = mDeviceInfo.getHost();
						mPort = mDeviceInfo.getPort();
						result = connect(netMode, mode);
						return result;
					} else if (netMode == SydeFenPack.NetMode.INTMODE) { // 局域网
																			// tcp
																			// 试一试
						netMode = SydeFenPack.NetMode.FORWARDING_BY_UDP;
						mHost = mDeviceInfo.getSydeFenIp();
						mPort = mDeviceInfo.getSydeFenPort();
						result = connect(netMode, mode);
						return result;
					}
					mState = SocketState.SocketStateErr;
					mErrCode = SocketErrCode.ErrConn;
					mInput = null;
					mOutput = null;
				}
				Log.d(TAG, mDeviceInfo.getUID() + " connect succ " + netMode);
			}
		}
		return result;
	}

	/**
	 * Closes the pack's socket first, then probes TCP with urgent data. Any exception, including
	 * one caused by a null mSocket as on a UDT connection, gives false.
	 */
	public boolean isConnect() {
		if (gooPack != null) {
			gooPack.closeSocket();
		}
		boolean result = false;
		try {
			mSocket.sendUrgentData(0xFF);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/** A fresh TCP socket, with the receive buffer size when one is set. */
	private Socket newSocket() throws SocketException {
		Socket socket = new Socket();
		if (mSocketRevBufferSize != 0) {
			socket.setReceiveBufferSize(mSocketRevBufferSize);
		}
		return socket;
	}

	/**
	 * Returns at once when the socket is already in Err, Wait or Run. Otherwise it makes up to 4
	 * TCP attempts, about 60 s in total if each one times out. Failure marks the device
	 * DEVICE_OFFLINE.
	 */
	public boolean connect() {
		boolean result = false;
		Log.d(TAG, "TCP connect " + "start ");
		mConnType = ConnectType.TCPSocket;
		if (SocketState.SocketStateErr == mState) {
			result = false;
		} else if (SocketState.SocketStateWait == mState
				|| SocketState.SocketStateRun == mState) {
			result = true;
		} else {
			if (mSocket == null) {
				try {
					mSocket = newSocket();
				} catch (Exception e) {
					mState = SocketState.SocketStateErr;
					mErrCode = SocketErrCode.ErrConn;
					return result;
				}
			}

			result = false;
			for (int i = 0; i <= MaxConnRetry; i++) {
				try {
					Log.d(TAG, "TCP connect " + "retry " + i);
					if (i > 0) {
						// Each retry after the first takes a fresh socket from newSocket.
						mSocket = newSocket();
					}
					SocketAddress endpoint = new InetSocketAddress(mHost, mPort);
					mSocket.connect(endpoint, ConnTimeOut);
					mSocket.setKeepAlive(true);
					mSocket.setSoTimeout(SocketTimeOut);
					mInput = mSocket.getInputStream();
					mOutput = mSocket.getOutputStream();
					result = true;
					Log.d(TAG,
							"TCP connect LocalPort " + mSocket.getLocalPort());
					break;
				} catch (IllegalArgumentException e) {
					// 地址无效时不再重试
					break;
				} catch (Exception e) {
				}
			}

			if (result) {
				mState = SocketState.SocketStateWait;
			} else {
				mState = SocketState.SocketStateErr;
				mErrCode = SocketErrCode.ErrConn;
				mInput = null;
				mOutput = null;
				netMode = SydeFenPack.NetMode.DEVICE_OFFLINE;
			}
		}
		return result;
	}

	/**
	 * The UDT path succeeds only when udtWrite reports all size bytes; a short count returns false
	 * without changing state. On TCP, isOk decides whether to flush, and an exception moves the
	 * socket to Err.
	 */
	public boolean write(byte[] buf, int offset, int size, boolean isOk) {
		boolean result = false;
		if (SocketState.SocketStateErr == mState) {
			result = false;
		} else {
			if (mConnType == ConnectType.UDTSocket) {
				if (udtSocket != null) {
					int send_cnt = udtSocket.udtWrite(UDTHandle, buf, offset,
							size);
					if (send_cnt == size) {
						result = true;
					}
				}
			} else {
				if (mOutput != null) {
					try {
						mOutput.write(buf, offset, size);
						if (isOk) {
							mOutput.flush();
						}
						result = true;
					} catch (Exception e) {
						mState = SocketState.SocketStateErr;
						mErrCode = SocketErrCode.ErrWrite;
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the byte count. It returns -1 in Err, with no UDT handle, or at the end of a TCP
	 * stream. An IOException, such as a read timeout, gives -2, and any other exception gives -3;
	 * both set Err.
	 */
	public int read(byte[] buf, int offest, int len) {
		int result = -1;
		if (SocketState.SocketStateErr == mState) {
			result = -1;
		} else {
			if (mConnType == ConnectType.UDTSocket) {
				if (UDTHandle != 0) {
					result = udtSocket.udtRead(UDTHandle, buf, offest, len);
				}
			} else {
				try {
					result = mInput.read(buf, offest, len);
				} catch (IOException e) {
					result = -2;
					e.printStackTrace();
					mState = SocketState.SocketStateErr;
					mErrCode = SocketErrCode.ErrRead;
				} catch (Exception e) {
					result = -3;
					e.printStackTrace();
					mState = SocketState.SocketStateErr;
					mErrCode = SocketErrCode.ErrRead;
				}
			}
		}
		return result;
	}

	/**
	 * false releases only the TCP and UDT transports and keeps isConnect, the state and the pack,
	 * which is how connect switches routes. true also stops any connect chain, resets the state to
	 * Unconn and releases the punch socket.
	 */
	public void close(boolean isNeedCloseSocket) {
		Log.d(TAG, "close " + isNeedCloseSocket);
		int lastUDTHandle = UDTHandle;
		UDTHandle = 0;
		try {
			if (isNeedCloseSocket) {
				isConnect = false;
				mState = SocketState.SocketStateUnconn;
			}
			if (mSocket != null) {
				mInput = null;
				mOutput = null;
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
				mSocket = null;

				Log.e("", "tcp close");
			}

			// Without a UDT instance only the punch socket is left to release, and only on a full
			// close.
			if (udtSocket == null) {
				if (!isNeedCloseSocket || gooPack == null) {
					return;
				}
				try {
					gooPack.closePUNCHSocket2(mDeviceInfo, this);
				} catch (Exception e) {
				}
				return;
			}

			try {
				if (lastUDTHandle != 0) {
					Log.e("", "udt close start:" + lastUDTHandle);
					int rtnInt = udtSocket.udtClose(lastUDTHandle);
					Log.e("", "udt close:" + rtnInt);
				}
				udtSocket.cleanup(0);
				udtSocket = null;
			} catch (Exception e) {
			}

			if (!isNeedCloseSocket) {
				return;
			}
			if (gooPack == null) {
				return;
			}
			try {
				Log.d(TAG, "sleep before closePUNCHSocket2");
				Thread.sleep(100);
				gooPack.closePUNCHSocket2(mDeviceInfo, this);
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isChange() {
		if (mState == SocketState.SocketStateChange) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same teardown as close(true), but it leaves the state in Change for isChange and always
	 * releases the punch socket when a pack exists, with no 100 ms pause.
	 */
	public void change() {
		int lastUDTHandle = UDTHandle;
		UDTHandle = 0;
		try {

			isConnect = false;
			mState = SocketState.SocketStateChange;
			if (mSocket != null) {
				mInput = null;
				mOutput = null;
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
				mSocket = null;

				Log.e("", "tcp close");
			}

			if (udtSocket == null) {
				if (gooPack == null) {
					return;
				}
				try {
					gooPack.closePUNCHSocket2(mDeviceInfo, this);
				} catch (Exception e) {
				}
				return;
			}

			try {
				if (lastUDTHandle != 0) {
					Log.e("", "udt close start:" + lastUDTHandle);
					int rtnInt = udtSocket.udtClose(lastUDTHandle);
					Log.e("", "udt close:" + rtnInt);
				}
				udtSocket.cleanup(0);
				udtSocket = null;
			} catch (Exception e) {
			}

			if (gooPack == null) {
				return;
			}
			try {
				gooPack.closePUNCHSocket2(mDeviceInfo, this);
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void startSendHeart(byte[] by) {
	}
}
