package com.sydefen.comm;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Xml;

import com.dalravik.G711;
import com.dalravik.aac.AACAudioDecoder;
import com.dalravik.aac.AACAudioEncoder;
import com.dalravik.aac.IAudioDecoder;
import com.dalravik.aac.IAudioEncoder;
import com.dalravik.adpcm.adpcmAudio;
import com.dalravik.g711adec;
import com.g726.endecode;
import com.zenratro.audioprocessing.SpeexAec;
import com.dorberio.adapter.AudioData;
import com.dorberio.adapter.EyeAudioDataQueue;
import com.dorberio.adapter.EyeFrameData;
import com.dorberio.adapter.EyeFrameQueue;
import com.dorberio.adapter.OWSP_StreamDataType;
import com.dorberio.adapter.OWSP_StreamType;
import com.dorberio.adapter.RecordFile;
import com.purplefrog.speexjni.FrequencyBand;
import com.purplefrog.speexjni.SpeexDecoder;
import com.purplefrog.speexjni.SpeexEncoder;
import com.video.h264.BMPImage;
import com.video.h264.Base64;
import com.video.h264.EyeParseParam;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.EyeProtocolParser;
import com.video.h264.GlobalUtil;
import com.video.h264.LysH264Decode;
import com.video.h264.RC4Test;
import com.video.h264.VideoFrameInfor;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.EyeBuffer;
import common.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EyeSourceTransNet extends EyeSourceTrans implements
		Handler.Callback, EyeProtocolParser.EyeProtocolParserCallBack {

	/**
	 * Codes passed to setErrCode. setTransError, OnLoginResponse, OnVersionInfoResponse and the
	 * identity-check path pick among them, and listeners read them after notifyUpdateState.
	 */
	public class TransErrCode {
		public static final int ErrNone = 0;
		public static final int ErrUnknown = 16;
		public static final int ErrConn = 17;
		public static final int ErrNetwork = 18;
		public static final int ErrUserPass = 19;
		public static final int ErrCheckModeFail = 20;
		public static final int ErrFrameInfo = 21;
		public static final int ErrChanSwitch = 22;
		public static final int ErrOldVersion = 23;
		public static final int ErrNewVersion = 24;
		public static final int UpdataVersion = 25;
		public static final int ErrMaxUser = 32;
		public static final int ErrOffLine = 33;
		public static final int ErrInvalidChannel = 34;
		public static final int ErrNoVideo = 35;
	}

	/**
	 * Message.what values this class uses on its own handler, next to EyeNetMgr's socket events.
	 * ParseData starts the video thread and ParseCheckFail reports a failed identity check.
	 */
	private class MsgInType {
		public static final int ParseData = 0x10;
		public static final int ParseAudioData = 0x11;
		public static final int ParseCheckFail = 0x12;
		public static final int ParseNotifyData = 0x13;
	}

	private static final String TAG = "EyeSourceTransNet";
	private byte FrameChannelId;

	private Handler mHandler = null;
	/**
	 * 0x80000 bytes, which is 524288, is the capacity of each raw receive buffer that request()
	 * creates.
	 */
	private static final int RawBufferSize = 0x80000;
	/**
	 * The socket side writes into this buffer and the parse loops read from it through posRead and
	 * posWrite. It is recreated by request() and set to null when the session stops, which also
	 * ends the parse loop.
	 */
	private EyeBuffer mRawBuffer = null;
	private EyeProtocolParser mParser = null;
	/**
	 * Passes the unread window of the raw buffer to the parser and returns the read position after
	 * each parsed packet.
	 */
	private EyeParseParam param = null;

	private LysH264Decode lysH264Decode = null;
	/**
	 * RGB pixels of the latest decoded picture, two bytes per pixel. It is reallocated on each
	 * resolution change and read by createBitmap.
	 */
	private ByteBuffer mRGBBuffer = null;
	/**
	 * Width and height of the picture held in mRGBBuffer. Both are 0 after initDecoder, which
	 * makes the next decoded frame count as a size change.
	 */
	private VideoFrameInfor mFrameInfo = null;
	private Bitmap mViewBitmap = null;
	private int mBitmapId = 0;
	EyeProtocolParser.StreamDataFormat stream_format;
	/**
	 * Filled by the OnVideo*FrameData callbacks during parsing and drained one frame per pass by
	 * onDecodeFrame.
	 */
	private EyeFrameQueue mFrameQueue = null;

	private EyeAudioDataQueue mAudioQueue = null;
	/**
	 * Output buffer for A-law decoding. The audio thread allocates it at twice the length of the
	 * first packet, and closeImpl drops it.
	 */
	private ByteBuffer mPCMBuffer = null;

	/**
	 * Set to true by each channel request. It is cleared only by a failed channel response.
	 */
	private boolean mSwitching = false;

	/**
	 * Sequence number written into every outgoing packet. It is incremented after use and reset to
	 * 1 by request and closeImpl.
	 */
	private int m_sequence = 1;

	/**
	 * Protocol generation in use, compared against newVersion (1) and oldVersion (2). Most packet
	 * builders treat 0 like newVersion, and OnVersionInfoResponse replaces 0 with one of the two.
	 */
	private int Version = 1;
	private int newVersion = 1;
	private int oldVersion = 2;
	private int streamMode = OWSP_StreamType.OWSP_STREAM_MAIN;
	private int dataType = OWSP_StreamDataType.OWSP_MIXED_DATA;
	private int checkMode = GlobalUtil.CheckMode;
	/**
	 * Becomes true once the socket connects. closeImpl keeps the raw buffer and parser when it is
	 * set, so the parse loop can drop them when it stops.
	 */
	private boolean hasConnect = false;
	/**
	 * Device timestamps from OnVideoFrameInfo. timeLast takes the first timestamp after a reset
	 * and then stays fixed.
	 */
	private int timeNow = 0;
	private int timeLast = 0;
	private boolean m_bGetIFrame = false;
	private int m_iVideoFPS = 0;
	private int m_iWidth = 0;
	private int m_iHeight = 0;
	private int m_iVideoBitrate = 0;

	/**
	 * Channels requested at login. sendUserPass builds it from the channel index when it is null,
	 * and for Version 0 it rebuilds it every time.
	 */
	private byte[] channelGroup;

	private String mCompanyName = GlobalUtil.CompanyName;
	private String mCompanyIdentity = GlobalUtil.CompanyIdentity;

	// stream audio format, as announced by the device
	private int samplesPerSecond;
	private int audiobitrate;
	private short waveFormat;
	private short channelNumber;
	private short blockAlign;
	private short bitsPerSample;
	private short frameInterval;
	private short audioreserve;
	/**
	 * Data kinds the device returns; setAudio enables playback only for audio or mixed data.
	 */
	private byte returnDataType;

	// talk audio format, as returned in the talk response
	private int samplesPerSecondTalk;
	private int audiobitrateTalk;
	private short waveFormatTalk;
	private short channelNumberTalk;
	private short blockAlignTalk;
	private short bitsPerSampleTalk;
	private short frameIntervalTalk;

	/**
	 * Keeps the audio thread's decode loop running, and makes the talk thread rebuild the playback
	 * track when talking starts or stops.
	 */
	private boolean isAudio = false;

	/**
	 * When true, decoded A-law audio goes to the echo canceller instead of straight to the track,
	 * and the talk thread plays the canceller's output.
	 */
	boolean useSpeexAec = false;
	private SpeexAec aec;

	Runnable ParseDataThread = new Runnable() {
		@Override
		public void run() {
			onParseData();
		}
	};

	/**
	 * Handler(this) binds to the looper of the constructing thread, so the socket events and
	 * ParseData messages are handled on that thread. The RGB and PCM buffers stay null until the
	 * stream format and first packets are known.
	 */
	public EyeSourceTransNet(SourceIdentNet ident,
			EyeSourceTrans.EyeSourceTransCallBack listener, int streamMode,
			int dataType, int Version, byte[] channelGroup) {
		super(ident, listener);

		mHandler = new Handler(this);
		mRawBuffer = new EyeBuffer(RawBufferSize);
		mPCMBuffer = null;
		mRGBBuffer = null;

		mFrameQueue = new EyeFrameQueue();
		mAudioQueue = new EyeAudioDataQueue();

		this.streamMode = streamMode;
		this.dataType = dataType;
		this.Version = Version;
		this.channelGroup = channelGroup;
		if(useSpeexAec)
			aec = new SpeexAec("EyeSourceTransNet");
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Allocates only when no buffer exists. request() calls clearRawBuffer first, so each
	 * connection starts with an empty buffer.
	 */
	private void createRawBuffer() {
		if (mRawBuffer == null) {
			mRawBuffer = new EyeBuffer(RawBufferSize);
		}
	}

	/**
	 * Clears the buffer and then drops the reference. The parse loops treat a null buffer as the
	 * signal to stop.
	 */
	private void clearRawBuffer() {
		if (mRawBuffer != null) {
			mRawBuffer.clear();
		}

		mRawBuffer = null;
	}

	/**
	 * Returns the reused view bitmap filled from the latest RGB frame, or null before the first
	 * decoded frame.
	 */
	public Bitmap getBitmap() {
		return createBitmap();
	}

	public byte[] getYUVData() {
		return null;
	}

	public int getBitmapId() {
		return mBitmapId;
	}

	/**
	 * Creates the parser and its param object once per session and keeps an existing pair. It
	 * returns false only if construction throws.
	 */
	private boolean initParser() {
		boolean ok = true;

		if (mParser == null) {
			try {
				mParser = new EyeProtocolParser(this);
				param = new EyeParseParam();
			} catch (Exception ex) {
				ok = false;
			}
		}

		return ok;
	}

	/**
	 * Destroys any running decoder before creating a new one. The fresh VideoFrameInfor starts at
	 * 0x0, so the next frame reallocates the RGB buffer. It returns false if creation or init
	 * throws.
	 */
	private boolean initDecoder() {
		boolean ok = false;

		try {
			destoryDecoder();

			if (!GlobalUtil.GLTEST) {
				lysH264Decode = new LysH264Decode();
				lysH264Decode.init();
			} else {
				lysH264Decode = new LysH264Decode();
				lysH264Decode.init();
			}
			mFrameInfo = new VideoFrameInfor();

			ok = true;
		} catch (Exception ex) {
		}

		return ok;
	}

	/**
	 * Releases the native decoder and clears the field, after which decodeFrame_H264 returns false
	 * until initDecoder runs again.
	 */
	private void destoryDecoder() {

		if (!GlobalUtil.GLTEST) {
			if (lysH264Decode != null) {
				lysH264Decode.destroy();
				lysH264Decode = null;
			}
		} else {
			if (lysH264Decode != null) {
				lysH264Decode.destroy();
				lysH264Decode = null;
			}
		}
	}

	/**
	 * Reloads every stored device before looking up this session's record by name, so the result
	 * reflects the saved store.
	 */
	private EyeDeviceInfo getSourceIdentInfo(SourceIdentNet ident) {
		EyeDeviceManager pdm = EyeDeviceManager.getInstance();
		pdm.loadStoreAll();

		EyeDeviceInfo pdi = pdm.getDeviceInfo(ident.getRecordName());

		return pdi;
	}

	public void request() {

		EyeNetMgr pnm = EyeNetMgr.getInstance();

		if (pnm != null) {
			setState(EyeSourceTrans.TransState.TransStateUnconn);
			setErrCode(TransErrCode.ErrNone);
			notifyUpdateState();

			if (mFrameQueue != null) {
				mFrameQueue.clear();
			}
			if (mAudioQueue != null) {
				mAudioQueue.clear();
			}

			hasConnect = false;
			clearRawBuffer();
			createRawBuffer();

			m_sequence = 1;
			timeNow = 0;
			timeLast = 0;
			m_bGetIFrame = false;

			SourceIdentNet ident = (SourceIdentNet) getIdent();
			EyeDeviceInfo pdi = getSourceIdentInfo(ident);

			// The handler and raw buffer are passed so the socket can fill the buffer and post
			// SocketConnected, SocketError and related events back to handleMessage.
			pnm.postSocketReq(ident, pdi, mHandler, mRawBuffer);
		}
	}

	/**
	 * The state becomes Wait before the teardown. handleMessage then drops the parser on any late
	 * message, and the video loop exits on its next pass.
	 */
	public void close() {
		setState(EyeSourceTrans.TransState.TransStateWait);
		setErrCode(TransErrCode.ErrNone);
		closeImpl();
		notifyUpdateState();
	}

	/**
	 * Clears queued frames and audio, resets counters, drops the PCM and RGB buffers, asks
	 * EyeNetMgr to close the socket and discards pending handler messages.
	 */
	private void closeImpl() {

		if (mFrameQueue != null) {
			mFrameQueue.clear();
		}
		if (mAudioQueue != null) {
			mAudioQueue.clear();
		}

		m_sequence = 1;
		timeNow = 0;
		timeLast = 0;

		mPCMBuffer = null;
		mRGBBuffer = null;

		EyeNetMgr pnm = EyeNetMgr.getInstance();

		if (pnm != null) {
			SourceIdentNet ident = (SourceIdentNet) getIdent();
			pnm.postSocketClose(ident);

		}

		if (pnm != null) {
			// Without a completed connection no parse thread is running, so the buffer and parser
			// are dropped here. Otherwise onParseData drops them when it sees the state is no
			// longer Run.
			if (!hasConnect) {
				clearRawBuffer();
				mParser = null;
				param = null;
			}
			if (mHandler != null) {
				// Removing queued connect, error and parse events keeps one that is already
				// pending from restarting work after the close.
				mHandler.removeMessages(EyeNetMgr.MsgOutType.SocketConnected);
				mHandler.removeMessages(EyeNetMgr.MsgOutType.SocketError);
				mHandler.removeMessages(MsgInType.ParseData);
			}
		}
	}

	/**
	 * Sends only in Run state and only when the ident's version equals newVersion. mSwitching is
	 * set before the version check.
	 */
	public void addChannelStream(byte[] addChannel, byte dataType) {
		TransState ts = getState();

		if (ts == TransState.TransStateRun) {

			EyeNetMgr pnm = EyeNetMgr.getInstance();

			if (pnm != null) {
				mSwitching = true;

				SourceIdentNet ident = (SourceIdentNet) getIdent();

				if (ident.getVersion() == newVersion) {
					byte[] block = EyeProtocolPacker
							.createAddChannelStreamPack(addChannel, dataType,
									m_sequence);
					++m_sequence;

					pnm.postSocketWrite(ident, block, true);
				}
			}
		}
	}

	/**
	 * Same rules as addChannelStream: Run state only, and a packet only for newVersion idents.
	 */
	public void stopChannelStream(byte videoChannel, byte audioChannel) {
		TransState ts = getState();

		if (ts == TransState.TransStateRun) {

			EyeNetMgr pnm = EyeNetMgr.getInstance();

			if (pnm != null) {
				mSwitching = true;

				SourceIdentNet ident = (SourceIdentNet) getIdent();

				if (ident.getVersion() == newVersion) {
					byte[] block = EyeProtocolPacker
							.createStopChannelStreamPack(videoChannel,
									audioChannel, m_sequence);
					++m_sequence;

					pnm.postSocketWrite(ident, block, true);
				}
			}
		}
	}

	/**
	 * Switches from the ident's current channel index to destChan. Version 0 or 1 selects the new
	 * packet layout; any other value selects the old layout.
	 */
	public void chanSwitch(byte destChan) {
		TransState ts = getState();

		if (ts == TransState.TransStateRun) {

			EyeNetMgr pnm = EyeNetMgr.getInstance();

			if (pnm != null) {
				mSwitching = true;

				SourceIdentNet ident = (SourceIdentNet) getIdent();

				byte srcChan = ident.getChanIndex();

				byte[] block;

				if (Version == newVersion || Version == 0)
					block = EyeProtocolPacker.createChanSwitchPack(srcChan,
							destChan, m_sequence);
				else
					block = EyeProtocolPacker.createChanSwitchPackOld(srcChan,
							destChan, m_sequence);

				++m_sequence;

				pnm.postSocketWrite(ident, block, true);
			}
		}
	}

	/**
	 * Sends a group switch only for Version 1 or 0. For other versions nothing is sent, but
	 * mSwitching is still set.
	 */
	public void chanGroupSwitch(byte[] srcChan, byte[] destChan) {
		TransState ts = getState();

		if (ts == TransState.TransStateRun) {

			EyeNetMgr pnm = EyeNetMgr.getInstance();

			if (pnm != null) {
				mSwitching = true;

				SourceIdentNet ident = (SourceIdentNet) getIdent();

				if (Version == newVersion || Version == 0) {

					byte[] block = EyeProtocolPacker.createGroupChanSwitchPack(
							srcChan, destChan, m_sequence);
					++m_sequence;

					pnm.postSocketWrite(ident, block, true);
				}
			}
		}
	}

	/**
	 * For Version 0 or 1 the packet carries the channel index plus one, so index 0 is sent as 1.
	 * Other versions send the index unchanged.
	 */
	public void remoteLock(String password, int action) {
		TransState ts = getState();

		if (ts == TransState.TransStateRun) {

			EyeNetMgr pnm = EyeNetMgr.getInstance();

			if (pnm != null) {

				SourceIdentNet ident = (SourceIdentNet) getIdent();

				byte channel = ident.getChanIndex();

				if (Version == 0 || Version == 1)
					channel++;

				byte[] block = EyeProtocolPacker.createLockPacket(password,
						channel, (byte) action, m_sequence);
				++m_sequence;

				pnm.postSocketWrite(ident, block, true);
			}
		}
	}

	/**
	 * Sends a PTZ command only in Run state and only when the device record exists. ptzType is 2
	 * for zoom, focus and aperture, 1 for the four directions and 0 for any other command.
	 */
	public void remoteControl(EyeRemoteCommand remoteCmd) {
		TransState ts = getState();

		if (ts == TransState.TransStateRun) {

			EyeNetMgr pnm = EyeNetMgr.getInstance();

			if (pnm != null) {
				SourceIdentNet ident = (SourceIdentNet) getIdent();

				EyeDeviceManager pdm = EyeDeviceManager.getInstance();
				pdm.loadStoreAll();

				EyeDeviceInfo pdi = pdm
						.getDeviceInfo(ident.getRecordName());

				if (pdi != null) {
					String deviceId = pdi.getDeviceInfo();

					byte channel = ident.getChanIndex();

					if (Version == newVersion || Version == 0)
						channel++;

					int ptzType = 0;

					switch (remoteCmd) {
					case ZoomIn:
					case ZoomOut:
					case FocusInc:
					case FocusDec:
					case ApertureInc:
					case ApertureDec:
						ptzType = 2;
						break;

					case DirectLeft:
					case DirectRight:
					case DirectUp:
					case DirectDown:
						ptzType = 1;
						break;
					}

					byte[] block = EyeProtocolPacker.createPtzPack(remoteCmd,
							deviceId, channel, ptzType, m_sequence);
					++m_sequence;

					pnm.postSocketWrite(ident, block, true);
				}
			}
		}
	}

	/**
	 * Same as the single-argument remoteControl, but passes degree to the packet builder.
	 */
	public void remoteControl(EyeRemoteCommand remoteCmd, int degree) {
		TransState ts = getState();

		if (ts == TransState.TransStateRun) {

			EyeNetMgr pnm = EyeNetMgr.getInstance();

			if (pnm != null) {
				SourceIdentNet ident = (SourceIdentNet) getIdent();

				EyeDeviceManager pdm = EyeDeviceManager.getInstance();
				pdm.loadStoreAll();

				EyeDeviceInfo pdi = pdm
						.getDeviceInfo(ident.getRecordName());

				if (pdi != null) {
					String deviceId = pdi.getDeviceInfo();

					byte channel = ident.getChanIndex();

					if (Version == newVersion || Version == 0)
						channel++;

					int ptzType = 0;

					switch (remoteCmd) {
					case ZoomIn:
					case ZoomOut:
					case FocusInc:
					case FocusDec:
					case ApertureInc:
					case ApertureDec:
						ptzType = 2;
						break;

					case DirectLeft:
					case DirectRight:
					case DirectUp:
					case DirectDown:
						ptzType = 1;
						break;
					}

					byte[] block = EyeProtocolPacker.createPtzPack(remoteCmd,
							deviceId, channel, ptzType, m_sequence, degree);
					if (GlobalUtil.DEBUG)
						Log.d(TAG, "send Pack " + degree);
					++m_sequence;

					pnm.postSocketWrite(ident, block, true);
				}
			}
		}
	}

	/**
	 * Builds the login packet from the stored user, password and device id, so a device record
	 * must exist. For Version 1 or 0 the channel group defaults to the channel index plus one, so
	 * index 2 gives {3}. Old versions send a single channel instead.
	 */
	private void sendUserPass() {

		EyeNetMgr pnm = EyeNetMgr.getInstance();

		if (pnm != null) {
			SourceIdentNet ident = (SourceIdentNet) getIdent();

			EyeDeviceManager pdm = EyeDeviceManager.getInstance();
			pdm.loadStoreAll();

			EyeDeviceInfo pdi = pdm.getDeviceInfo(ident.getRecordName());

			String user = pdi.getUser();
			String password = pdi.getPassword();
			byte channel = ident.getChanIndex();
			String deviceId = pdi.getDeviceInfo();

			byte[] block;

			if (Version == newVersion || Version == 0) {

				if (channelGroup == null) {
					channelGroup = new byte[1];
					channelGroup[0] = 0;
					channelGroup[0] = (byte) (channelGroup[0] + channel + 1);
					ident.setChannelGroupIndex(channelGroup);
				}

				if (Version == 0) {
					channelGroup = new byte[1];
					channelGroup[0] = 0;
					channelGroup[0] = (byte) (channelGroup[0] + channel + 1);
					ident.setChannelGroupIndex(channelGroup);
				}

				// With INTMANSTREAM set and the device in INTMODE or TERMINA_INT, stream mode 0
				// replaces the configured streamMode.
				if (GlobalUtil.INTMANSTREAM
						&& (pdi.getNetMode() == SydeFenPack.NetMode.INTMODE || pdi
								.getNetMode() == SydeFenPack.NetMode.TERMINA_INT)) {
					block = EyeProtocolPacker.createUserPassPacket(deviceId,
							user, password, channelGroup, 0, dataType,
							m_sequence);
				} else {
					block = EyeProtocolPacker.createUserPassPacket(deviceId,
							user, password, channelGroup, streamMode,
							dataType, m_sequence);

				}

			} else
				block = EyeProtocolPacker.createUserPassPacketOld(deviceId,
						user, password, channel, m_sequence);

			++m_sequence;
			pnm.postSocketWrite(ident, block, true);
		}
	}

	/**
	 * Unlike the other requests, this one has no Run-state check. Mode goes into the packet with
	 * fixed zero fields.
	 */
	public void sendVideoMode(int mode) {
		EyeNetMgr pnm = EyeNetMgr.getInstance();

		if (pnm != null) {
			SourceIdentNet ident = (SourceIdentNet) getIdent();

			EyeDeviceManager pdm = EyeDeviceManager.getInstance();
			pdm.loadStoreAll();

			byte channel = ident.getChanIndex();

			Log.d(TAG, "sendVideoMode mode " + mode);
			byte[] block = EyeProtocolPacker.createVideoModePack(0x00, channel,
					(short) 0x00, mode, m_sequence);

			++m_sequence;
			pnm.postSocketWrite(ident, block, true);
		}
	}

	/**
	 * The state is set before closeImpl so the parse loop and handleMessage stop. The parser is
	 * stopped before listeners are notified of the error.
	 */
	private void setTransError(int transErrCode) {
		setState(EyeSourceTrans.TransState.TransStateErr);
		setErrCode(transErrCode);
		closeImpl();
		if (mParser != null)
			mParser.stop();
		notifyUpdateState();
	}

	/**
	 * Acts only while the state is Run or Unconn and then returns true. In any other state it
	 * drops the raw buffer and parser and returns false.
	 */
	public boolean handleMessage(Message msgIn) {
		boolean ok = false;

		TransState ts = getState();

		if (EyeSourceTrans.TransState.TransStateRun == ts
				|| EyeSourceTrans.TransState.TransStateUnconn == ts) {

			// 256..260 are posted by EyeNetMgr through the handler given in postSocketReq
			switch (msgIn.what) {
			case MsgInType.ParseData:
				// A new thread is made only when none is alive. Thread.start on a started thread
				// throws, and the catch below swallows that, so repeated ParseData messages never
				// run two video loops.
				if (videoThread == null || !videoThread.isAlive()) {
					videoThread = new Thread(new Runnable() {
						@Override
						public void run() {
							onParseData();
							// The decoder is destroyed on the video thread after the parse loop
							// ends, so decoding and destruction do not overlap.
							destoryDecoder();
						}
					}, "Video Thread");
				}
				try {
					videoThread.setPriority(Thread.NORM_PRIORITY - 1);
					videoThread.start();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;

			case MsgInType.ParseAudioData:
				onParseAudioData();
				break;

			case EyeNetMgr.MsgOutType.SocketConnected:
				onSocketConnected();
				break;

			case EyeNetMgr.MsgOutType.SocketError:
				int errCode = msgIn.arg1;
				onSocketError(errCode, msgIn.obj);
				break;

			case EyeNetMgr.MsgOutType.SocketReConnected:
				mRawBuffer.clear();
				m_bGetIFrame = false;
				sendUserPass();
				break;

			// Reports the failed identity check as an error without closing the socket.
			case MsgInType.ParseCheckFail:
				setState(EyeSourceTrans.TransState.TransStateErr);
				setErrCode(TransErrCode.ErrCheckModeFail);
				notifyUpdateState();
				break;

			case EyeNetMgr.MsgOutType.SocketDebugInfo:
				notifyUpNetMode((String) msgIn.obj);
				break;
			case EyeNetMgr.MsgOutType.SocketDebugInfo2:
				notifyUpNetMode2((Integer) msgIn.obj);
				break;
			}

			ok = true;
		} else {
			clearRawBuffer();

			mParser = null;
			param = null;
			Log.e(TAG, "clearRawBuffer2");
		}

		return ok;
	}

	/**
	 * Run is set first so the parse loop and handleMessage accept work. The parser is created
	 * before login so the login response can be parsed, and the final ParseData message starts the
	 * video thread.
	 */
	private void onSocketConnected() {
		EyeNetMgr pnm = EyeNetMgr.getInstance();

		if (pnm != null) {

			setState(EyeSourceTrans.TransState.TransStateRun);
			notifyUpdateState();

			initParser();
			sendUserPass();

			SourceIdentNet ident = (SourceIdentNet) getIdent();

			pnm.postSocketUpdate(ident, EyeNetMgr.MsgInArg.SocketStateRun, 0);
			Log.i(TAG, "onSocketConnected");
			hasConnect = true;
			postParseData(0);
		}
	}

	/**
	 * Connection failures become ErrOffLine or ErrConn, and read or write failures become
	 * ErrNetwork. A reset closes the session and reconnects through request(), and unknown codes
	 * are ignored.
	 */
	private void onSocketError(int errCode, Object object) {
		switch (errCode) {
		case EyeNetMgr.MsgOutParam.ErrorConnected:
			if (object == SydeFenPack.NetMode.DEVICE_OFFLINE)
				setTransError(TransErrCode.ErrOffLine);
			else
				setTransError(TransErrCode.ErrConn);

			break;
		case EyeNetMgr.MsgOutParam.ErrorRead:
			setTransError(TransErrCode.ErrNetwork);
			break;

		case EyeNetMgr.MsgOutParam.ErrorWrite:
			setTransError(TransErrCode.ErrNetwork);
			break;

		case EyeNetMgr.MsgOutParam.ErrorConnReset:
			closeImpl();
			request();
			break;

		default:
			break;
		}
	}

	private int recBufSize = 0;
	private Thread audioThread = null;
	private Thread videoThread = null;
	IAudioDecoder mAACDecoder;
	IAudioEncoder mAACEncoder;

	/**
	 * The first loop waits for a packet to size the decode buffers. For A-law the PCM buffer gets
	 * twice the packet length, so 160 bytes give 320, and for ADPCM the short array gets twice as
	 * many samples. Other formats leave the loop at once. The second loop then decodes until
	 * isAudio turns false.
	 */
	private void onParseAudioData() {

		AudioData audioData = null;
		byte[] aSpeexData = new byte[38];
		byte[] aAudioData;
		short speexdecode[], adpcmdecode[] = null;
		int lastindex = 0;

		while (isAudio) {
			if (waveFormat == 31257 && mPCMBuffer == null) {
				audioData = mAudioQueue.get();
				if (audioData == null) {
					continue;
				}
				aAudioData = audioData.getFrameData();
				if (aAudioData == null) {
					continue;
				}
				try {
					mPCMBuffer = ByteBuffer.allocate(aAudioData.length * 2);
				} catch (Exception e) {
					e.printStackTrace();
					mPCMBuffer = null;
					continue;
				}

			} else if (waveFormat == 8 && lastindex == 0) {
				audioData = mAudioQueue.get();
				if (audioData == null) {
					continue;
				}
				aAudioData = audioData.getFrameData();
				if (aAudioData == null) {
					continue;
				}
				try {
					adpcmdecode = new short[aAudioData.length * 2];
				} catch (Exception e) {
					e.printStackTrace();
					adpcmdecode = null;
					lastindex = 0;
					continue;
				}
			}

			break;
		}

		// Packets that arrived while the buffers were being prepared are dropped, so playback
		// starts from current audio.
		if (mAudioQueue != null && mAudioQueue.size() > 0)
			mAudioQueue.clear();

		while (true) {
			if (!isAudio) {
				break;
			}
			audioData = mAudioQueue.get();

			if (audioData != null) {
				aAudioData = audioData.getFrameData();
				if (aAudioData != null) {
					try {
						if (waveFormat == 31257) {
							// G.711 A-law
							ByteBuffer input = ByteBuffer.wrap(audioData
									.getFrameData());
							int ret = g711adec.DecodeOneFrame(0, input,
									mPCMBuffer);
							if (ret > 0) {
								byte[] data = mPCMBuffer.array();
								// The music track is used when it exists, otherwise the talk-time
								// track; createAudio keeps at most one of them.
								if (at != null) {
									if(useSpeexAec)
										aec.putTrackData(data, ret);
									else
										at.write(data, 0, ret);
								} else if (atByTalk != null) {
									if(useSpeexAec)
										aec.putTrackData(data, ret);
									else
										atByTalk.write(data, 0, ret);
								}
							}

						} else if (waveFormat == 31264) {
							// G.726
							short[] tmpArr = new short[aAudioData.length * 4];
							int ret = endecode.g726Decode(tmpArr, aAudioData,
									aAudioData.length);
							if (ret > 0) {
								if (at != null) {
									at.write(tmpArr, 0, ret);
								} else if (atByTalk != null) {
									atByTalk.write(tmpArr, 0, ret);
								}
							}

						} else if (waveFormat == 31267) {
							// Speex: ten 38-byte frames per packet
							for (int j = 0; j < 10; j++) {
								// A packet shorter than 380 bytes makes arraycopy throw. The catch
								// below logs it, and the frames left in that packet are lost.
								System.arraycopy(aAudioData, j * 38, aSpeexData,
										0, 38);

								speexdecode = SpeexDecoder.decode(aSpeexData);

								if (speexdecode != null) {
									if (at != null) {
										at.write(speexdecode, 0,
												speexdecode.length);
									} else if (atByTalk != null) {
										atByTalk.write(speexdecode, 0,
												speexdecode.length);
									}
								}

							}

						} else if (waveFormat == 8) {
							// ADPCM
							int ret = adpcmAudio.adpcm_decoder2(aAudioData, adpcmdecode,
									aAudioData.length);
							if (at != null) {
								at.write(adpcmdecode, 0, ret);
							} else if (atByTalk != null) {
								atByTalk.write(adpcmdecode, 0, ret);
							}

						} else if (waveFormat == 31269) {
							// G.711 mu-law
							short[] tmpArr = G711.ulaw2linear(aAudioData,
									aAudioData.length);
							if (at != null) {
								at.write(tmpArr, 0, tmpArr.length);
							} else if (atByTalk != null) {
								atByTalk.write(tmpArr, 0, tmpArr.length);
							}

						} else if (waveFormat == 31270) {
							// AAC
							byte[] tmp = mAACDecoder.decode(aAudioData, 0,
									aAudioData.length, 0);

							if (at != null) {
								at.write(tmp, 0, tmp.length);
							} else if (atByTalk != null) {
								atByTalk.write(tmp, 0, tmp.length);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// With nothing queued, the loop waits 300 ms before polling again.
				try {
					Log.v("", "buffer audio data");
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Cleared so postParseAudioData builds a new thread next time, because a finished Thread
		// cannot be started again.
		audioThread = null;
	}

	long lastDecodeTime;

	/**
	 * The video thread's loop. Each pass compacts the raw buffer, parses every complete packet,
	 * then decodes at most one queued frame. It exits when the parser or buffer is null or the
	 * state is no longer Run, and drops both in the second case.
	 */
	private void onParseData() {

		EyeProtocolParser.ParserState result = EyeProtocolParser.ParserState.ParserStateSuc;

		while (true) {
			try {

				if (mParser == null || mRawBuffer == null) {
					Log.v(TAG, "onSocketReaded - parser not init");
					break;
				}

				TransState ts = getState();

				if (EyeSourceTrans.TransState.TransStateRun != ts) {
					clearRawBuffer();

					mParser = null;
					param = null;
					Log.e("Eye**Net", "clearRawBuffer111");
					break;
				}

				boolean compact = mRawBuffer.needCompact();

				if (compact) {
					// The socket side writes the same buffer that was handed to postSocketReq, so
					// the compaction runs between lock and unlock.
					mRawBuffer.lock();
					mRawBuffer.compact();
					mRawBuffer.unlock();
				}

				result = EyeProtocolParser.ParserState.ParserStateSuc;

				mParser.reset();

				// Bytes written after this snapshot wait for the next pass.
				int posWrite = mRawBuffer.posWrite();

				// Each successful parse moves the read position past one packet. A non-success
				// result, such as an incomplete packet, ends the pass and leaves the remaining
				// bytes for later.
				while (result == EyeProtocolParser.ParserState.ParserStateSuc) {
					int posRead = mRawBuffer.posRead();
					param.setBuffer(mRawBuffer.array(), posRead, posWrite);

					result = mParser.parse(param);

					int newPosRead = param.getNewPosRead();

					mRawBuffer.setPosRead(newPosRead);
				}

				// With no queued frame, the thread sleeps one frame interval: 40 ms by default, or
				// 1000/fps once the stream format arrives.
				if (!onDecodeFrame()) {
					try {
						Thread.sleep(FrameDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs one parse pass on the caller's thread without decoding and without the buffer lock. It
	 * parses only in Run state; in Unconn it drops the parser and buffer instead.
	 */
	public void notifyRead() {
		boolean suc = true;

		EyeProtocolParser.ParserState result = EyeProtocolParser.ParserState.ParserStateSuc;

		TransState ts = getState();

		if (EyeSourceTrans.TransState.TransStateRun == ts
				|| EyeSourceTrans.TransState.TransStateUnconn == ts) {

			if (mParser == null || mRawBuffer == null || param == null) {
				Log.v(TAG, "onSocketReaded - parser not init");
				suc = false;
			}
		} else {
			suc = false;
		}

		if (suc) {
			TransState state = getState();

			if (state == TransState.TransStateErr
					|| state == TransState.TransStateUnconn) {
				clearRawBuffer();

				mParser = null;
				param = null;
				Log.e("Eye**Net", "clearRawBuffer1");

			} else {
				boolean compact = mRawBuffer.needCompact();

				if (compact) {
					mRawBuffer.compact();
				}

				result = EyeProtocolParser.ParserState.ParserStateSuc;

				mParser.reset();

				int posWrite = mRawBuffer.posWrite();

				while (result == EyeProtocolParser.ParserState.ParserStateSuc) {
					int posRead = mRawBuffer.posRead();

					param.setBuffer(mRawBuffer.array(), posRead, posWrite);

					result = mParser.parse(param);

					int newPosRead = param.getNewPosRead();

					mRawBuffer.setPosRead(newPosRead);
				}
			}
		}
	}

	/**
	 * Discards every buffered byte, so parsing restarts with the next data the socket writes.
	 */
	public void ErronData() {
		mRawBuffer.clear();
	}

	/**
	 * Performs an HTTP GET. It returns a byte array of the declared length when the reply is 200
	 * with a positive Content-Length, and null on any other status, on missing length, or on a bad
	 * URL or I/O error.
	 */
	private byte[] getString(String aUrl) {
		try {
			URL url = new URL(aUrl);
			try {
				HttpURLConnection http_get;
				http_get = (HttpURLConnection) url.openConnection();
				if (HttpURLConnection.HTTP_OK == http_get.getResponseCode()) {
					int length = http_get.getContentLength();
					if (length <= 0) {
						return null;
					}
					byte[] bs = new byte[length];
					InputStream is = http_get.getInputStream();

					is.read(bs);

					return bs;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each request field, including a fixed value, passes through RC4Test.RC4 with the request key
	 * and is then Base64-encoded into the query. The fields are the equipment identity, host,
	 * port, company name and identity, device mode and GlobalUtil.data.
	 */
	private boolean CheckLt(byte[] equipmentIdentity, byte[] companyIdentity,
			String midentity) {
		SourceIdentNet ident = (SourceIdentNet) getIdent();
		String KEY = "YOUR_AUTH_REQUEST_KEY";
		String M = new String(Base64.encode(RC4Test.RC4(equipmentIdentity,
				KEY)));

		String I = new String(Base64.encode(RC4Test.RC4("123456".getBytes(),
				KEY)));

		EyeDeviceInfo pdi = getSourceIdentInfo(ident);
		String p2pHost = pdi.getHost2();

		String P = new String(Base64.encode(RC4Test.RC4(p2pHost.getBytes(),
				KEY)));
		int port = pdi.getPort();
		String D = new String(Base64.encode(RC4Test.RC4((port + "").getBytes(),
				KEY)));
		String N = new String(Base64.encode(RC4Test.RC4(
				(mCompanyName).getBytes(), KEY)));
		String L = new String(Base64.encode(RC4Test.RC4((companyIdentity),
				KEY)));
		Log.d(TAG, "companyIdentity " + new String(companyIdentity));
		String O = "";
		// O is "2" for deviceMode 1, "4" for deviceMode 2, and empty otherwise before it is
		// encoded.
		if (GlobalUtil.deviceMode == 1)
			O = "2";
		else if (GlobalUtil.deviceMode == 2)
			O = "4";
		O = new String(Base64.encode(RC4Test.RC4((O).getBytes(), KEY)));
		String V = new String(Base64.encode(RC4Test.RC4(
				(GlobalUtil.data).getBytes(), KEY)));
		String url = String
				.format("http://auth.example/p2p_auth.php?M=%s&I=%s&P=%s&D=%s&N=%s&L=%s&O=%s&V=%s",
						M, I, P, D, N, L, O, V);
		Log.e("", "url:" + url);
		byte[] brText = getString(url);
		boolean result = false;
		if (brText == null) {
			// no answer from the server: fall back to the local identity check
			return midentity.indexOf(mCompanyIdentity) != -1;
		}
		// A reply is Base64-decoded and then passed through RC4Test.RC4 with a different key
		// before XML parsing.
		KEY = "YOUR_AUTH_RESPONSE_KEY";
		String text = new String(RC4Test.RC4(Base64.decode(brText), KEY));
		Log.e("", "response:" + text);
		XmlPullParser parser = Xml.newPullParser();
		// value stays 0 when parsing fails or no Result tag is found, so the check fails. Only a
		// Result value attribute of 1 passes.
		int value = 0;
		try {
			parser.setInput(new StringReader(text));

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();

				switch (eventType) {

				case XmlPullParser.START_TAG:

					if (name.equals("Result")) {
						String attr_value = parser.getAttributeValue(null,
								"value");
						value = Integer.parseInt(attr_value);
					}

					break;
				case XmlPullParser.END_TAG:

					break;
				}

				parser.next();

				eventType = parser.getEventType();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("", "value:" + value);
		if (value == 1) {
			result = true;
		} else
			result = false;
		return result;
	}

	/**
	 * Sends ParseData to this object's handler, where handleMessage starts the video thread.
	 */
	private void postParseData(long delayMills) {
		mHandler.sendEmptyMessageDelayed(MsgInType.ParseData,
				delayMills);
	}

	/**
	 * Builds the audio thread only if none exists and starts it only while isAudio is set.
	 * Starting a thread that is already running throws, and the empty catch ignores that.
	 */
	private void postParseAudioData(int delay) {
		if (audioThread == null) {
			audioThread = new Thread(new Runnable() {
				@Override
				public void run() {
					onParseAudioData();
				}
			}, "Audio Thread");
		}
		if (isAudio) {
			try {
				audioThread.start();
			} catch (Exception e) {
			}
		}

	}

	long timeTemp = 0;
	long FrameDelay = 40;

	/**
	 * Paces display to FrameDelay. With 40 ms and 15 ms since the last shown frame, it sleeps 25
	 * ms and then notifies listeners. It returns true whenever a frame was dequeued, even if
	 * decoding failed, so the loop moves straight on to the next frame.
	 */
	private boolean onDecodeFrame() {
		boolean ok = true;

		EyeFrameData frame = mFrameQueue.get();

		if (frame == null) {
			ok = false;
		} else {
			boolean suc = true;
			suc = decodeFrame_H264(frame);

			if (suc) {
				long nowDecodeTime = System.currentTimeMillis();
				timeTemp = FrameDelay - (nowDecodeTime - lastDecodeTime);
				if (timeTemp > 0) {
					try {
						Thread.sleep(timeTemp);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				notifyUpdateData(frame);
				lastDecodeTime = System.currentTimeMillis();
			}
		}

		return ok;
	}
	

	long firstFrameTime;
	int frameNum;

	private boolean decodeFrame_H264(EyeFrameData frame) {
		boolean ok = false;

		byte[] frameData = frame.getFrameData();
		if (lysH264Decode == null) {
			Log.v(TAG, "DecodeFrame - decoder not init");
			return false;
		}

		try {

			int ret = lysH264Decode.DecodeOneFrameEx(frameData,
					frameData.length);
			if (ret <= 0) {
				Log.e(TAG,
						"DecodeFrame fail! Maybe no sps pps "
								+ frameData.length);
				return false;
			}

			int decodeW = lysH264Decode.GetPictureWidth();
			int decodeH = lysH264Decode.GetPictureHeight();

			if (decodeW != mFrameInfo.VideoWidth
					|| decodeH != mFrameInfo.VideoHeight) {
				Log.d(TAG, "DecodeFrame Change  from " + mFrameInfo.VideoWidth
						+ "*" + mFrameInfo.VideoHeight + " to " + decodeW + "*"
						+ decodeH);

				// A size change after a known size re-creates the decoder and decodes the same
				// frame again. The first frame after initDecoder has a size of 0x0 and skips this
				// step.
				if (mFrameInfo.VideoWidth > 0 && mFrameInfo.VideoHeight > 0) {
					initDecoder();
					ret = lysH264Decode.DecodeOneFrameEx(frameData,
							frameData.length);
					if (ret <= 0)
						return false;
					decodeW = lysH264Decode.GetPictureWidth();
					decodeH = lysH264Decode.GetPictureHeight();
				}

				try {
					int width = decodeW + 10;
					// Two bytes per pixel over the width plus 10 columns: 640x480 gives 650*480*2
					// = 624000 bytes.
					mRGBBuffer = ByteBuffer.allocate((width * decodeH) << 1);
					getFirstIFrame(frame);
					EyeNetMgr pnm = EyeNetMgr.getInstance();

					if (pnm != null) {
						SourceIdentNet ident = (SourceIdentNet) getIdent();
						pnm.getFirstIFrame(ident);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return false;
				}
			}

			lysH264Decode.Yuv2Rgb2(mRGBBuffer);

			mFrameInfo.VideoWidth = decodeW;
			mFrameInfo.VideoHeight = decodeH;
			ok = true;
		} catch (Exception ex) {
			Log.e(TAG, "decode ERROR!!");
		}

		return ok;
	}

	private boolean decodeFrame_mjpeg(EyeFrameData frame) {
		boolean ok = false;

		byte[] frameData = frame.getFrameData();
		try {
			int decodeW = m_iWidth;
			int decodeH = m_iHeight;

			if (decodeW != mFrameInfo.VideoWidth
					|| decodeH != mFrameInfo.VideoHeight) {
				Log.e("", "video info has change");
				Log.e("", "video decode info:" + decodeW + "*" + decodeH);

				try {
					mRGBBuffer = ByteBuffer.wrap(frameData);
					getFirstIFrame(frame);
					EyeNetMgr pnm = EyeNetMgr.getInstance();

					if (pnm != null) {
						SourceIdentNet ident = (SourceIdentNet) getIdent();
						pnm.getFirstIFrame(ident);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return false;
				}
			}

			long ret = frameData.length;
			mFrameInfo.VideoWidth = decodeW;
			mFrameInfo.VideoHeight = decodeH;

			ok = true;
		} catch (Exception ex) {
			Log.e("Eye**Net", "decode ERROR!!");
		}

		return ok;
	}

	FileOutputStream fileout;

	private void writeData(byte[] data, int offset, int len) throws IOException {
		if (fileout == null) {
			File file = new File("/sdcard/h264test09291010.stream");

			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();

			fileout = new FileOutputStream(file);

		}

		fileout.write(data, offset, len);
		fileout.flush();

	}

	/**
	 * Builds the bitmap in 565 format from mRGBBuffer at the recorded size, reusing mViewBitmap.
	 * It returns null before the first decoded frame or while the size is 0.
	 */
	private Bitmap createBitmap() {
		Bitmap bitmap = null;

		if (mRGBBuffer != null) {
			int width = mFrameInfo.VideoWidth;
			int height = mFrameInfo.VideoHeight;

			if (width > 0 && height > 0) {
				mViewBitmap = BMPImage.reuseBimtap565(mViewBitmap, mRGBBuffer,
						width, height);
				bitmap = mViewBitmap;
			}
		}
		return bitmap;
	}

	public boolean getAudio() {
		return isAudio;
	}

	private void setParserAudio(boolean isaudio) {
		if (mParser != null) {
			mParser.setAudio(isaudio);
		}
	}

	/**
	 * Turning audio on needs a stream carrying audio or mixed data. It prepares the codec, creates
	 * a track and starts the audio thread, and isAudio becomes true only if a track exists.
	 * Turning it off stops and releases both tracks, and the audio loop ends at its next check.
	 * The parser is told the final value in both cases.
	 */
	public boolean setAudio(boolean isAudio) {
		if (isAudio) {

			if (returnDataType == OWSP_StreamDataType.OWSP_AUDIO_DATA
					|| returnDataType == OWSP_StreamDataType.OWSP_MIXED_DATA) {
				// create play audioTrack
				creadAudioCode(waveFormat);
				createAudio();
				if (at != null || atByTalk != null) {
					this.isAudio = true;
					postParseAudioData(0);
				} else {
					this.isAudio = false;
				}
			} else {
				this.isAudio = false;
			}
		} else {
			this.isAudio = isAudio;

			if (at != null) {
				at.stop();
				at.release();
				at = null;
			}

			if (atByTalk != null) {
				atByTalk.stop();
				atByTalk.release();
				atByTalk = null;
			}

		}

		setParserAudio(this.isAudio);
		return this.isAudio;

	}

	private boolean isTalk = false;

	public boolean getTalk() {
		return isTalk;
	}

	/**
	 * Acts only when turning talk on or when talk is already on. Starting needs Run state and
	 * EyeNetMgr, and sends a talk request with code 1 and the stream's audio format; recording
	 * begins later in TalkResponse. Stopping sends code 2, and the talk loop ends because isTalk
	 * is now false. It returns true only when a start request was sent.
	 */
	public boolean setTalk(boolean isTalking) {
		boolean ok = false;
		if (isTalk || isTalking) {
			isTalk = isTalking;
			EyeNetMgr pnm = EyeNetMgr.getInstance();

			if (isTalk) {
				TransState ts = getState();

				if (ts != TransState.TransStateRun) {
					isTalk = false;
				} else if (pnm == null) {
					isTalk = false;
				} else {

					SourceIdentNet ident = (SourceIdentNet) getIdent();

					int coding = 0;
					byte[] reserve = new byte[3];
					byte[] req = EyeProtocolPacker.TalkRequestReqPack(coding,
							(byte) 1, reserve, samplesPerSecond, audiobitrate,
							waveFormat, channelNumber, blockAlign, bitsPerSample,
							frameInterval, audioreserve, m_sequence);
					++m_sequence;

					pnm.postSocketWrite(ident, req, true);
					ok = true;

				}
			} else {
				TransState ts = getState();

				if (pnm != null && ts == TransState.TransStateRun) {

					SourceIdentNet ident = (SourceIdentNet) getIdent();

					int coding = 0;
					byte[] reserve = new byte[3];
					byte[] req = EyeProtocolPacker.TalkRequestReqPack(coding,
							(byte) 2, reserve, samplesPerSecond, audiobitrate,
							waveFormat, channelNumber, blockAlign, bitsPerSample,
							frameInterval, audioreserve, m_sequence);
					++m_sequence;

					pnm.postSocketWrite(ident, req, true);
				}
			}
		}
		return ok;
	}

	public void OnLoginResponse(short loginResult) {

		if (loginResult == 1) {
			// when login ok, update status
			Log.e("", "Login success");

			if (streamMode == OWSP_StreamType.OWSP_STREAM_VOD) {
				// if is playback ,request play record
				TransState ts = getState();

				if (ts != TransState.TransStateRun) {
					return;
				}

				EyeNetMgr pnm = EyeNetMgr.getInstance();
				if (pnm == null) {
					return;
				}

				SourceIdentNet mIdent = (SourceIdentNet) getIdent();
				RecordFile recFile = GlobalUtil.recorFile;
				try {
					byte[] block = EyeProtocolPacker.createPlayRecordReqPack(
							recFile.deviceId, recFile.fileName,
							recFile.startTime, recFile.channel, (byte) 0x01,
							(byte) 0x01, "0".getBytes(), m_sequence);
					++m_sequence;
					pnm.postSocketWrite(mIdent, block, true);
					Log.e("send", "record Play req");

				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			setErrCode(TransErrCode.ErrNone);
			notifyUpdateState();
			m_bGetIFrame = false;
		} else if (loginResult == 0x05) {
			// Other login results map to errors: 5 to ErrMaxUser, 2 to ErrUserPass, 9 to
			// ErrInvalidChannel, 24 to ErrNoVideo, and anything else to ErrUnknown.
			setState(EyeSourceTrans.TransState.TransStateErr);
			setErrCode(TransErrCode.ErrMaxUser);
			notifyUpdateState();
			Log.e("", "Login Fail");
		} else if (loginResult == 0x02) {
			setState(EyeSourceTrans.TransState.TransStateErr);
			setErrCode(TransErrCode.ErrUserPass);
			notifyUpdateState();
			Log.e("", "Login Fail");
		} else if (loginResult == 9) {
			setState(EyeSourceTrans.TransState.TransStateErr);
			setErrCode(TransErrCode.ErrInvalidChannel);
			notifyUpdateState();
			Log.e("", "Login Fail");
		} else if (loginResult == 24) {
			setState(EyeSourceTrans.TransState.TransStateErr);
			setErrCode(TransErrCode.ErrNoVideo);
			notifyUpdateState();
			Log.e("", "Login Fail");
		} else {
			setState(EyeSourceTrans.TransState.TransStateErr);
			setErrCode(TransErrCode.ErrUnknown);
			notifyUpdateState();

			Log.e("", "Login Fail");

		}
	}

	/**
	 * 更新设备信息
	 */
	public void OnUpdateDeviceInfo(byte chanTotal, String dvsInfo) {
		// The channel total is stored only when the record has none and the reported value is
		// positive. The record is saved in either case.
		SourceIdentNet ident = (SourceIdentNet) getIdent();

		EyeDeviceManager pdm = EyeDeviceManager.getInstance();
		pdm.loadStoreAll();

		EyeDeviceInfo pdi = pdm.getDeviceInfo(ident.getRecordName());

		if (pdi.getChanTotal() <= 0) {
			if (chanTotal > 0) {
				pdi.setChanTotal(chanTotal);
			}
		}

		pdm.saveStore(ident.getRecordName());
	}

	/**
	 * Returns the stored verification flag; 1 means an earlier identity check passed.
	 */
	public int deviceVeri() {
		SourceIdentNet ident = (SourceIdentNet) getIdent();
		int result = 0;

		EyeDeviceManager pdm = EyeDeviceManager.getInstance();
		pdm.loadStoreAll();

		EyeDeviceInfo pdi = pdm.getDeviceInfo(ident.getRecordName());
		result = pdi.getVeri();

		return result;
	}

	/**
	 * Changes the flag only in memory; nothing here saves the store.
	 */
	public void OnUpdataVeri(int veri) {

		SourceIdentNet ident = (SourceIdentNet) getIdent();

		EyeDeviceManager pdm = EyeDeviceManager.getInstance();
		assert (pdm.isLoaded());

		EyeDeviceInfo pdi = pdm.getDeviceInfo(ident.getRecordName());

		if (pdi.getVeri() != veri) {
			pdi.setVeri(veri);
		}
	}

	/**
	 * Cuts each identity string at its first NUL, so "ABC\0\0" becomes "ABC", and stores them
	 * joined with "|". Unless the device is already verified, a separate thread runs CheckLt when
	 * checkMode is 2; checkMode 0 and 1 do nothing.
	 */
	public void OnDVSInforRequest(int channelNumber, byte[] companyIdentity,
			byte[] equipmentIdentity, byte[] equipmentName) {
		String midentity = new String(companyIdentity);

		String mequipmentIdentity = new String(equipmentIdentity);

		String mequipmentName = new String(equipmentName);

		System.out
				.println(new StringBuilder(String.valueOf(midentity))
						.append("-----------").append(mequipmentIdentity)
						.toString());

		int index = -1;
		index = midentity.indexOf(0);
		if (index != -1) {
			midentity = midentity.substring(0, index);
		}

		index = mequipmentIdentity.indexOf(0);
		if (index != -1) {
			mequipmentIdentity = mequipmentIdentity.substring(0, index);
		}

		index = mequipmentName.indexOf(0);
		if (index != -1) {
			mequipmentName = mequipmentName.substring(0, index);
		}

		String deviceInfo = midentity + "|" + mequipmentIdentity + "|"
				+ mequipmentName;
		OnUpdateDeviceInfo((byte) channelNumber, deviceInfo);

		Log.e("deviceInfo:", deviceInfo);

		Log.e("", "TotalChannel:" + channelNumber);

		Log.e("veri", "begin");
		final String checkIdentity = midentity;
		if (deviceVeri() == 1) {
			Log.e("veri", "have succ");
		} else {
			Thread tCheckIdentity = new Thread("Check Identity.....") {
				@Override
				public void run() {

					if (checkMode == 0 || checkMode == 1) {

					} else if (checkMode == 2) {
						if (!CheckLt(equipmentIdentity, companyIdentity,
								checkIdentity)) {
							System.out.println("checkLt");

							// Posts ParseCheckFail only when none is pending, so repeated failures
							// give one error report.
							boolean hasMsg = mHandler
									.hasMessages(MsgInType.ParseCheckFail);

							if (!hasMsg) {
								mHandler.sendEmptyMessage(MsgInType.ParseCheckFail);
							}

							OnUpdataVeri(-1);
							Log.e("veri", "to fail");
						} else {
							OnUpdataVeri(1);
							Log.e("veri", "to succ");
						}
					}
				}
			};
			tCheckIdentity.start();
		}

	}

	/**
	 * Either outcome briefly sets ChangeChanenlSucc for the notification and returns to Run
	 * without notifying again. Only a failure clears mSwitching.
	 */
	public void OnChannelDataResponse(boolean responseResult, byte channel) {

		if (responseResult) {
			Log.e("", "channel request succ:" + channel);
			setState(TransState.ChangeChanenlSucc);
			notifyUpdateState();
			setState(TransState.TransStateRun);
		} else {
			Log.e("", "channel request fail");
			setState(TransState.ChangeChanenlSucc);
			notifyUpdateState();
			setState(TransState.TransStateRun);
			mSwitching = false;
		}
	}

	/**
	 * Records the device timestamp and channel of the frame that follows. timeLast keeps the first
	 * timestamp after a reset.
	 */
	public void OnVideoFrameInfo(int timeStamp, byte channelID) {
		timeNow = timeStamp;

		if (timeLast == 0) {
			timeLast = timeNow;
		}
		FrameChannelId = channelID;

	}

	public void OnVideoPFrameData(byte[] data_Buf, int iReadBeforeIndex,
			int iFrameLen) {
		if (m_bGetIFrame == true) {
			try {
				byte[] frame = new byte[iFrameLen];
				System.arraycopy(data_Buf, iReadBeforeIndex, frame, 0,
						iFrameLen);
				mFrameQueue.put(EyeFrameData.FrameType.FrameP, frame);
			} catch (Exception ex) {
				ex.printStackTrace();
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
		}
	}


	public void OnVideoIFrameData(byte[] data_Buf, int iReadBeforeIndex,
			int iFrameLen) {

		if (m_bGetIFrame == false) {
			m_bGetIFrame = true;
			firstFrameTime = SystemClock.elapsedRealtime();
			frameNum = 0;
		}

		try {
			byte[] frame = new byte[iFrameLen];
			System.arraycopy(data_Buf, iReadBeforeIndex, frame, 0, iFrameLen);

			mFrameQueue.put(EyeFrameData.FrameType.FrameI, frame);
		} catch (Exception ex) {
			m_bGetIFrame = false;
			ex.printStackTrace();
		} catch (OutOfMemoryError ex) {
			m_bGetIFrame = false;
			ex.printStackTrace();
		}
	}

	public int getVideoFPS() {
		return m_iVideoFPS;
	}

	/**
	 * Takes the frame rate, size and audio format from the stream header. 25 fps gives FrameDelay
	 * 40 ms, and a rate of 0 keeps the previous delay. initDecoder resets the picture size so the
	 * next frame allocates the RGB buffer.
	 */
	public void OnStreamFormatInfo(EyeProtocolParser.StreamDataFormat sdf) {
		stream_format = sdf;
		int framerate = sdf.framerate;
		m_iVideoFPS = framerate;
		if (m_iVideoFPS > 0) {
			FrameDelay = 1000 / m_iVideoFPS;
		}
		int width = sdf.width;
		int height = sdf.height;
		m_iWidth = width;
		m_iHeight = height;
		int bitrate = sdf.videobitrate;
		m_iVideoBitrate = bitrate;

		mFrameQueue.setFrameRate(m_iVideoFPS);
		System.out
				.println("samplesPerSecond:"
						+ sdf.samplesPerSecond
						+ "\naudiobitrate:"
						+ sdf.audiobitrate
						+ "\nwaveFormat:"
						+ sdf.waveFormat
						+ "\nchannelNumber:"
						+ sdf.channelNumber
						+ "\nblockAlign:"
						+ sdf.blockAlign
						+ "\nbitsPerSample:"
						+ sdf.bitsPerSample
						+ "\nframeInterval:"
						+ sdf.frameInterval
						+ "\naudioreserve:" + sdf.frameInterval);
		samplesPerSecond = sdf.samplesPerSecond;
		audiobitrate = sdf.audiobitrate;
		waveFormat = sdf.waveFormat;
		channelNumber = sdf.channelNumber;
		blockAlign = sdf.blockAlign;
		bitsPerSample = sdf.bitsPerSample;
		frameInterval = sdf.frameInterval;
		audioreserve = sdf.audioreserve;
		returnDataType = sdf.dataType;

		// AAC codec objects are created here; creadAudioCode configures them later.
		if (waveFormat == 31270) {
			mAACDecoder = new AACAudioDecoder();
			mAACEncoder = new AACAudioEncoder();
		}
		initDecoder();

		notifyGetStreamInfo(sdf);

	}

	/**
	 * Copies the packet out of the parser's buffer before queueing it for the audio thread.
	 */
	public void OnAudioData(byte[] audioBuf, int iReadBeforeIndex, int iFrameLen) {
		byte[] frame = new byte[iFrameLen];
		System.arraycopy(audioBuf, iReadBeforeIndex, frame, 0, iFrameLen);
		mAudioQueue.put(frame);
	}

	/**
	 * Stores the talk format that createTalk uses. On success it starts the talk thread only if
	 * talk is still wanted and none is running. On failure it clears isTalk and reports false.
	 */
	public void TalkResponse(byte[] datebuf, int readIndex) {
		TLV_V_TalkResponse channel_res = null;

		try {
			channel_res = TLV_V_TalkResponse.deserialize(datebuf, readIndex);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		short result = channel_res.result;
		samplesPerSecondTalk = channel_res.samplesPerSecond;
		audiobitrateTalk = channel_res.audiobitrate;
		waveFormatTalk = channel_res.waveFormat;
		channelNumberTalk = channel_res.channelNumber;
		blockAlignTalk = channel_res.blockAlign;
		bitsPerSampleTalk = channel_res.bitsPerSample;
		frameIntervalTalk = channel_res.frameInterval;

		System.out.println("samplesPerSecondTalk-----" + samplesPerSecondTalk);
		System.out.println("audiobitrate---------" + audiobitrateTalk);
		System.out.println("waveFormat------------" + waveFormatTalk);
		System.out.println("channelNumber-----" + channelNumberTalk);
		System.out.println("blockAlign------------------" + blockAlignTalk);
		System.out.println("bitsPerSample----" + bitsPerSampleTalk);
		System.out.println("frameInterval-----" + frameIntervalTalk);

		if (result == 1) {
			Log.i(TAG, "TalkResponse success");

			if (isTalkAlive) {
				Log.e("", "talkThread is alive");
			} else if (!isTalk) {
				Log.e("", "stop Talk");
				
			} else {
				// Set before the thread starts, so a second success response cannot start another
				// talk thread.
				isTalkAlive = true;
				creadAudioCode(waveFormatTalk);
				startTalking();
				onTalkRespone(true);
			}
		} else {
			Log.e(TAG, "TalkResponse Fail result = " + result);
			if (isTalk) {
				isTalk = false;
				onTalkRespone(false);
			}
		}
	}

	private int playBufSize = 0;

	private AudioTrack at, atByTalk;

	private int audioFormatTalk;

	private boolean initDecode = false;
	private boolean initEncode = false;

	/**
	 * Tags each message with the milliseconds since the previous log call.
	 */
	public void log(String message) {

		long nowT = SystemClock.elapsedRealtime();
		Log.v(TAG + " " + (nowT - mLogTime), message);

		mLogTime = nowT;
	}

	private long mLogTime = 0;

	/**
	 * Chooses the codec by the stream's waveFormat field: G.726 at 16000, Speex narrow band, ADPCM
	 * both directions, or AAC. Each AAC side is configured once until its flag is cleared; the
	 * talk thread clears the encoder flag when it ends.
	 */
	public void creadAudioCode(short thisWaveFormat) {

		if (waveFormat == 31264) {
			endecode.g726Init(16000);

			endecode.g726Init2(16000);
		} else if (waveFormat == 31267) {

			FrequencyBand bandmode = FrequencyBand.NARROW_BAND;

			SpeexDecoder.init(bandmode);

			SpeexEncoder.init(bandmode, 8);
		} else if (waveFormat == 8) {
			adpcmAudio.decodeInit();
			adpcmAudio.encodeInit();
		} else if (waveFormat == 31270) {
			if (!initDecode) {
				mAACDecoder.configure(null, 0, 0);
				initDecode = true;
			}
			if (!initEncode) {
				mAACEncoder.configure("audio/mp4a-latm", 8000, 1);
				initEncode = true;
			}
		}
	}

	private int audioFormat = 0;

	/**
	 * Creates no track when any format field is 0. AAC uses four times the sample rate, so 8000
	 * becomes 32000 Hz. During talk the track uses the voice-call stream, otherwise the music
	 * stream, and the other track is released, so at most one exists. An IllegalArgumentException
	 * leaves both null.
	 */
	public void createAudio() {
		if (samplesPerSecond == 0 || audiobitrate == 0 || waveFormat == 0
				|| bitsPerSample == 0) {
			at = null;
			atByTalk = null;
		} else {
			
			// For any value other than 8 or 16, audioFormat keeps its previous value, which starts
			// at 0.
			if (bitsPerSample == 8) {
				audioFormat = AudioFormat.ENCODING_PCM_8BIT;
			} else if (bitsPerSample == 16) {
				audioFormat = AudioFormat.ENCODING_PCM_16BIT;
			}

			if (waveFormat == 31270) {
				playBufSize = AudioTrack.getMinBufferSize(
						samplesPerSecond * 4, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						audioFormat);
			} else {
				playBufSize = AudioTrack.getMinBufferSize(samplesPerSecond,
						AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat);
			}

			Log.e("", "audio playBufsize:" + playBufSize);
			try {
				if (isTalkAlive) {
					if (waveFormat == 31270) {
						atByTalk = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
								samplesPerSecond *4,
								AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat,
								playBufSize, AudioTrack.MODE_STREAM);
					} else {
						atByTalk = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
								samplesPerSecond,
								AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat,
								playBufSize, AudioTrack.MODE_STREAM);
					}
					atByTalk.play();
					if (at != null) {
						try {
							at.stop();
							at.release();
						} catch (Exception e) {
						}
						at = null;
					}
				} else {

					if (waveFormat == 31270) {
						at = new AudioTrack(AudioManager.STREAM_MUSIC,
								samplesPerSecond * 4,
								AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat,
								playBufSize, AudioTrack.MODE_STREAM);
					} else {
						at = new AudioTrack(AudioManager.STREAM_MUSIC,
								samplesPerSecond,
								AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat,
								playBufSize, AudioTrack.MODE_STREAM);
					}
					at.play();
					if (atByTalk != null) {
						try {
							atByTalk.stop();
							atByTalk.release();
						} catch (Exception e) {
						}
						atByTalk = null;
					}
				}

			} catch (IllegalArgumentException e) {
				at = null;
				atByTalk = null;
			}

		}
	}

	/**
	 * Opens the microphone with the format from the talk response. recBufSize is the platform
	 * minimum, or 2048 bytes for AAC, and also sizes the talk thread's read buffer. It returns
	 * null on a zero field, a non-positive minimum size or any exception.
	 */
	public AudioRecord createTalk() {
		AudioRecord audioRecord = null;
		try {
			if (samplesPerSecondTalk == 0 || waveFormatTalk == 0
					|| bitsPerSampleTalk == 0) {
				Log.e("", "create audioRecord fail");
				return null;
			} else {
				if (bitsPerSampleTalk == 8) {
					audioFormatTalk = AudioFormat.ENCODING_PCM_8BIT;
				} else if (bitsPerSampleTalk == 16) {
					audioFormatTalk = AudioFormat.ENCODING_PCM_16BIT;
				}

				recBufSize = AudioRecord.getMinBufferSize(samplesPerSecondTalk,
						AudioFormat.CHANNEL_IN_MONO, audioFormatTalk);

				if (recBufSize <= 0) {
					return null;
				}
				
				if(waveFormatTalk == 31270) {
					recBufSize = 2048;
				}
				Log.i(TAG, " recBufSize " +recBufSize);
				
				audioRecord = new AudioRecord(
						android.media.MediaRecorder.AudioSource.MIC,
						samplesPerSecondTalk,
						AudioFormat.CHANNEL_IN_MONO,
						audioFormatTalk, recBufSize);
				audioRecord.startRecording();

			}
		} catch (Exception e) {
			Log.e(TAG, "createTalk Exception");
			return null;
		}

		return audioRecord;
	}

	boolean isTalkAlive = false;

	// records microphone audio, encodes it in the stream's format and sends it to the device
	Runnable writeTalkData = new Runnable() {
		@Override
		public void run() {
			System.out.println("writeTalkData");

			// Gives up before recording unless the session is running and EyeNetMgr exists, and
			// clears isTalkAlive so a later TalkResponse can try again.
			TransState ts = getState();

			if (ts != TransState.TransStateRun) {
				isTalkAlive = false;
				return;
			}

			EyeNetMgr pnm = EyeNetMgr.getInstance();

			if (pnm == null) {
				isTalkAlive = false;
				return;
			}

			AudioRecord audioRecord = createTalk();

			if (audioRecord == null) {
				isTalkAlive = false;
				return;
			}

			SourceIdentNet ident = (SourceIdentNet) getIdent();
			byte channel = ident.getChanIndex();
			// Audio packets carry the channel index plus one.
			channel++;

			int maxRecord = 0;
			ByteBuffer encodeBuffer = null;
			int frameSize = recBufSize;
			byte[] data = new byte[frameSize];
			// Fixed chunk sizes: 160 samples for mu-law and Speex, and 320 samples into an 80-byte
			// buffer for G.726.
			int recordLen = 160;
			short[] linear = new short[recordLen];
			byte[] ulaw = new byte[recordLen];
			short[] speexData = new short[160];
			int recordLen726 = 320;
			byte[] audioData726 = new byte[80];
			short[] encodeData726 = new short[recordLen726];

			// With isTalkAlive set, createAudio moves playback onto the voice-call stream for the
			// duration of the talk.
			isTalkAlive = true;
			if (isAudio) {
				createAudio();
			}

			while (isTalk) {
				try {
					// The encoder is chosen by the stream's waveFormat, not by the talk response's
					// format.
					if (waveFormat == 31264) {
						int read = audioRecord.read(encodeData726, 0,
								recordLen726);
						if (read != AudioRecord.ERROR_INVALID_OPERATION) {
							// Scales the samples down by four before encoding.
							calc1(encodeData726, 0, recordLen726);
							int len = endecode.g726Encode(audioData726,
									encodeData726, recordLen726);
							if (len > 0) {
								byte[] req = EyeProtocolPacker
										.AudioInfoRequestPack(audioData726,
												channel, m_sequence);
								pnm.postSocketWrite(ident, req, true);
							}
						}

					} else if (waveFormat == 31257) {
						byte[] output = null;
						// With the echo canceller on, its processed far-end audio is played here,
						// and the same output is passed to aec.run with the microphone data.
						if (useSpeexAec) {
							output = aec.getOutput();
							if (output != null) {
								if (at != null) {
									at.write(output, 0, output.length);
								} else if (atByTalk != null) {
									atByTalk.write(output, 0, output.length);
								}
							}
						}

						int read = audioRecord.read(data, 0, data.length);

						// More than 10 pending socket writes means the network is behind. The
						// chunk is skipped and the thread sleeps 200 ms.
						if (pnm.getWriteNum(ident) > 10) {
							Arrays.fill(data, (byte) 0);
							Log.e(TAG, "Audio write room full");
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

						if (read != AudioRecord.ERROR_INVALID_OPERATION) {
							ByteBuffer input = ByteBuffer.wrap(data, 0, read);
							// The encode buffer holds half the largest read so far, one byte out
							// per two PCM bytes in: a 640-byte read gets 320 bytes. It grows when
							// a larger read arrives.
							if (read > maxRecord || encodeBuffer == null) {
								maxRecord = read;
								encodeBuffer = ByteBuffer.allocate(maxRecord / 2);
							}

							int encodeLen = 0;
							boolean hasSpeexAec = false;
							if (useSpeexAec) {
								Log.d(TAG, " aec.putRecordData len" + read);
								byte[] processedData = aec.run(data, output);
								if (processedData != null) {
									Log.d(TAG, " aec.processedData len"
											+ processedData.length);
									ByteBuffer readyEncodeBuf = ByteBuffer.wrap(
											processedData, 0,
											processedData.length);
									encodeLen = g711adec.EncodeOneFrame(0,
											readyEncodeBuf, encodeBuffer);
									hasSpeexAec = true;
									Log.d(TAG, "SpeexAce RUN i6 = " + encodeLen);
								}
							}
							if (!hasSpeexAec) {
								encodeLen = g711adec.EncodeOneFrame(0, input,
										encodeBuffer);
							}

							if (encodeLen > 0) {
								byte[] encoded = new byte[encodeLen];
								encodeBuffer.get(encoded, 0, encodeLen);
								byte[] req = EyeProtocolPacker
										.AudioInfoRequestPack(encoded, channel,
												m_sequence);
								pnm.postSocketWrite(ident, req, true);
								++m_sequence;
							}
						}

					} else if (waveFormat == 31267) {
						// Reads 160 samples, and once the write queue has room encodes them as one
						// Speex frame.
						if (audioRecord.read(speexData, 0, 160) > 0) {
							if (pnm.getWriteNum(ident) > 10) {
								Arrays.fill(data, (byte) 0);
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}

							byte[] encode = SpeexEncoder.encode(speexData);
							if (encode != null) {
								byte[] req = EyeProtocolPacker
										.AudioInfoRequestPack(encode, channel,
												m_sequence);
								pnm.postSocketWrite(ident, req, true);
								++m_sequence;
							}
						}

					} else if (waveFormat == 31269) {
						// readLen samples are scaled, then converted to mu-law bytes in ulaw.
						int readLen = audioRecord.read(linear, 0, recordLen);
						calc1(linear, 0, readLen);

						if (pnm.getWriteNum(ident) > 10) {
							Arrays.fill(data, (byte) 0);
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

						if (readLen != AudioRecord.ERROR_INVALID_OPERATION) {
							G711.linear2ulaw(linear, 0, ulaw, readLen);
							byte[] req = EyeProtocolPacker.AudioInfoRequestPack(
									ulaw, channel, m_sequence);
							pnm.postSocketWrite(ident, req, true);
							++m_sequence;
						}

					} else if (waveFormat == 31270) {
						// The read buffer is zeroed first, so a short read leaves zeros in the
						// unused tail.
						Arrays.fill(data, (byte) 0);
						int read = audioRecord.read(data, 0, data.length);
						Log.v(TAG, "WAVE_FORMAT_AAC read " + read);

						if (pnm.getWriteNum(ident) > 10) {
							Arrays.fill(data, (byte) 0);
							Log.e("", "write room full");
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

						if (read != AudioRecord.ERROR_INVALID_OPERATION) {
							byte[] encoded = mAACEncoder.encode(data, read);
							Log.v(TAG, "TmpEnArr length " + encoded.length);
							if (encoded != null) {
								byte[] req = EyeProtocolPacker
										.AudioInfoRequestPack(encoded, channel,
												m_sequence);
								pnm.postSocketWrite(ident, req, true);
								++m_sequence;
							}
						}
					}
				} catch (IndexOutOfBoundsException | BufferUnderflowException e) {
					Log.e("", "wrong buff");
				} catch (Exception e) {
					Log.e("", "record wrong");
				}
			}

			// After talk ends, playback returns to the music stream and the recorder is released.
			// For AAC the encoder is released and its flag cleared, so creadAudioCode configures
			// it again.
			isTalkAlive = false;
			if (isAudio) {
				createAudio();
			}
			audioRecord.stop();
			audioRecord.release();
			Runtime.getRuntime().gc();
			if (waveFormat == 31270) {
				mAACEncoder.release();
				initEncode = false;
			}
			Log.e("", "audioRecord release");
		}
	};

	/**
	 * The talk thread runs at maximum priority to keep microphone reads steady.
	 */
	private void startTalking() {
		System.out.println("startTalking");
		Thread talkThread = new Thread(writeTalkData, "Talk Thread");
		talkThread.setPriority(Thread.MAX_PRIORITY);
		talkThread.start();
	}
	
	/**
	 * Arithmetic shift by two divides each sample by four, rounding toward negative infinity: 1000
	 * becomes 250 and -1001 becomes -251.
	 */
	void calc1(short lin[],int off,int len)
	{
	    int i,j;
	    for (i = 0; i < len; i++)
	    {
	    	j = lin[i+off];
	        j = j >>2;
	        lin[i + off] = (short)j;
	    }
	}
	
	void calc2(short lin[],int off,int len)
	{
	    int i,j;
	    for (i = 0; i < len; i++)
	    {
	    	j = lin[i+off];
	        j = j >>1;
	        lin[i + off] = (short)j;
	    }
	}

	/**
	 * Combines the version as major*10+minor, so 4.9 gives 49 and 5.0 gives 50. Below 50, a
	 * session on Version 1 or 0 stores version 2, reports ErrOldVersion and switches to the old
	 * protocol. At 50 or above, a session on Version 2 or 0 stores version 1 and switches to the
	 * new protocol, reporting ErrNewVersion only when it was on the old one.
	 */
	public void OnVersionInfoResponse(byte[] data_Buf, int iReadBeforeIndex) {
		TLV_V_VersionInfoReponse channel_res = null;

		try {
			channel_res = TLV_V_VersionInfoReponse.deserialize(data_Buf,
					iReadBeforeIndex);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("versionMajor:", channel_res.versionMajor + "");
		Log.e("versionMinor:", channel_res.versionMinor + "");
		if (channel_res.versionMajor * 10 + channel_res.versionMinor < 50
				&& (Version == newVersion || Version == 0)) {
			OnUpdataVersion(2);
			setState(EyeSourceTrans.TransState.ErrVersion);
			setErrCode(TransErrCode.ErrOldVersion);
			notifyUpdateState();
			Version = oldVersion;
		} else if (channel_res.versionMajor * 10 + channel_res.versionMinor >= 50
				&& (Version == oldVersion || Version == 0)) {
			OnUpdataVersion(1);
			if (Version == oldVersion) {
				setState(EyeSourceTrans.TransState.ErrVersion);
				setErrCode(TransErrCode.ErrNewVersion);
				notifyUpdateState();
			}
			Version = newVersion;
		}

	}

	/**
	 * Stores the detected protocol version in the device record and saves it, so later sessions
	 * can use it.
	 */
	public void OnUpdataVersion(int veri) {
		SourceIdentNet ident = (SourceIdentNet) getIdent();

		EyeDeviceManager pdm = EyeDeviceManager.getInstance();
		assert (pdm.isLoaded());

		EyeDeviceInfo pdi = pdm.getDeviceInfo(ident.getRecordName());
		pdi.setVersion(veri);
		pdm.saveStore(ident.getRecordName());
	}

	private class MyTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute() called");
		}

		@Override
		protected String doInBackground(String... params) {
			Log.i(TAG, "doInBackground(Params... params) called");
			onParseData();
			destoryDecoder();
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
			Log.i(TAG, "onProgressUpdate(Progress... progresses) called");
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "onPostExecute(Result result) called");
		}

		@Override
		protected void onCancelled() {
			Log.i(TAG, "onCancelled() called");
		}
	}

	@Override
	public void ChannelVideoResponse(boolean isSucc) {
	}

	/**
	 * Only logs the frame rate and size reported by a video mode response.
	 */
	@Override
	public void videoModeResponse(short isSucc,EyeProtocolParser.VideoDataFormat videoData_format) {
		Log.e("videoModeResponse", "fps:"+videoData_format.framerate);
		Log.e("videoModeResponse", "width:"+videoData_format.width);
		Log.e("videoModeResponse", "height:"+videoData_format.height);
	}
}
