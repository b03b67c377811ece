/*
 * Runs a singleton manager that keeps one wrap per connection, each a SourceIdent, the caller's
 * handler, a raw buffer and an EyeSocket, in mSocketArray. Connect, update and close requests go
 * as messages to the manager's own looper, and writes go to a separate write thread's looper. Each
 * connect runs on its own thread and reports SocketConnected or SocketError back to the caller's
 * handler. Once postSocketUpdate is called for a wrap, a dedicated read thread loops
 * socketReadImpl, appends bytes to the wrap's buffer and tries one UDT reconnect on a failed read.
 * holeSuccess can swap a forwarding-mode socket for a hole-punched one, and close quits both
 * loopers.
 */
package com.sydefen.comm;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.util.EyeBuffer;
import common.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Handler.Callback for its own looper, so handleMessage below receives every MsgInType message
 * posted to mHandler; the constructor is private, so instances come only from the static block or
 * getInstance.
 */
public class EyeNetMgr extends HandlerThread implements android.os.Handler.Callback {

	private final static String TAG = EyeNetMgr.class.getSimpleName();

	/**
	 * Created at class load and recreated lazily by getInstance after close sets it to null.
	 */
	private static EyeNetMgr mInstance = null;
	/**
	 * 64 KiB, used both as the socket's receive buffer size and as the size of the buffer each
	 * read fills.
	 */
	private static final int SocketRevBufferSize = 65536;

	/**
	 * what codes for mHandler and writeHandler; SocketIterNext is posted only from postSocketIter.
	 */
	public class MsgInType // 消息定义
	{
		public final static int SocketIterNext = 16; // 轮询
		public final static int SocketReq = 17; // 链接socket
		public final static int SocketWrite = 18;
		public final static int SocketUpdate = 19; // 更新socket运行状态
		public final static int SocketClose = 20; // 关闭socket

	};

	/**
	 * arg1 values for SocketUpdate; any other value leaves the running flag unchanged but still
	 * reaches the read-thread start.
	 */
	public class MsgInArg {
		// socket lopper 状态
		public final static int SocketStateWait = 16;
		public final static int SocketStateRun = 17;
	};

	/**
	 * what codes sent to each wrap's handler, the transHandler given in postSocketReq.
	 */
	public class MsgOutType {
		public final static int SocketError = 256;
		public final static int SocketConnected = 257;
		public final static int SocketDebugInfo = 258;
		public final static int SocketReConnected = 259;
		public final static int SocketDebugInfo2 = 260;
	};

	/**
	 * arg1 values of SocketError messages, sent with a null obj, except ErrorConnected, whose obj
	 * is the socket's NetMode.
	 */
	public class MsgOutParam {
		public final static int ErrorUnknown = 256;
		public final static int ErrorConnected = 257;
		public final static int ErrorRead = 258;
		public final static int ErrorWrite = 259;
		public final static int ErrorConnReset = 260;
	};


	/**
	 * Bundles the four connect arguments into one msg.obj; as a non-static inner class it can only
	 * be built through an EyeNetMgr instance.
	 */
	public class EyeSocketReqParam {
		private SourceIdent mIdent = null;
		private EyeDeviceInfo mDeviceInfo = null;
		private Handler mTransHandler = null;
		private EyeBuffer mRawBuffer = null;

		public EyeSocketReqParam(SourceIdent ident, EyeDeviceInfo deviceInfo, Handler hander,
				EyeBuffer rawBuffer) {
			mIdent = ident;
			mDeviceInfo = deviceInfo;
			mTransHandler = hander;
			mRawBuffer = rawBuffer;
		}

		public SourceIdent getIdent() {
			return mIdent;
		}

		public EyeDeviceInfo getDeviceInfo() {
			return mDeviceInfo;
		}

		public Handler getHandler() {
			return mTransHandler;
		}

		public EyeBuffer rawBuffer() {
			return mRawBuffer;
		}

	}


	/**
	 * Carries one write to the write thread; mFlush's default is always overwritten by the
	 * constructor.
	 */
	public class EyeSocketWriteParam {
		private SourceIdent mIdent = null;
		private byte[] mPackData = null;
		private boolean mFlush = true;

		public EyeSocketWriteParam(SourceIdent ident, byte[] packData, boolean flush) {
			mIdent = ident;
			mPackData = packData;
			mFlush = flush;
		}

		public SourceIdent getIdent() {
			return mIdent;
		}

		public byte[] getPackData() {
			return mPackData;
		}


		public boolean getFlush() {
			return mFlush;
		}
	}

	/**
	 * 跨线程交互接口
	 */
	private Handler mHandler = null;

	static {
		// If construction or start throws here, mInstance stays null and getInstance retries.
		try {
			mInstance = new EyeNetMgr("EyeNetMgr", 3);
			mInstance.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null only when the retry below also throws.
	 */
	public static EyeNetMgr getInstance() {
		if (mInstance != null) {
			return mInstance;
		} else {
			try {
				mInstance = new EyeNetMgr("EyeNetMgr", 3);
				mInstance.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mInstance;
		}
	}

	private EyeNetMgr(String name, int privority) {
		super(name, privority);
	}

	public Handler handler() {
		return mHandler;
	}

	/**
	 * getLooper blocks until the thread has prepared its looper, so mHandler exists once start
	 * returns; before that, handler() returns null and the post methods drop requests.
	 */
	@Override
	public void start() {
		super.start();
		if (mHandler == null) {
			mHandler = new Handler(getLooper(), this);
		}

	}
	/**
	 * This Handler binds to the looper of a dedicated write thread, not to this HandlerThread.
	 * Writes posted through postSocketWrite therefore run on that thread. A null payload is
	 * ignored here.
	 */
	Handler writeHandler = new Handler(startWriteLooper()) {
		// Runs on the write thread, not the manager thread, so socketWrite's lookup in
		// mSocketArray happens concurrently with connect, close and read activity.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EyeNetMgr.MsgInType.SocketWrite: // 写入像socket写入数据
				EyeSocketWriteParam paramWrite = (EyeSocketWriteParam) msg.obj;
				byte[] packData = paramWrite.getPackData();
				if (packData != null)
					socketWrite(paramWrite.getIdent(), packData, 0, packData.length,
							paramWrite.getFlush());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called while each instance's fields are initialised, so every EyeNetMgr gets its own write
	 * thread; getLooper waits until that thread's looper is ready.
	 */
	private static Looper startWriteLooper() {
		HandlerThread writeThread = new HandlerThread("EyeNetMgr Write", 3);
		writeThread.start();
		return writeThread.getLooper();
	}

	/**
	 * Appended by socketRequest, removed by socketClose and read from the manager, write, read and
	 * connect threads; Vector makes each single get or size call synchronized.
	 */
	private Vector<EyeSocketWrap> mSocketArray = new Vector<EyeSocketWrap>();

	/**
	 * Wraps whose read thread is alive; add returns false for a wrap already present, which keeps
	 * a second read thread from starting.
	 */
	private Set<EyeSocketWrap> mReadingWraps = Collections.synchronizedSet(new HashSet<EyeSocketWrap>());

	/**
	 * Runs directly on the caller's thread; an unknown ident does nothing.
	 */
	public void postSocketKeepAlive(final SourceIdentNet ident, byte[] data) {
		EyeSocketWrap wrap = searchSocket(ident);
		if (wrap != null) {
			EyeSocket Socket = wrap.getSocket();
			// 发送心跳包
			Socket.startSendHeart(data);
		}
	}

	/**
	 * 建立socket链接
	 *
	 * @param ident
	 * @param deviceInfo
	 * @param transHandler
	 * @param rawBuffer
	 */
	public void postSocketReq(SourceIdentNet ident, EyeDeviceInfo deviceInfo, Handler transHandler,
			EyeBuffer rawBuffer) {
		// A request made before start has created mHandler is dropped without any reply.
		if (mHandler != null) {
			EyeSocketReqParam param = new EyeSocketReqParam(ident, deviceInfo, transHandler,
					rawBuffer);
			Message msg = mHandler.obtainMessage(MsgInType.SocketReq, param);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 像socket中写入数据
	 *
	 * @param ident
	 * @param packData
	 * @param flush
	 */
	public void postSocketWrite(SourceIdentNet ident, byte[] packData, boolean flush) {
		// Writes are queued on the write thread's looper, so they run one at a time in the order
		// posted.
		if (writeHandler != null) {
			EyeSocketWriteParam param = new EyeSocketWriteParam(ident, packData, flush);
			Message msg = writeHandler.obtainMessage(MsgInType.SocketWrite, param);
			writeHandler.sendMessage(msg);
		}
	}

	/**
	 * 获得当前写的序列号
	 *
	 * @param ident
	 * @return
	 */
	public byte getWriteNum(SourceIdentNet ident) {
		// Returns 0 for an unknown ident; otherwise the socket's counter, which socketWriteImpl
		// raises by one for the length of each write, e.g. 0 before, 1 during, 0 after.
		byte num = 0;
		EyeSocketWrap wrap = searchSocket(ident);
		if (wrap == null) {
			return num;
		} else {
			EyeSocket socket = wrap.getSocket();
			num = socket.getWriteNum();
		}
		return num;
	}

	/**
	 * 更新socket运行状态
	 *
	 * @param ident
	 * @param arg1
	 * @param arg2
	 */
	public void postSocketUpdate(SourceIdentNet ident, int arg1, int arg2) {
		if (mHandler != null) {
			// arg1 carries a MsgInArg state; arg2 travels along but socketUpdate does not use it.
			Message msg = mHandler.obtainMessage(MsgInType.SocketUpdate, arg1, arg2, ident);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 关闭当前socket
	 *
	 * @param ident
	 */
	public void postSocketClose(SourceIdent ident) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(MsgInType.SocketClose, ident);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MsgInType.SocketIterNext:
			socketIterate();
			break;

		case MsgInType.SocketReq:
			EyeSocketReqParam paramReq = (EyeSocketReqParam) msg.obj;
			socketRequest(paramReq);
			break;

		case MsgInType.SocketWrite: // 写入像socket写入数据
			EyeSocketWriteParam paramWrite = (EyeSocketWriteParam) msg.obj;
			byte[] packData = paramWrite.getPackData();
			socketWrite(paramWrite.getIdent(), packData, 0, packData.length, paramWrite.getFlush());
			break;

		case MsgInType.SocketUpdate:
			SourceIdent paramUpdate = (SourceIdent) msg.obj;
			socketUpdate(paramUpdate, msg.arg1, msg.arg2);
			break;

		case MsgInType.SocketClose:
			SourceIdent paramClose = (SourceIdent) msg.obj;
			socketClose(paramClose);
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * 发送socket轮询消息
	 *
	 */
	private void postSocketIter() {
		// Queues SocketIterNext only when some socket still wants to read and none is already
		// pending, so iteration messages never pile up.
		boolean needLoop = needSocketIterate();
		if (needLoop) {
			boolean hasMsg = mHandler.hasMessages(MsgInType.SocketIterNext);
			if (!hasMsg) {
				Message socketMsg = mHandler.obtainMessage(MsgInType.SocketIterNext);
				mHandler.sendMessage(socketMsg);
			}
		}
	}

	/**
	 * Linear scan returning the first wrap whose ident matches; the catch covers a removal on
	 * another thread between size and get shrinking the vector.
	 */
	private EyeSocketWrap searchSocket(SourceIdent ident) {
		try {
			for (int i = 0; i < mSocketArray.size(); ++i) {
				EyeSocketWrap wrap = mSocketArray.get(i);

				if (wrap.isSameIdent(ident)) {
					return wrap;
				}
			}

		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 请求创建SOCKET
	 *
	 * @param param
	 */
	private void socketRequest(final EyeSocketReqParam param) {
		// A null param or device ends the request with no message to the caller.
		if (param == null) {
			return;
		}
		SourceIdent ident = param.getIdent();
		EyeDeviceInfo device = param.getDeviceInfo();
		if (device == null) {
			return;
		}
		final Handler transHandler = param.getHandler();
		EyeBuffer rawBuffer = param.rawBuffer();

		EyeSocketWrap wrap = searchSocket(ident);
		// The wrap is registered before the connect starts, so keep-alive, update and write
		// lookups already find it while connecting.
		final EyeSocket socket = new EyeSocket(device);
		socket.setReceiveBufferSize(SocketRevBufferSize);
		wrap = new EyeSocketWrap(ident, transHandler, rawBuffer, socket);
		mSocketArray.add(wrap);

		final Handler handler = wrap.getHandler();

		// Connecting on its own thread keeps a slow connect from blocking the manager looper; any
		// exception in it is swallowed and no message is sent.
		Thread tSocketRequest = new Thread("Socket Connect " + device.getUID()) {
			public void run() {
				try {
					// The device's stored net mode is passed in; on failure it is reset to null,
					// so the next attempt starts without it.
					boolean suc = socket.connect(device.getNetMode(),0);
					if (suc) {
						Message socketMsg = handler.obtainMessage(
								EyeNetMgr.MsgOutType.SocketConnected, socket.getNetMode());
						handler.sendMessage(socketMsg);
						UpdataStatus.setStatus(device, 1);
						SydeFenPack.NetMode netMode = socket.getNetMode();
						// A forwarding result sets the device's mode only if it has none and calls
						// deviceHole unless ONLYFORWARDING is set; every other mode overwrites the
						// device's mode.
						if (netMode == SydeFenPack.NetMode.FORWARDING_MODE) {
							// TCP 转发模式
							if (device.getNetMode() == null) {
								device.setNetMode(netMode);
							}
							if (!GlobalUtil.ONLYFORWARDING)
								UpdataStatus.deviceHole(device);
						} else if (netMode == SydeFenPack.NetMode.FORWARDING_BY_UDP) { // UDP转发
							device.setNetMode(netMode);
						} else {
							device.setNetMode(netMode);
						}

						if (GlobalUtil.DEBUG) {
							socketMsg = handler.obtainMessage(MsgOutType.SocketDebugInfo,
									socket.getNetMode() + "/" + socket.getSocketIp() + "/"
											+ socket.getSocketPort() + "\n");
							handler.sendMessage(socketMsg);
						}
					} else {
						device.setNetMode(null);
						Message socketMsg = handler.obtainMessage(MsgOutType.SocketError,
								EyeNetMgr.MsgOutParam.ErrorConnected, 0, socket.getNetMode());
						handler.sendMessage(socketMsg);
						// Only a DEVICE_OFFLINE failure records status 0; other failures leave the
						// status as it was.
						if (socket.getNetMode() == SydeFenPack.NetMode.DEVICE_OFFLINE){
							UpdataStatus.setStatus(device, 0);
						}

					}
				} catch (Exception e) {
				}
			}
		};
		tSocketRequest.start();
	}

	/**
	 * 更新SOCKET运行状态
	 *
	 * @param ident
	 * @param status
	 */
	private void socketUpdate(SourceIdent ident, int status, int arg2) {
		// An unknown ident changes nothing and starts no thread.
		EyeSocketWrap wrap = searchSocket(ident);
		if (wrap != null) {
			EyeSocket socket = wrap.getSocket();
			switch (status) {
			case MsgInArg.SocketStateRun:
				socket.setRunning(true);
				break;
			case MsgInArg.SocketStateWait:
				socket.setRunning(false);
				break;
			default:
				break;
			}
			final EyeDeviceInfo device = socket.getDevice();
			// A call with a known ident starts a read thread only if none is running for the wrap.
			// The thread runs until socketReadImpl returns false.
			if (mReadingWraps.add(wrap)) {
			Thread readThread = new Thread("Socket Read " + device.getUID()){
				public void run() {
					while(socketReadImpl(wrap));
					mReadingWraps.remove(wrap);
					Log.e("", "read Thread stop");
				};
			};
			readThread.setPriority(3);
			readThread.start();
			Log.w("", "socket read start");
			}

			// 返回当前socket读取到的字节数
			if (GlobalUtil.DEBUG) {
				// Sleeps 3000 ms and then sends the read count divided by 3, i.e. bytes per
				// second, e.g. 30000 bytes in the period gives 10000; a new such thread starts on
				// every update call.
				Thread StaThread = new Thread("Debug Sosket Status "+device.getUID()) {
					public void run() {
						EyeSocket socket = wrap.getSocket();
						while (socket.shouldReadMore()) {
							try {
								sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Handler handler = wrap.getHandler();
							Message socketMsg = handler.obtainMessage(MsgOutType.SocketDebugInfo2,
									wrap.getReadLen() / 3);
							handler.sendMessage(socketMsg);
							wrap.cleanReadLen();
						}
					};
				};
				StaThread.setPriority(3);
				StaThread.start();
			}
		}
	}

	private void socketClose(SourceIdent ident) {
		EyeSocketWrap wrap = searchSocket(ident);
		if (wrap != null) {
			// After removal, later writes, updates and lookups for this ident find nothing and are
			// dropped.
			wrap.clear(true);
			mSocketArray.remove(wrap);
		}
	}

	/**
	 * 向SOCKET写入数据
	 *
	 * @param ident
	 * @param packData
	 * @param dataOffset
	 * @param dataLen
	 * @param flush
	 */
	private void socketWrite(SourceIdent ident, byte[] packData, int dataOffset, int dataLen,
			boolean flush) {
		// A write for an ident with no wrap is discarded silently.
		EyeSocketWrap wrap = searchSocket(ident);
		if (wrap != null) {
			socketWriteImpl(wrap, packData, dataOffset, dataLen, flush);
		}
	}

	private void socketIterate() {
		// Reads one chunk from each wrap on the manager thread, then reschedules itself through
		// postSocketIter while any socket still wants data.
		int count = mSocketArray.size();
		if (count <= 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			EyeSocketWrap wrap = mSocketArray.get(i);
			socketReadImpl(wrap);
		}
		postSocketIter();
	}

	/**
	 * True as soon as any wrap's socket reports shouldReadMore; false for an empty list.
	 */
	private boolean needSocketIterate() {
		int count = mSocketArray.size();
		if (count <= 0) {
			return false;
		}
		for (int i = 0; i < count; i++) {
			EyeSocketWrap wrap = mSocketArray.get(i);
			EyeSocket socket = wrap.getSocket();
			if (socket.shouldReadMore()) {
				return true;
			}
		}
		return false;
	}

	FileOutputStream fileout;

	/**
	 * Opens the stream once, in a file named after the current millisecond time under /sdcard,
	 * then appends and flushes each chunk; the stream stays open for the manager's lifetime.
	 */
	private void writeErr(byte[] data, int len) throws IOException {
		if (fileout == null) {
			String fileName = System.currentTimeMillis() + "data.stream";
			File file = new File("/sdcard/" + fileName);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fileout = new FileOutputStream(file);
		}
		fileout.write(data, 0, len);
		fileout.flush();

	}

	/**
	 * Plain ArrayList filled by addTransNet and scanned by getTransNet.
	 */
	ArrayList<EyeSourceTransNet> transNetList = new ArrayList<EyeSourceTransNet>();

	public void addTransNet(EyeSourceTransNet object) {
		transNetList.add(object);
	}

	/**
	 * Calls notifyRead on the first entry whose ident equals the wrap's ident; no match does
	 * nothing.
	 */
	private void getTransNet(EyeSocketWrap wrap) {

		int netListSize = transNetList.size();
		for (int i = 0; i < netListSize; i++) {
			EyeSourceTransNet object = transNetList.get(i);
			if (object.getIdent().equals(wrap.getIdent())) {
				object.notifyRead();
				break;
			}
		}
	}

	/**
	 * Returns true to keep the read loop going and false to end it; a positive read is appended to
	 * the wrap's raw buffer.
	 */
	private boolean socketReadImpl(EyeSocketWrap wrap) {
		assert (wrap != null);

		EyeSocket socket = wrap.getSocket();

		boolean canRead = socket.shouldReadMore(); // socket是否在已连接且可读状态
		if (!canRead) {
			return false;
		}
		byte[] rawData = wrap.getSocketBuffer(SocketRevBufferSize); // 获得64k的buffer
		int rawDataLen = socket.read(rawData, 0, rawData.length);  // 从socket读取数据
		if (GlobalUtil.DEBUG) {
			wrap.addReadLen(rawDataLen);
		}
		if (rawDataLen > 0) {
			// 读取数据
			wrap.writeRawData(rawData, 0, rawDataLen);  // 向wrap的rawBuffer写入数据
			return true;
		} else if (rawDataLen <= 0) {
			// 重连
			if (!socket.isChange()) { // socket未被置换
				Log.e("", "socket read error length:" + rawDataLen);
				// When UDT reconnect applies, the old socket is closed and a fresh one for the
				// same device is tried once; success swaps it into the wrap, sends
				// SocketReConnected, calls deviceHole and keeps the loop running.
				if (socket.udtError()) { // 是否满足UDT重连条件
					EyeDeviceInfo device = socket.getDevice();
					socket.close(true);

					socket = new EyeSocket(device);
					// 失效重连
					boolean result = socket.udtErrorConnect();
					if (result) {
						wrap.setSocket(socket); // 更换socket
						Handler handler = wrap.getHandler();
						Message socketMsg = handler.obtainMessage(MsgOutType.SocketReConnected);
						handler.sendMessage(socketMsg);  // 通知堆栈模块

						if (GlobalUtil.DEBUG) {
							socketMsg = handler.obtainMessage(MsgOutType.SocketDebugInfo,
									socket.getNetMode() + "/" + socket.getSocketIp() + "/"
											+ socket.getSocketPort() + "\n");
							final EyeSocket testSocket = socket;
							handler.sendMessage(socketMsg);
							Thread StaThread = new Thread("Debug Sosket Status 2 "+device.getUID()) {
								public void run() {
									while (testSocket.shouldReadMore()) {
										try {
											sleep(3000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Handler handler = wrap.getHandler();
										Message socketMsg = handler.obtainMessage(
												MsgOutType.SocketDebugInfo2, wrap.getReadLen() / 3);
										handler.sendMessage(socketMsg);
										wrap.cleanReadLen();
									}
								}
							};
							StaThread.setPriority(3);
							StaThread.start();
						}
						//reHole
						UpdataStatus.deviceHole(device);
						return true;
					} else {
						// A failed reconnect reports ErrorConnReset if the new socket's error code
						// says so, else ErrorRead, and returns false, which ends the read thread.
						Handler handler = wrap.getHandler();
						int error = MsgOutParam.ErrorRead;
						if (socket.getErrCode() == EyeSocket.SocketErrCode.ErrConnReset){
							error = MsgOutParam.ErrorConnReset;
						}
						Message socketMsg = handler.obtainMessage(MsgOutType.SocketError, error, 0,
								null);
						handler.sendMessage(socketMsg); // 向stack层发送错误消息
						return false;
					}
				} else { // 不满足重连条件
					// Same error report as a failed reconnect, taken from the current socket's
					// error code.
					Handler handler = wrap.getHandler();
					int error = MsgOutParam.ErrorRead;
					if (socket.getErrCode() == EyeSocket.SocketErrCode.ErrConnReset){
						error = MsgOutParam.ErrorConnReset;
					}
					Message socketMsg = handler.obtainMessage(MsgOutType.SocketError, error, 0,
							null);
					handler.sendMessage(socketMsg);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 向socket写入数据的底层实现（写入前后更新写入序列号）
	 * @param wrap
	 * @param packData
	 * @param dataOffset
	 * @param dataLen
	 * @param flush
	 */
	private void socketWriteImpl(EyeSocketWrap wrap, byte[] packData, int dataOffset, int dataLen,
			boolean flush) {
		Handler handler = wrap.getHandler();
		EyeSocket socket = wrap.getSocket();
		if (socket != null && handler != null) {
			// The counter is a byte, so it wraps, e.g. 127 + 1 becomes -128; it is lowered again
			// after the write whether or not the write succeeded.
			byte socketNum = socket.getWriteNum();
			socket.setWriteNum((byte) (socketNum + 1));
			boolean suc = socket.write(packData, dataOffset, dataLen, flush);
			// A failed write only logs and sends SocketError with ErrorWrite; the wrap stays
			// registered.
			if (!suc) {
				Log.e("eyeNetMgr", "write data fail");
				Message socketMsg = handler.obtainMessage(MsgOutType.SocketError,
						MsgOutParam.ErrorWrite, 0, null);
				handler.sendMessage(socketMsg);

			}
			socket.setWriteNum((byte) (socket.getWriteNum() - 1));
		}
	}

	/**
	 * Sets the socket's first-frame flag; an unknown ident does nothing.
	 */
	public void getFirstIFrame(SourceIdentNet ident) {
		EyeSocketWrap wrap = searchSocket(ident);
		if (wrap != null) {
			wrap.getSocket().setGetFirstFrame(true);
		}
	}

	private long mLogTime = 0;

	/**
	 * log
	 */
	public void log(String msg) {
		// The tag carries milliseconds since the previous call; the first call measures from 0, so
		// it shows the full elapsedRealtime.
		long time = SystemClock.elapsedRealtime();
		Log.v("EyeNetMgr " + String.valueOf(time - mLogTime), msg);
		mLogTime = time;
	}

	public void cleanHandler() {
		// Drops queued messages of all five types from both queues; messages already being handled
		// and threads already started are not affected.
		mHandler.removeMessages(MsgInType.SocketIterNext);
		mHandler.removeMessages(MsgInType.SocketReq);
		mHandler.removeMessages(MsgInType.SocketWrite);
		mHandler.removeMessages(MsgInType.SocketUpdate);
		mHandler.removeMessages(MsgInType.SocketClose);
		writeHandler.removeMessages(MsgInType.SocketWrite);

	}

	/**
	 * 处理GUDP/GRUDP穿透成功后的socket转换
	 *
	 * @param device
	 * @param gooPack
	 *            : gudp:gooPack, grudp:null
	 */
	public void holeSuccess(EyeDeviceInfo device, SydeFenPack gooPack) {
		// 点P2P穿透连接
		Log.e("EyeNetMgr", "holeSuccess");
		// Set when any hole connect succeeds, even if the swap below is then skipped because of
		// the socket's state.
		boolean needChange = false;
		for (int i = 0; i < mSocketArray.size(); ++i) {
			final EyeSocketWrap wrap = mSocketArray.get(i);
			EyeSocket eyeSocket = wrap.getSocket();
			// 排除回放socket
			if (eyeSocket.getDevice().equals(device)
					&& !wrap.getIdent().getPlayRecord()) {
				if (eyeSocket.getNetMode() != SydeFenPack.NetMode.FORWARDING_MODE)
					continue;
				
				final EyeSocket newSocket = new EyeSocket(device);
				boolean result = newSocket.connectOnlyHole(device, gooPack);
				if (result) {
					needChange = true;

				} else {
					continue;
				}
				device.setNetMode(SydeFenPack.NetMode.GUDP_HOLE_SUCC);

				EyeSocket.SocketState state = wrap.getSocket().getState();
				if (state != EyeSocket.SocketState.SocketStateErr
						&& EyeSocket.SocketState.SocketStateUnconn != state) {
					// 仅在连接中或已连接状态下切换socket，未连接或错误状态不进入
					EyeSocket oldSocket = wrap.getSocket();
					// The new socket is marked running before the swap, so the read thread, which
					// fetches wrap.getSocket() each pass, can read it immediately.
					newSocket.setRunning(true);
					wrap.setSocket(newSocket);
					Handler handler = wrap.getHandler();
					Message socketMsg = handler
							.obtainMessage(MsgOutType.SocketReConnected);
					handler.sendMessage(socketMsg);
					// Marking the old socket changed makes its next failed read in socketReadImpl
					// return true instead of reporting an error or reconnecting.
					oldSocket.change();
					if (GlobalUtil.DEBUG) {
						socketMsg = handler.obtainMessage(
								MsgOutType.SocketDebugInfo,
								newSocket.getNetMode() + "/"
										+ newSocket.getSocketIp() + "/"
										+ newSocket.getSocketPort() + "\n");
						handler.sendMessage(socketMsg);
						final EyeSocket testSocket = newSocket;
						Thread StaThread = new Thread("Debug Sosket Status 3 "+device.getUID()) {
							public void run() {
								while (testSocket.shouldReadMore()) {
									try {
										sleep(3000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Handler handler = wrap.getHandler();
									Message socketMsg = handler.obtainMessage(
											MsgOutType.SocketDebugInfo2, wrap.getReadLen()/3);
									handler.sendMessage(socketMsg);
									wrap.cleanReadLen();
								}
							}
						};
						StaThread.setPriority(3);
						StaThread.start();
					}
				}
			}

		}
		/* 未切换socket时关闭打洞socket */
		if (!needChange && gooPack != null) {
			// The punch socket is closed only when no hole connect succeeded and a gooPack was
			// given.
			gooPack.closePUNCHSocket2(device, null);
		}
	}

	/**
	 * Returns null for an unknown ident or a wrap without a socket.
	 */
	public SydeFenPack.NetMode getNetMode(SourceIdentNet ident) {
		SydeFenPack.NetMode result = null;
		EyeSocketWrap wrap = searchSocket(ident);
		if (wrap != null) {
			EyeSocket socket = wrap.getSocket();
			if (socket != null)
				result = socket.getNetMode();
		}
		return result;

	}

	/**
	 * Quits the manager looper and this instance's write looper and clears mInstance, so the next
	 * getInstance builds a new manager with a new write thread; returns quit's result, or false
	 * when there was no instance.
	 */
	public static boolean close() {
		if (mInstance != null) {
			boolean isfinish = mInstance.quit();
			mInstance.writeHandler.getLooper().quit();
			mInstance = null;
			return isfinish;
		}
		return false;
	}
}
