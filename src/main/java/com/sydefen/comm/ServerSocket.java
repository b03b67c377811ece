/*
 * Queries one server, given by host and port, for the connection details of a list of devices and
 * applies each answer to the matching EyeDeviceInfo. Callers call connect first. Then
 * sendQueryInfo writes one request per device UID. Then recvConnectData reads until it has one
 * answer per device, the peer closes, or a read times out. Finally close releases the socket.
 * Incoming bytes are appended to data_Buf by OnReceiveDataPackage and consumed from
 * m_DataBufReadIndex, so an answer split across reads is still parsed whole. Each handled answer
 * is reported to the callback with a result code.
 */
package com.sydefen.comm;

import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class ServerSocket {

	private static final String TAG = ServerSocket.class.getSimpleName();
	/**
	 * May be null; answers are then only applied to the device records.
	 */
	private ServerSeatchCallBack mListener;

	private String host;
	private int port;

	private Socket mSocket = null;
	private InputStream mInput;
	private OutputStream mOutput;
	/**
	 * Bytes between m_DataBufReadIndex and m_DataBufWriteIndex have been received but not yet
	 * parsed; initData allocates a new buffer at the start of each recvConnectData.
	 */
	private byte[] data_Buf;
	private int MAXSIZE;
	private int m_DataBufReadIndex;
	private int m_DataBufWriteIndex;
	/**
	 * Position of this server in GooHost.GSERVER_IP(), counted from 1; recvConnectData stores it
	 * on devices and indexes the array with serverIndex - 1.
	 */
	private int serverIndex;

	public interface ServerSeatchCallBack {
		void OnSearchCallBack(EyeDeviceInfo deviceInfo, int result);
	}

	public ServerSocket(String host, int port, int serverIndex,
			ServerSeatchCallBack listen) {
		this.host = host;
		this.port = port;
		this.serverIndex = serverIndex;
		mListener = listen;
	}

	public int serverIndex() {
		return serverIndex;
	}

	/**
	 * Returns false instead of throwing on any failure. The 10 000 ms SoTimeout makes each read in
	 * recvConnectData throw SocketTimeoutException after 10 s without data, which ends that
	 * method.
	 */
	public boolean connect() {
		boolean ret = true;
		try {
			mSocket = new Socket();
			InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
			mSocket.connect(remoteAddr, 10000);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(10000);
			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Needs a successful connect, since mOutput is only set there. Requests are written back to
	 * back and flushed once at the end. GlobalUtil.Distribution picks the request form, and a null
	 * request for a UID is skipped.
	 */
	public void sendQueryInfo(ArrayList<EyeDeviceInfo> deviceInfos)
			throws Exception {
		Log.d(TAG, "sendQueryInfo " + serverIndex + " " + host + " " + port);
		int num = deviceInfos.size();
		for (int i = 0; i < num; i++) {
			byte[] query = null;
			if (GlobalUtil.Distribution) {
				query = SydeFenPack.GooOpenConnRequest4(deviceInfos.get(i)
						.getUID());
			} else
				query = SydeFenPack.GooOpenConnRequest(deviceInfos.get(i)
						.getUID());
			if (query != null)
				mOutput.write(query, 0, query.length);

		}
		mOutput.flush();
	}

	/**
	 * Returns normally once answers for as many known devices as deviceInfos holds have been
	 * handled, at end of stream, or on a read timeout; other IOExceptions from read reach the
	 * caller.
	 */
	public void recvConnectData(ArrayList<EyeDeviceInfo> deviceInfos)
			throws IOException {
		Log.d(TAG, "recvConnectData " + " " + serverIndex + " " + host + " "
				+ port);
		byte[] buff = new byte[4096];
		int total = 0; // 已处理的应答数
		String deviceName;
		EyeDeviceInfo deviceInfo;

		EyeDeviceManager deviceManager = EyeDeviceManager.getInstance();
		assert (deviceManager.isLoaded());
		// Resets both indices, so bytes left from an earlier call are dropped.
		initData();
		try {
			while (true) {
				int byte_read = mInput.read(buff, 0, buff.length);
				try {
					if (byte_read != -1) {

						OnReceiveDataPackage(buff, byte_read);
						
						// 包头 4 字节
						while (m_DataBufWriteIndex - m_DataBufReadIndex >= 4 + SydeFenPack._GooOpenConnResponse4.GetStructSize()) {
							SydeFenPack._GooPacketHeader head = SydeFenPack._GooPacketHeader.deserialize(data_Buf, m_DataBufReadIndex);
							m_DataBufReadIndex += 4;
							// A negative length, or one that would overflow the read index,
							// discards everything buffered and leaves the loop to read afresh.
							if (head.msgLength < 0
									|| head.msgLength > Integer.MAX_VALUE - m_DataBufReadIndex) {
								m_DataBufReadIndex = 0;
								m_DataBufWriteIndex = 0;
								break;
							}

							// Other message types are skipped by their length at the bottom of the
							// loop.
							if (head.msgType == -24574)// 0xa002
							{
								SydeFenPack._GooOpenConnResponse4 oLinkRsp = SydeFenPack._GooOpenConnResponse4.deserialize(data_Buf, m_DataBufReadIndex);

								// Each fixed-size field is cut at its first NUL, if any.
								deviceName = new String(oLinkRsp.deviceId);
								int index = deviceName.indexOf('\0');
								if (index != -1) {
									deviceName = deviceName.substring(0, index);
								}

								deviceInfo = deviceManager
										.findDeviceByUID(deviceName);
								// Answers for UIDs the manager does not know are skipped and not
								// counted toward total.
								if (deviceInfo == null) {
									m_DataBufReadIndex += head.msgLength;
									continue;
								}

								String ip = new String(oLinkRsp.address);
								index = ip.indexOf('\0');
								if (index != -1) {
									ip = ip.substring(0, index);
								}

								int port = oLinkRsp.port;
								deviceInfo.setSydeFenIP(ip);
								deviceInfo.setSydeFenPort(port);
								deviceInfo.setConnectMode(oLinkRsp.mode);
								int result = oLinkRsp.result;
								Log.i(TAG, deviceName + " recvConnectData "
										+ " result " + result + " mode "
										+ oLinkRsp.mode + " ip " + ip
										+ " port " + port);
								// Maps the server result to the callback code. Success gives 1 and
								// offline gives 0. No device or no authority gives -2, and the
								// device is unbound, saved and queried again through LBSConnect.
								// Anything else gives -1.
								if (result == SydeFenPack._GooResponseResult._RESPONSE_SUCCESS) {
									// Server index 0 marks a device not yet bound. On its first
									// success it takes this server's address and is saved; for
									// example, serverIndex 2 picks GSERVER_IP()[1].
									if (deviceInfo.getServerIndex() == 0) {
										deviceInfo
												.setServer(GooHost.GSERVER_IP()[serverIndex - 1]);
										deviceManager.saveStore(deviceInfo
												.getDeviceName());
									}

									deviceInfo.setServerIndex(serverIndex);
									result = 1;
								} else if (result == SydeFenPack._GooResponseResult._RESPONSE_DEVICE_OFFLINE) {
									result = 0;
								} else if (result == SydeFenPack._GooResponseResult._RESPONSE_NODEVICE) {
									result = -2;
									deviceInfo.setServer(null);
									deviceInfo.setServerIndex(0);
									deviceManager.saveStore(deviceInfo
											.getDeviceName());
									LBSConnect.getInstance(null).queryDevice(
											deviceInfo);
								} else if (result == SydeFenPack._GooResponseResult._RESPONSE_DEVICE_NOT_AUTHORITY) {
									result = -2;
									deviceInfo.setServer(null);
									deviceInfo.setServerIndex(0);
									deviceManager.saveStore(deviceInfo
											.getDeviceName());
									LBSConnect.getInstance(null).queryDevice(
											deviceInfo);
								} else {
									result = -1;
								}

								if (mListener != null) {
									mListener.OnSearchCallBack(deviceInfo,
											result);
								}
								total++;

								// Repeated answers for one device also count, so the loop can end
								// before every device has answered.
								if (total == deviceInfos.size()) {
									Log.e("", "query over:" + total);
									return;
								}
							}
							m_DataBufReadIndex += head.msgLength;
						}
					} else {
						break;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					continue;
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return;
		}
	}

	private void initData() {
		// 接收缓冲区 初始化
		m_DataBufReadIndex = 0;
		m_DataBufWriteIndex = 0;

		// Buffer of 100 * 80 = 8000 bytes; OnReceiveDataPackage compacts once writes would pass
		// 100 * 30 = 3000.
		MAXSIZE = 100;
		data_Buf = new byte[MAXSIZE * 80];
	}

	private void OnReceiveDataPackage(byte[] bytes, int iLength) {
		// Compacts before appending when the write would pass 3000. For example, with read 2800,
		// write 2900 and 200 new bytes, the 100 unread bytes move to offset 0 and write ends at
		// 300.
		if (m_DataBufWriteIndex + iLength > MAXSIZE * 30) {
			int iTan = m_DataBufWriteIndex - m_DataBufReadIndex;
			// Read ahead of write means a skipped body runs past the data received so far.
			// Shifting keeps the remaining skip: read 3100 and write 3050 become 50 and 0, so the
			// next 50 incoming bytes are passed over.
			if (iTan < 0) {
				m_DataBufReadIndex -= m_DataBufWriteIndex;
				m_DataBufWriteIndex = 0;
			} else {
				System.arraycopy(data_Buf, m_DataBufReadIndex, data_Buf, 0, iTan);
				m_DataBufWriteIndex = 0;
				m_DataBufReadIndex = 0;
				m_DataBufWriteIndex += iTan;
			}
		}
		System.arraycopy(bytes, 0, data_Buf, m_DataBufWriteIndex, iLength);
		m_DataBufWriteIndex += iLength;
	}

	/**
	 * Works even if connect never ran. Each shutdown or close failure is ignored so the later
	 * steps still run.
	 */
	public void close() {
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
	}
}
