/*
 * Runs one configuration exchange with a device over an EyeSocket. A public config or search
 * method stores the request kind and its arguments in fields. startConnect then opens the
 * connection on a new thread and starts a one-second watchdog timer. The connection thread logs in
 * first, except for WiFi configuration, then reads into a raw buffer and calls parse repeatedly;
 * parse splits each frame into TLVs and passes known types to response handlers. The login reply
 * triggers sendConfig, and most config reply handlers report to the DeviceConfigCallBack and call
 * closeSocket, whose clearing of isSocket stops the reader, watchdog and keep-alive threads.
 */
package com.sydefen.comm;

import com.dorberio.adapter.OWSP_StreamDataType;
import com.dorberio.adapter.OWSP_StreamType;
import com.video.h264.EyeParseParam;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.EyeProtocolParser;
import com.video.h264.OwspPacketHeader;
import com.video.h264.TLV_HEADER;
import com.video.h264.TLV_V_LoginResponse;

import common.device.EyeDeviceInfo;
import common.util.EyeBuffer;
import common.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
* 功能: android客户端设备配置（报警、布防密码、用户密码、录像、WIFI）

* 
 */


public class DeviceConfig{
	
	private final String TAG = "DeviceConfig";
	/**
	 * Holds one of the TLV_T_* constants chosen by the public method. connectSocket uses it to
	 * decide whether to log in first, and sendConfig uses it to pick which packet to build.
	 */
	private int ConFigMode;//配置模式
	private String  wifiSSID;
	private String wifiPassword;
	private Thread aliveThread;
	private int command;
	private int mode;
	private String userName;
	private String  oldPass;
	private String  newPass;
	private int recordMode;
	/**
	 * Marks the alarm request mode in ConFigMode; parse matches the device's reply as this value
	 * plus one.
	 */
	final int TLV_T_ALARM_CONTROL_REQ = 0x155;//配置报警命令
	final int TLV_T_LOCK_RSP = 0x1AA;//配置布防撤防命令
	/**
	 * Serves both as the mode marker set by configWifi and as the TLV type of its reply in parse.
	 */
	final int TLV_T_WIFICONFIG_RSP = 0x1B4;//配置WIFI
	final int TLV_T_WIFISEARCH_RSP = 0x1B2;//查找WIFI
	
	final int TLV_T_MODIF_LOCKPASS_RSP = 0x1B9;//配置布防密码
	final int TLV_T_RENEW_PASSWORD_REQ = 0x1C1;//更新用户密码
	final int TLV_T_RENEW_PASSWORD_RSP = 0x1C2;//更新用户密码回应
	final int TLV_T_RECORD_CHG_REQ = 0x1C3;//录像参数配置
	final int TLV_T_RECORD_CHG_RSP = 0x1C4;//录像参数配置回应
	
	
	/**
	 * Set true when the connection thread starts and false only by closeSocket. onErrorBack
	 * forwards errors only while it is true, so failures raised after the session has closed are
	 * not reported.
	 */
	private boolean isSocket;//是否开始连接
    private Timer timer;
    /**
     * The watchdog adds one each second while connected; at 30 the session is failed through
     * onErrorBack.
     */
    private int connectSeconds=0;// 连接计时（秒）
	
	private long networkType=0;
	private long encryptType=0;
	
	/**
	 * Byte size of the frame header read by OwspPacketHeader; TLVs begin this many bytes past the
	 * frame start.
	 */
	final int OWSPACKETSIZE = 8;
	/**
	 * Size of each TLV header, and also the amount parse adds to packet_length to get the whole
	 * frame length.
	 */
	final int TLV_HEADER_SIZE = 4;	
	/**
	 * Passed to each packet builder and then incremented, so login, config and keep-alive packets
	 * get rising numbers within this instance.
	 */
	private int m_sequence = 1;

	/**
	 * Created by initparse and set to null by cleanParse, so code that touches it after
	 * closeSocket must check isSocket first.
	 */
	private EyeBuffer mRawBuffer = null; // 接收到的数据缓冲
    private EyeParseParam param = null;
	
	private EyeSocket eyeSocket;
	private DeviceConfigCallBack mListener;
	private EyeDeviceInfo eyeDevice;
	/* 上层传入的构造函数 */
	public DeviceConfig(DeviceConfigCallBack listener,
			EyeDeviceInfo device)
	{
		this.eyeDevice = device;
		this.mListener = listener;
	}
	
	/* 错误回调 */
	public void onErrorBack(int linenum) {
			Log.e("", "onErrorBack");
			if(isSocket){
				mListener.onErrorBack(linenum);
			}
			closeSocket();
	}
	/* 日志回调 */
	public void onLogReturn(String log) {
			Log.e("", "onErrorBack");
			mListener.onLogReturn(log);
	}
	/* 报警配置 */
	public void configAlarm(int command,int mode) {
		ConFigMode = TLV_T_ALARM_CONTROL_REQ;
		this.command = command;
		this.mode = mode;
		startConnect();
	}
	/* 配置WIFI */
	public void configWifi(String ssid,String password) {
		ConFigMode = TLV_T_WIFICONFIG_RSP;
		wifiSSID = ssid;
		wifiPassword = password;
		// Fixed network and encryption type codes handed to createWifiPacket; this mode skips
		// login in connectSocket.
		networkType = 3;
		encryptType = 1;
		startConnect();
	}
	
	/* 配置布防密码 */
	public void configLockPass(String oldPass, String newPass) {
		ConFigMode = TLV_T_MODIF_LOCKPASS_RSP;
		this.oldPass = oldPass;
		this.newPass = newPass;
		startConnect();
	}
	
	/* 配置用户密码 */
	public void configPass(String username, String oldPass, String newPass) {
		ConFigMode = TLV_T_RENEW_PASSWORD_REQ;
		this.userName = username;
		this.oldPass = oldPass;
		this.newPass = newPass;
		startConnect();
	}
	
	
	/* 配置录像 */
	public void configRecord(int mode) {
		ConFigMode = TLV_T_RECORD_CHG_REQ;
		recordMode = mode;
		startConnect();
	}
	
	
	/* 查找WIFI */
	public void searchWifi() {
		ConFigMode = TLV_T_WIFISEARCH_RSP;
		startConnect();
	}

	/* 定时发送保持 */
	private void sendAlive(final byte[] sendBuffer) {
		// The keep-alive packet is built once, with the current sequence number, and the same
		// bytes are resent on every cycle.
		final byte[] aliveData = EyeProtocolPacker.KeepAliveRequestPack(m_sequence);
		m_sequence++;
		// The thread object is created once per instance. Each cycle sleeps three seconds, sends
		// the keep-alive, sleeps three more and resends sendBuffer, stopping on a failed write, an
		// exception or a cleared isSocket.
		if(aliveThread== null){
			aliveThread = new Thread(){
				@Override
				public void run() {
					while(isSocket){
						try {
							sleep(3000);
							if(!eyeSocket.write(aliveData, 0, aliveData.length, true)){
								onErrorBack(Log.LineNum());
								break;
							}
							sleep(3000);
							boolean sendResult = eyeSocket.write(sendBuffer, 0, sendBuffer.length, true);
							Log.w("", "send alive:"+sendResult);
							if(!sendResult){
								onErrorBack(Log.LineNum());
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							onErrorBack(Log.LineNum());
							break;
						}
					}
				}
			};
		}
		try{
			// Exceptions thrown by start are caught and only printed.
			aliveThread.start();
		}catch (Exception e) {
			e.printStackTrace();
		}	
	}
	/* 启动连接socket */
	private void startConnect() {
		// The connection runs on its own thread so the caller returns at once; its result arrives
		// only through the listener.
		new Thread(){
			@Override
			public void run() {
				connectSocket();
			}
		}.start();
		connectSeconds = 0;
		// Any earlier watchdog is cancelled, so only one timer counts for the current session.
		if(timer != null){
			try {
	            timer.cancel();
	        } catch(Exception e) { }
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {  
            public void run() {  
            	// Ticks count only while a session is live. Before connectSocket sets isSocket
            	// they do nothing, so the 30-second limit runs from roughly when the connection
            	// attempt begins.
            	if(isSocket){
	            	connectSeconds++;
		            if(connectSeconds >= 30){//大于了规定的时间,退出
		            	onErrorBack(Log.LineNum());
		            	Log.e(TAG, "connectSeconds  >= 30 ");
		            }
            	}
            }  
         }, 0, 1000);
	}
	/* 连接socket */
	private void connectSocket() {
		try {
			int SocketRevBufferSize = 4096;
			// Set before connecting so that a failed connect, reported through onErrorBack, still
			// reaches the listener.
			isSocket = true;
			eyeSocket = new EyeSocket(eyeDevice);
			eyeSocket.setReceiveBufferSize(SocketRevBufferSize);
			boolean suc = eyeSocket.connect(eyeDevice.getNetMode(), 0);
			
			String log = " Host "+eyeDevice.getHost() + " Port "+eyeDevice.getPort() + " PeerintIp "+eyeDevice.getPeerintIp()
					+ " PeerintPort "+eyeDevice.getPeerintPort() ;
 			onLogReturn(log);
			
			if (!suc) {
				onErrorBack(Log.LineNum());
				return;
			}
			// WiFi configuration writes its packet straight after connecting; every other mode
			// sends the login and waits for OnLoginResponse to call sendConfig.
			if (ConFigMode == TLV_T_WIFICONFIG_RSP) {
				sendConfig();
			} else {
				SendUserPass();//登陆用户名
			}
			// The parse buffer is made after the first write but before the first read, so every
			// reply lands in a fresh buffer.
			initparse();
			EyeSocketWrap wrap = new EyeSocketWrap(null, null, mRawBuffer,
					eyeSocket);
			byte[] tempBuf = wrap.getSocketBuffer(SocketRevBufferSize);
			while (isSocket) {
				int iGetLength = eyeSocket.read(tempBuf, 0, tempBuf.length);
				if (iGetLength > 0) {
					wrap.writeRawData(tempBuf, 0, iGetLength);
					EyeProtocolParser.ParserState state = EyeProtocolParser.ParserState.ParserStateSuc;
					// posWrite is taken once per read, and frames are parsed until parse stops
					// returning success: a partial frame, an error or a closed session.
					int posWrite = mRawBuffer.posWrite();
					while (state == EyeProtocolParser.ParserState.ParserStateSuc) {
						int posRead = mRawBuffer.posRead();
						param.setBuffer(mRawBuffer.array(), posRead, posWrite);
						state = this.parse(param);
						// A response handler inside parse may have called closeSocket, which nulls
						// mRawBuffer; breaking here avoids touching it.
						if (!isSocket) {
							break;
						}
						int newPosRead = param.getNewPosRead();
						mRawBuffer.setPosRead(newPosRead);
					}
				} else {// 长度小于等于0,断开连接
					onErrorBack(Log.LineNum());
					break;
				}
			}
			wrap.clear(true);
		} catch (Exception e) {
			onErrorBack(Log.LineNum());
			e.printStackTrace();
		}
		// Reached on every exit path, including after a handler has already closed the session.
		closeSocket();
	}
	
	/* 关闭socket */
	private void closeSocket() {
		// Cleared first so the reading, keep-alive and watchdog loops on other threads stop before
		// resources are released.
		isSocket = false;
		if (eyeSocket != null) {
			eyeSocket.close(true);
		}
		cleanParse();
		// Safe to reach from the watchdog's own task, since java.util.Timer allows cancel from
		// inside a running task.
		if (timer != null) {
			try {
	            timer.cancel();
	        } catch(Exception e) { }
		}
	} 
	
	/* 发送登陆用户名密码 */
	private void SendUserPass() throws IOException {
		
		// The login uses the device's stored user and password, not the userName field set by
		// configPass.
		byte[] data = EyeProtocolPacker.createUserPassPacket(eyeDevice.getDeviceInfo(), eyeDevice.getUser(), eyeDevice.getPassword(),
							new byte[]{(byte) 0x01}, OWSP_StreamType.OWSP_MODE_SETTING,
							OWSP_StreamDataType.OWSP_VIDEO_DATA, m_sequence++);
		eyeSocket.write(data, 0, data.length, true);
	}
	/*
	 * 逻辑处理
	 */
	private void initparse() {
		// The 32 KB raw buffer is shared through mRawBuffer with connectSocket's read loop.
		mRawBuffer = new EyeBuffer(32*1024);
		// 解析缓冲区
        param = new EyeParseParam();
	}
	
	/* 清理解析的数据 */
	private void cleanParse() {
		if(mRawBuffer != null)
			mRawBuffer.clear();
		mRawBuffer = null;
		param = null;
	}
	
	
	/* 独立线程循环解析缓冲数据 */
	private void onParseData() {
		// Parses on its own thread: when EyeBuffer reports it needs compacting, it compacts under
		// the buffer's lock, then parses frames the same way connectSocket does. It stops when
		// isSocket clears or mRawBuffer is gone.
		new Thread() {
			public void run() {
				while(isSocket){
	                try {
	                    if(mRawBuffer != null){
	                        if (mRawBuffer.needCompact()) {
	                            mRawBuffer.lock();
	                            mRawBuffer.compact();
	                            mRawBuffer.unlock();
	                        }
	                        EyeProtocolParser.ParserState state = EyeProtocolParser.ParserState.ParserStateSuc;
	                        int posWrite = mRawBuffer.posWrite();
	                        
	                        while (state == EyeProtocolParser.ParserState.ParserStateSuc) {
	                            int posRead = mRawBuffer.posRead();
	                            param.setBuffer(mRawBuffer.array(), posRead, posWrite);
	                            state = parse(param);
	                            int newPosRead = param.getNewPosRead();
	                            mRawBuffer.setPosRead(newPosRead);
	                        } 
	                    }else{
	                        Log.v("EyeSourceTransNet", "onSocketReaded - parser not init");
	                        break;
	                    }
	                } catch (Exception e) {
	                	e.printStackTrace();
	                }
	            }
			}
		}.start();	
	}
	
	/* 数据解析 */
	public EyeProtocolParser.ParserState parse(EyeParseParam param) {
		// Parses at most one frame from the slice between posRead and posWrite. It returns None
		// when a full frame is not yet buffered, Err on bad lengths or a closed session, and Suc
		// after a full frame.
		if (param == null) {
			return EyeProtocolParser.ParserState.ParserStateNone;
		} else {
			byte[] rawBuffer = param.getBuffer();
			int rawReadIndex = param.getPosRead();
			int rawWriteIndex = param.getPosWrite();

			// The new read position defaults to the old one, so a None result consumes nothing.
			param.setNewPosRead(rawReadIndex);
			if(!isSocket)
				return EyeProtocolParser.ParserState.ParserStateErr;
			if (rawReadIndex >= rawWriteIndex) {
				return EyeProtocolParser.ParserState.ParserStateNone;
			}

			if (rawWriteIndex - rawReadIndex < OWSPACKETSIZE) {
				return EyeProtocolParser.ParserState.ParserStateNone;
			}
			try {
				OwspPacketHeader owsp = OwspPacketHeader.deserialize(rawBuffer,
						rawReadIndex);

				int packet_length = owsp.packet_length;
				// A negative length cannot describe a frame and is rejected.
				if (packet_length < 0) {
					return EyeProtocolParser.ParserState.ParserStateErr;
				}
				// The frame occupies packet_length + TLV_HEADER_SIZE bytes from rawReadIndex. For
				// example, packet_length 20 needs 24 buffered bytes, and the TLV area then spans
				// 16 bytes starting at offset 8.
				if (rawWriteIndex - rawReadIndex - TLV_HEADER_SIZE < packet_length) {
					return EyeProtocolParser.ParserState.ParserStateNone;
				}

				// Set before the TLVs are read, so even when a TLV error returns Err, the caller's
				// setPosRead still moves past this frame.
				param.setNewPosRead(rawReadIndex + packet_length
						+ TLV_HEADER_SIZE);

				int iLeft = packet_length - TLV_HEADER_SIZE;
				int i = 0;
				// A TLV is read only while more than a bare header remains, so a trailing
				// header-only TLV with exactly TLV_HEADER_SIZE bytes left is never dispatched.
				while (iLeft > TLV_HEADER_SIZE) {
					TLV_HEADER header;
					try {
						header = TLV_HEADER.deserialize(rawBuffer,
								rawReadIndex + OWSPACKETSIZE + i);
					} catch (IOException e) {
						e.printStackTrace();
						return EyeProtocolParser.ParserState.ParserStateErr;
					}
					i += TLV_HEADER_SIZE;
					// The value must fit in what remains after this header. For example, with
					// iLeft 16 a tlv_len of up to 12 is accepted, and 13 returns Err.
					if (header.tlv_len < 0 || header.tlv_len > iLeft - TLV_HEADER_SIZE) {
						return EyeProtocolParser.ParserState.ParserStateErr;
					}
					Log.e("", "header.tlv_type:"+(int) header.tlv_type);
					// Types not listed fall through the switch and are skipped by their length.
					switch (header.tlv_type) {// 新的tlv type
					case Command.TLV_T_LOGIN_RSP:// 登陆回应
						OnLoginResponse(rawBuffer, rawReadIndex + OWSPACKETSIZE
								+ i);
						break;
					case Command.TLV_T_KEEP_ALIVE_RSP:// 心跳回应
						Log.e("", "alive rsp");
						break;
					case TLV_T_LOCK_RSP:
						lockConfiResponse(rawBuffer, rawReadIndex + OWSPACKETSIZE
								+ i);
						Log.e("", "lock ConfiResponse");
						break;						
					case TLV_T_WIFICONFIG_RSP:
						wifiConfiResponse(rawBuffer, rawReadIndex + OWSPACKETSIZE
								+ i);
						Log.e("", "wifi ConfiResponse");
						break;	
					// The device answers the alarm request with the request type plus one.
					case TLV_T_ALARM_CONTROL_REQ+1:
						alarmConfiResponse(rawBuffer, rawReadIndex + OWSPACKETSIZE
								+ i);
						Log.e("", "alarmConfiResponse");
						break;	
					case TLV_T_WIFISEARCH_RSP:
						wifiSearchResponse(rawBuffer, rawReadIndex + OWSPACKETSIZE
								+ i);
						Log.e("", "wifi SearchResponse");
						break;	
					case TLV_T_MODIF_LOCKPASS_RSP:
						lockPassResponse(rawBuffer, rawReadIndex + OWSPACKETSIZE
								+ i);
						Log.e("", "lockPass ConfiResponse");
						break;						
					case TLV_T_RENEW_PASSWORD_RSP:
						PassResponse(rawBuffer, rawReadIndex + OWSPACKETSIZE
								+ i);
						Log.e("", "Pass ConfiResponse");
						break;
					case TLV_T_RECORD_CHG_RSP:
						RecordResponse(rawBuffer, rawReadIndex + OWSPACKETSIZE
								+ i);
						Log.e("", "record ConfiResponse");
						break;						
					}
					i += header.tlv_len;
					iLeft -= (TLV_HEADER_SIZE + header.tlv_len);
				}
				if(!isSocket)
					return EyeProtocolParser.ParserState.ParserStateErr;
			} catch (IOException e) {
				e.printStackTrace();
				return EyeProtocolParser.ParserState.ParserStateErr;
			}
			return EyeProtocolParser.ParserState.ParserStateSuc;
		}
	}
	
	/* 登陆回应 */
	private void OnLoginResponse(byte[] data_Buf, int iReadBeforeIndex)
			throws IOException {
		try{
			TLV_V_LoginResponse loginResp;
			loginResp = TLV_V_LoginResponse.deserialize(data_Buf,
					iReadBeforeIndex);
			
			// A result of 1 means the login was accepted; the config packet is sent only if the
			// watchdog or an error has not already closed the session.
			if (loginResp.result == 1) {
				Log.e("", "Login success");
				if(isSocket)
					sendConfig();
			} else {
				Log.e("", "Login Fail");
				onErrorBack(Log.LineNum());
			}
		}catch (Exception e) {
			e.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}
	

	/**
	 * Builds the packet for ConFigMode and advances the sequence. WiFi configuration and WiFi
	 * search also start the keep-alive thread, which resends the same packet about every six
	 * seconds until a reply closes the session.
	 */
	private void sendConfig() {
		byte[] sendBuffer = null;
		if (ConFigMode == TLV_T_ALARM_CONTROL_REQ) {
			sendBuffer = EyeProtocolPacker.createAlarmConfiPack(0,(byte) 0,(byte) command, (byte) mode, m_sequence);
			m_sequence++;
			Log.e("", "send createAlarmConfiPack");
		} else if (ConFigMode == TLV_T_LOCK_RSP) {
			sendBuffer = EyeProtocolPacker.createLockPacket("123456",(byte) 0, (byte) 0, m_sequence);
			m_sequence++;
			Log.e("", "send createLockPacket");
		} else if (ConFigMode == TLV_T_WIFICONFIG_RSP) {
			sendBuffer = EyeProtocolPacker.createWifiPacket(wifiSSID,
					wifiSSID, wifiPassword, networkType, encryptType,
					m_sequence);
			m_sequence++;
			Log.e("", "send createWifiConfigPacket");		
			//发送保持
			sendAlive(sendBuffer);
		} else if (ConFigMode == TLV_T_WIFISEARCH_RSP) {
			sendBuffer = EyeProtocolPacker.createWifiSearchPacket(m_sequence);
			m_sequence++;	
			Log.e("", "send createWifiSearchPacket");
			//发送保持
			sendAlive(sendBuffer);
		}else if (ConFigMode == TLV_T_MODIF_LOCKPASS_RSP) {
			sendBuffer = EyeProtocolPacker.createLockPassPacket(oldPass, newPass, m_sequence);
			m_sequence++;
			Log.e("", "send createLockPassPacket");
		}else if (ConFigMode == TLV_T_RENEW_PASSWORD_REQ) {
			sendBuffer = EyeProtocolPacker.createPassPacket(userName, oldPass, newPass, m_sequence);
			m_sequence++;
			Log.e("", "send createPassPacket");
		}else if (ConFigMode == TLV_T_RECORD_CHG_REQ) {
			sendBuffer = EyeProtocolPacker.createConfigRecordPacket(recordMode,m_sequence);
			m_sequence++;
			Log.e("", "send createConfigRecordPacket");
		}
	
		eyeSocket.write(sendBuffer, 0, sendBuffer.length, true);
	}
	
	/* 报警 */
	private void alarmConfiResponse(byte[] data_Buf, int iReadBeforeIndex) {
		try {
			_TLV_V_AlarmControlResponse alarmResponse = _TLV_V_AlarmControlResponse.deserialize(data_Buf,
							iReadBeforeIndex);
			mListener.onAlarmConfi(alarmResponse.result, alarmResponse.status, alarmResponse.mode);
			closeSocket();
		} catch (IOException e) {
			e.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}
	
	/**
	 * The lock reply is only logged; no callback is made before the session closes.
	 */
	private void lockConfiResponse(byte[] data_Buf, int iReadBeforeIndex) {
		try {
			_TLV_V_Lock_Rsp lockResponse = _TLV_V_Lock_Rsp.deserialize(data_Buf,
					iReadBeforeIndex);
			Log.e("", "lock result:"+(int) lockResponse.result);
			closeSocket();
		} catch (IOException e) {
			e.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}

	private void wifiConfiResponse(byte[] data_Buf, int iReadBeforeIndex) {
		try {
			_TLV_V_WifiConfigResponse wifiConfigResponse = _TLV_V_WifiConfigResponse
					.deserialize(data_Buf, iReadBeforeIndex);
			mListener.onWifiConfi(wifiConfigResponse.result);
			closeSocket();
		} catch (IOException e) {
			e.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}
	
	private void lockPassResponse(byte[] data_Buf, int iReadBeforeIndex) {

		try {
			_TLV_V_MODEIF_LOCKPASS_Rsp lockPassRsp = _TLV_V_MODEIF_LOCKPASS_Rsp
					.deserialize(data_Buf, iReadBeforeIndex);
			mListener.onLockConfi(lockPassRsp.result);
			closeSocket();
		} catch (IOException e) {
			e.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}
	
	/**
	 * The user-password result is reported through the same onLockConfi callback as the
	 * lock-password result.
	 */
	private void PassResponse(byte[] data_Buf, int iReadBeforeIndex) {

		try {
			_TLV_V_RenewUserPwdResponse passConfigResponse = _TLV_V_RenewUserPwdResponse
					.deserialize(data_Buf, iReadBeforeIndex);
			mListener.onLockConfi(passConfigResponse.result);
			closeSocket();
		} catch (IOException e) {
			e.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}
	
	/**
	 * The record-mode result is also reported through onLockConfi.
	 */
	private void RecordResponse(byte[] data_Buf, int iReadBeforeIndex) {

		try {
			_TLV_V_RecordChgResponse recordConfigResponse = _TLV_V_RecordChgResponse
					.deserialize(data_Buf, iReadBeforeIndex);
			mListener.onLockConfi(recordConfigResponse.result);
			closeSocket();
		} catch (IOException e) {
			e.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}
	
	
	
	/**
	 * Reads a count followed by that many fixed-size WiFi records, copies each into a WifiInfo,
	 * hands the array to the listener and closes.
	 */
	private void wifiSearchResponse(byte[] data_Buf, int iReadBeforeIndex) {
		try {
			_TLV_V_WifiSearchResponse wifiSearchResponse = _TLV_V_WifiSearchResponse
					.deserialize(data_Buf, iReadBeforeIndex);
			int count = wifiSearchResponse.count;
			// Bounds count by how many records fit between the end of the response struct and the
			// end of data_Buf. For example, 1000 bytes left with 100-byte records gives 10, so a
			// count of 12 is treated as an error.
			int available = (data_Buf.length - iReadBeforeIndex - _TLV_V_WifiSearchResponse.GetStructSize())
					/ _TLV_V_WifiInfo.GetStructSize();
			if(count > 0 && count <= available){
				Log.e("", "wifi list count:"+count);
				WifiInfo wifiInfoList[] = new WifiInfo[count];
				_TLV_V_WifiInfo wifiInfo;
				WifiInfo myWifiInfo;
				// Records start right after the response struct, and each one is GetStructSize
				// bytes past the one before.
				iReadBeforeIndex += _TLV_V_WifiSearchResponse.GetStructSize();
				for (int i = 0; i < count; i++) {
					wifiInfo = _TLV_V_WifiInfo.deserialize(data_Buf, iReadBeforeIndex);
					myWifiInfo = new WifiInfo();
					myWifiInfo.name = wifiInfo.name;
					myWifiInfo.ssid = wifiInfo.ssid;
					myWifiInfo.level = wifiInfo.level;
					wifiInfoList[i] = myWifiInfo;
					iReadBeforeIndex += _TLV_V_WifiInfo.GetStructSize();
				}
				mListener.onWifiSearch(wifiInfoList);
				closeSocket();
			}else{
				// A count of zero, or more records than the buffer can hold, ends the session as
				// an error.
				onErrorBack(Log.LineNum());
			}
		} catch (IOException e) {
			e.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	// 接口函数定义
	///////////////////////////////////////////////////////////////////////////////////
	public interface DeviceConfigCallBack {
		/* 报警配置 */
		public void onAlarmConfi(short result, int status, int mode);
		/* 配置结果回应 */
		public void onLockConfi(short result);
		/* 配置WIFI */
		public void onWifiConfi(short result);
		/* 查找WIFI */
		public void onWifiSearch(WifiInfo[] wifiInfoList);
		/* 错误返回 */
		public void onErrorBack(int linenum);
		/* 日志返回 */
		public void onLogReturn(String log);
	}
}
