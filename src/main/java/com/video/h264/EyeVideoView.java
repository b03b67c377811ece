/*
 * Displays one live or playback video stream inside a view group, scaled, zoomed and panned on the
 * canvas, with overlaid title, recording, audio and talk indicators. A caller starts a stream with
 * requestSource, which stores the stream parameters and registers this view with the EyeSourceMgr
 * singleton as the source callback. The manager then calls back through onUpdateData for each
 * frame, which refreshes the drawn bitmap, keeps a buffer since the last I-frame and feeds the MP4
 * writer while recording. It also calls onUpdateState, which shows status text, reconnects
 * automatically or stops the stream, and switches the protocol version when the device asks for
 * it. The stored parameters are reused by every restart path, so they must be set before any
 * reconnect.
 */
package com.video.h264;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorberio.adapter.EyeFrameData;
import com.dorberio.adapter.OWSP_StreamType;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.EyeSourceMgr;
import com.sydefen.comm.EyeSourceTrans;
import com.sydefen.comm.MyHttp;
import com.sydefen.comm.SourceIdent;
import com.sydefen.comm.SourceIdentNet;

import common.db.LocalDeviceDBHelper;
import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.file.FileManager;
import common.file.FileValues;
import common.mp4.H264HeaderParser;
import common.mp4.Mp4Writer;
import common.setting.EditorKey;
import common.util.Log;
import common.util.MRes;
import common.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class EyeVideoView extends ViewGroup implements EyeSourceMgr.EyeSourceCallBack
{
	/**
	 * TAG labels this view's own log lines; several other calls use literal tags instead.
	 */
	private static final boolean DEBUG = true;
	private final String TAG = EyeVideoView.class.getSimpleName();
	private Context mContext = null;

	/**
	 * Protocol version used on the next request; onUpdateState switches it between 1 and 2 on
	 * version errors.
	 */
	private int Version = 1;										// 协议版本
	/**
	 * Reconnect budget for error 32; it starts at 0, can be set by setMaxConnectNum, and is reset
	 * to 3 by getFirstIFrame.
	 */
	private int MaxConnRetry = 0;
	private String recordFilePath = "";

	private Bitmap mBitmap = null;

	/**
	 * Aspect-fit size of the picture computed in the last onDraw; it is kept even when stretch
	 * mode draws to the whole view.
	 */
	private float mTargetWidth = 0;
	private float mTargetHeight = 0;
	
	private int group = 0;
	private int mIndex;

	private TextView mNoteTextView = null;
	/**
	 * Chooses between the aspect-fit rectangle and a rectangle inset one pixel from the view edges
	 * in onDraw.
	 */
	private boolean isOriginal = true;								// true:按原比例 false:拉伸铺满
	private boolean mIsLandscape = false;
	/**
	 * Restores the channel title after a transient message; setText removes any pending copy so
	 * that a newer message is not replaced early.
	 */
	private Runnable mShowTextRunRoutine = new Runnable() {

		@Override
		public void run()
		{
			setTextRun(false);
		}
	};

	public SourceIdent mIdent = null;
	/**
	 * Copy of the ident made on a version error, which rePlay rebuilds the request from.
	 */
	public SourceIdent mIdentCopy = null;
	public boolean mRunning = false;

	/**
	 * Set when a PTZ command has been sent, so remoteControlStop only sends Stop after a start.
	 */
	public boolean mRemoteStart = false;
	private TextView debugText;
	// 交互接口
	private EyeVideoCallBack listener;
	private int streamMode;
	private int dataType;
	private byte[] channelGroup;
	private boolean allPlay;
	private ImageView audioView,talkView;
	private boolean isAudio,isTalk;

	/**
	 * First I-frame reported by the source, written at the start of each recording when present.
	 */
	EyeFrameData firstIframe;

	// 提示文本：0 刷新标题，1 强制刷新标题，其它为资源id（负数清空）
	private Handler textHandler = new Handler()
	{
		// Message codes follow the comment above the handler: 0 restores the title, 1 forces it,
		// and any other value goes to setText(int), where a negative value clears the text.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			case 0:
				setTextRun(false);
				break;
			case 1:
				setTextRun(true);
				break;
			default:
				setText(msg.what);
				break;
			}
		}
	};

	public interface EyeVideoCallBack{

		public void onStopSource(SourceIdent ident);

		public void onReConnect(SourceIdent ident);

		public void onSaveTumbanail(SourceIdent ident);

		public void reAllPlay();

		public void getFirstIFrame(SourceIdent mIdent);
		
		public void notifyUpChannelNum(SourceIdent ident);

		public void onTalkRespone(SourceIdent ident, boolean success);
	}

	/**
	 * 设置显示位置序号
	 * @param index
	 */
	public void setIndex(int index){
		mIndex = index;
	}

	/**
	 * 获取显示位置序号
	 * @return
	 */
	public int getIndex(){
		return mIndex;
	}
	
	/**
	 * Grid constructor: the title is one line, and the index is the cell position given by the
	 * caller.
	 */
	public EyeVideoView(Context context, int mIndex)
	{
		super(context);

		mContext = context;

		mNoteTextView = new TextView(context);
		mNoteTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mNoteTextView.setSingleLine(true);
		recordingText = new TextView(context);
		audioView = new ImageView(context);
		talkView = new ImageView(context);

		addView(mNoteTextView);
		addView(recordingText);
		addView(audioView);
		addView(talkView);
		recordingText.setText("●REC");
		recordingText.setTextColor(Color.RED);
		recordingText.setVisibility(View.GONE);
		audioView.setVisibility(View.GONE);
		talkView.setVisibility(View.GONE);

		// 调试文本框
		if(GlobalUtil.DEBUG)
		{
			debugText = new TextView(context);
			debugText.setSingleLine(false);
			addView(debugText);
			debugText.setTextColor(Color.RED);
		}

		// ViewGroup skips onDraw unless this flag is cleared, and the video is painted in onDraw.
		setWillNotDraw(false);
		this.mIndex = mIndex;
	}

	/**
	 * 单个显示使用构造函数
	 */
	public EyeVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		mContext = context;

		mNoteTextView = new TextView(context);
		mNoteTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mNoteTextView.setSingleLine(false);
		mNoteTextView.setMaxLines(2);
		recordingText = new TextView(context);
		audioView = new ImageView(context);
		talkView = new ImageView(context);

		addView(mNoteTextView);
		addView(recordingText);
		addView(audioView);
		addView(talkView);
		recordingText.setText("●REC");
		recordingText.setTextColor(Color.RED);
		recordingText.setVisibility(View.GONE);
		audioView.setVisibility(View.GONE);
		talkView.setVisibility(View.GONE);

		// 调试文本框
		if(GlobalUtil.DEBUG)
		{
			debugText = new TextView(context);
			debugText.setSingleLine(false);
			addView(debugText);
			debugText.setTextColor(Color.RED);
		}

		setWillNotDraw(false);
		// 单个显示时该位置不使用
		mIndex = 0;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public void setVideoStyle(boolean isOriginal)
	{
		this.isOriginal = isOriginal;
	}

	/**
	 * Children are placed in onSizeChanged instead, so no layout pass is needed here.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{

	}
	public void setLanscape(boolean isLanscape){
		mIsLandscape = isLanscape;
	}
	
	/**
	 * Puts the title along the bottom edge, one line high in landscape and two lines high
	 * otherwise, and the REC label at the top right. On a width change it turns end ellipsizing on
	 * only when the measured title is wider than the width less 2 pixels.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		int lineH = mNoteTextView.getLineHeight();
		if(mIsLandscape){
			mNoteTextView.layout(2, h - lineH - 4, w, h);
		}else{
			mNoteTextView.layout(2, h - lineH * 2 - 4, w, h);
		}
		
		recordingText.layout(w-lineH*3, 1, w, h);
		audioView.layout(2, 2, 32, 32);
		talkView.layout(32, 2, 62, 32);

		if(GlobalUtil.DEBUG)
			debugText.layout(2, 2, w, h);

		if(w != oldw){
			Paint p = new Paint();
			p.setTextSize(mNoteTextView.getTextSize());
			float l = p.measureText(mNoteTextView.getText().toString());
			if(l > w -2){
				if(mNoteTextView.getEllipsize() != TextUtils.TruncateAt.valueOf("END"))
					mNoteTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			}else{
				if(mNoteTextView.getEllipsize() != null)
					mNoteTextView.setEllipsize(null);
			}
		}

	}

	protected void finalize()
	{
		Log.e("","finalize");
	}

	/**
	 * When the view is not running, the old text is blanked first; a negative id clears the title
	 * and, in debug builds, the debug text.
	 */
	private void setText(int ResId)
	{
		if(mNoteTextView != null)
		{
			if(!isRunning())
				mNoteTextView.setText("");
			removeCallbacks(mShowTextRunRoutine);
			if(ResId < 0)
			{
				mNoteTextView.setText("");
				if(GlobalUtil.DEBUG)
					debugText.setText("");
			}
			else
				mNoteTextView.setText(ResId);
		}
	}

	private void setText(String str)
	{
		if(mNoteTextView != null)
		{
			if(!isRunning())
				mNoteTextView.setText("");
			removeCallbacks(mShowTextRunRoutine);

			mNoteTextView.setText(str);
		}
	}

	/**
	 * 设置分组
	 * @param group
	 */
	public void setGroup(int group){
		this.group = group;
	}
	
	/**
	 * 获取分组
	 * @return
	 */
	public int getGroup(){
		return this.group;
	}
	
	public String getTextString(){
		return mNoteTextView.getText().toString();
	}

	/**
	 * Builds the title "name-CHn" for network sources, only while running and when forced or a
	 * picture exists. Any prefix up to ">" in the record name is dropped. For example,
	 * "g>FrontDoorCamera" on channel index 2 becomes "FrontDoorC...-CH3". If that still measures
	 * more than 50 pixels wider than the view, characters are added one by one while they fit, and
	 * the result ends with "...-CH3".
	 */
	public void setTextRun(boolean update)
	{
		if(mNoteTextView != null)
		{
			if(isRunning() && (update || mBitmap != null))
			{
				boolean isNet = mIdent.isNet();
				if(isNet)
				{
					SourceIdentNet ident = (SourceIdentNet)mIdent;
					String c = ident.getRecordName();
					int i = c.indexOf(">");
					if(i != -1)
						c = c.substring(i + 1);

					String strBegin = "";
					String strEnd = "";

					String CH ="-"+ getCH();

					strEnd = "..." + CH;

					if(c != null)
					{
						if(c.length()  <= 10)
							strBegin = c + CH;
						else
							strBegin = c.substring(0, 10) + "..."+CH;
					}

					TextPaint paint = mNoteTextView.getPaint();
					float beginLen = paint.measureText(strBegin);
					float viewLen = getWidth();
					float endLen = paint.measureText(strEnd);
					if(beginLen - 50 > viewLen)
					{
						char[] tc = c.toCharArray();
						String str = "";
						int i1 = 0;
						while(paint.measureText(str) + 50 < viewLen - endLen && i1 < tc.length)
						{
							str += tc[i1];
							i1 += 1;
						}
						strBegin = str + strEnd;
					}
					mNoteTextView.setText(strBegin);
				}
			}
		}
	}

	/**
	 * Shows a message, then restores the title after millis. postDelayed returns false when the
	 * runnable cannot be queued, and then the title is restored at once.
	 */
	private void setTextForMoment(int ResId, long millis)
	{
		if(mNoteTextView != null)
		{
			setText(ResId);
			boolean result = postDelayed(mShowTextRunRoutine, millis);
			if(!result)
			{
				mShowTextRunRoutine.run();
			}
		}
	}

	private void setTextForMoment(String str, long millis)
	{
		if(mNoteTextView != null)
		{
			setText(str);
			boolean result = postDelayed(mShowTextRunRoutine, millis);
			if(!result)
			{
				mShowTextRunRoutine.run();
			}
		}
	}

	/**
	 * Maps a PTZ command to a string resource looked up by name; unmapped commands return -1,
	 * which clears the title when sent to textHandler.
	 */
	private int getRemoteControlText(EyeRemoteCommand cmd)
	{
		int retValue = -1;
		switch(cmd)
		{
		case ZoomIn:
			retValue = MRes.id("string","sydefen_IDS_ZoomOut");
			break;

		case ZoomOut:
			retValue = MRes.id("string", "sydefen_IDS_ZoomIn");
			break;

		case FocusInc:
			retValue = MRes.id("string", "sydefen_IDS_FocusOut");
			break;

		case FocusDec:
			retValue = MRes.id("string", "sydefen_IDS_FocusIn");
			break;

		case ApertureInc:
			retValue = MRes.id("string", "sydefen_IDS_OpticalIn");
			break;

		case ApertureDec:
			retValue = MRes.id("string", "sydefen_IDS_OpticalOut");
			break;

		case DirectUp:
			retValue = MRes.id("string", "sydefen_IDS_Up");
			break;

		case DirectDown:
			retValue = MRes.id("string", "sydefen_IDS_Down");
			break;

		case DirectLeft:
			retValue = MRes.id("string", "sydefen_IDS_Left");
			break;

		case DirectRight:
			retValue = MRes.id("string", "sydefen_IDS_Right");
			break;
		default:
			break;
		}
		return retValue;
	}

	public void setIndet(SourceIdent m_Ident)
	{
		mIdent = m_Ident;
	}

	public SourceIdent getIndet(){
		return mIdent;
	}

	public boolean isRunning()
	{
		return mRunning;
	}

	public void setRunning(boolean val)
	{
		mRunning = val;
	}

	/**
	 * Rebuilds the request from mIdentCopy on the current channel and version, reusing the stream
	 * parameters saved by the last requestSource.
	 */
	public void rePlay()
	{
		SourceIdentNet Ident = SourceIdent.createSourceIdent((SourceIdentNet)mIdentCopy, getChannelId());
		Ident.setVersion(Version);
		requestSource(Ident, streamMode, dataType, true, channelGroup, Version,allPlay,listener);
	}
	
	public void setMaxConnectNum(int number){
		MaxConnRetry = number;
	}
	
	/**
	 * Does nothing when the ident is null, and shows an offline message when Utils reports network
	 * type -1. Otherwise it saves every parameter for later restarts, even when the same ident is
	 * already running and no new request is sent. A different ident drops the old picture.
	 * stopSource(false) fires onReConnect before the new source is registered. The ident must be a
	 * SourceIdentNet because of the cast below.
	 */
	public void requestSource(SourceIdent m_Ident, int streamMode, int dataType,
			boolean update, byte[] channelGroup, int Version, boolean allPlay, EyeVideoCallBack listener)
	{

		if(m_Ident == null)
		{
			Log.e("requestSource", "false1");
			return;
		}
		else
		{
			int type = Utils.getCurrentNetType();
			if(type == -1)
			{
				textHandler.sendEmptyMessage(MRes.id("string", "sydefen_IDS_InternetOff"));
				return;
			}
		}
		this.listener = listener;
		this.streamMode = streamMode;
		this.dataType = dataType;
		this.channelGroup = channelGroup;
		// Without a group, a one-entry group holding the channel index plus one is used; channel
		// index 0 gives {1}.
		if(this.channelGroup == null){
			this.channelGroup = new byte[1];
			this.channelGroup[0] = (byte) (m_Ident.getChanIndex() + 1);
			m_Ident.setChannelGroupIndex(this.channelGroup);
		}
		this.Version = Version;
		this.allPlay = allPlay;
		
		if(isRunning() && mIdent != null && mIdent.equals(m_Ident))
		{
			Log.e("requestSource", "false2");
		}
		else
		{
			if (mIdent != null && m_Ident != null && !mIdent.equals(m_Ident))
			{
				mBitmap = null;
				postInvalidate();
			}

			Log.e("requestSource", "true");
			stopSource(false);

			setRunning(update);

			mIdent = m_Ident;

			((SourceIdentNet)mIdent).setVersion(Version);

			// 请求添加数据源
			EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
			pEyeSourceMgr.requestSource(mIdent, this, streamMode, dataType, Version, this.channelGroup);

			// Reports the unconnected state straight away so the "connecting" text shows before
			// the manager answers.
			onUpdateState(EyeSourceTrans.TransState.TransStateUnconn, 0);

			if(GlobalUtil.DEBUG)
				debugText.setText("......");
		}
	}

	public void SetEyeSourceCallBack(EyeSourceMgr.EyeSourceCallBack callback){
		if(mIdent != null){
			EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
			pEyeSourceMgr.SetEyeSourceCallBack(mIdent, callback,this);
		}
	}

	public EyeSourceMgr.EyeSourceCallBack getEyeSourceCallBack(){
		return this;
	}


	/**
	 * With update true this is a final stop: the thumbnail is saved before the bitmap is recycled,
	 * the listener gets onStopSource, and the text is cleared. With false it is a restart and the
	 * listener gets onReConnect. Both paths reset zoom, end recording, talk and audio, and
	 * unregister from the manager.
	 */
	public void stopSource(boolean update)
	{
		if(update){
			saveTumbanail();
			if(listener != null)
				listener.onStopSource(mIdent);
			if(mBitmap != null)
			{
				if(!mBitmap.isRecycled())
				{
					mBitmap.recycle(); // 回收图片所占的内存
				}
				System.gc(); // 提醒系统及时回收
			}
			mBitmap = null;
			textHandler.sendEmptyMessage(-1);
			postInvalidate();
		}else
			if(listener != null)
				listener.onReConnect(mIdent);

		cleanImage();
		setRunning(false);
		if(isSavingVideo())
			saveVideoEnd();
		if(getTalk())
			setTalk(false);
		if(getAudio())
			setAudio(false);

		if (mIdent != null)
		{
			EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
			pEyeSourceMgr.removeSource(mIdent, this);
			
			if(streamMode != OWSP_StreamType.OWSP_STREAM_VOD ||mStreamFrameRate == 0){
				mRunning = false;

				Log.e("eyeVideoView", "stop Socket");

			}
		}
	}

	public void restartSource()
	{
		restartSourceImpl(getChannelId());
	}

	/**
	 * Copies the saved stream mode and data type, stops without the final-stop side effects, and
	 * requests the same source on the given channel index.
	 */
	private void restartSourceImpl(byte index)
	{
		if (mIdent != null)
		{
			SourceIdentNet ident = SourceIdent.createSourceIdent((SourceIdentNet) mIdent, index);
			ident.setVersion(2);
			int streamMode = this.streamMode;
			int dataType = this.dataType;
			stopSource(false);
			requestSource(ident, streamMode, dataType, true, channelGroup,Version,allPlay,listener);
		}
	}

	/**
	 * 请求切换
	 * @param index
	 * @param inGroup
	 */
	public void requestChanSwitch(byte index, boolean inGroup,int streamMode,int dataType)
	{
		// Only acts on running network sources. With inGroup the target stays in the current block
		// of four channels; for example, source 6 with index 1 gives (6/4)*4 + 1 = 5. If the
		// manager's searchSource reports true for the new ident, or canChanSwitch refuses, the
		// stream is fully restarted; otherwise the manager switches the channel on the existing
		// connection.
		if(isRunning())
		{
			boolean isNet = mIdent.isNet();
			if(isNet)
			{
				SourceIdentNet ident = (SourceIdentNet)mIdent;
				byte srcChanIndex = ident.getChanIndex();
				byte dstChanIndex = index;
				if(inGroup)
				{
					dstChanIndex = (byte)((byte)(srcChanIndex / 4) * 4);
					dstChanIndex = (byte)(dstChanIndex + (byte)(index % 4));
				}

				if(dstChanIndex != srcChanIndex)
				{
					EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();

					SourceIdentNet newSourceIdent = SourceIdent.createSourceIdent(ident, dstChanIndex);

					boolean change_sources = pEyeSourceMgr.searchSource(newSourceIdent);

					boolean canSwitch = pEyeSourceMgr.canChanSwitch(ident, this);

					setText(MRes.id("string", "sydefen_IDS_ChangeChannel"));
					
					if(change_sources || !canSwitch)
					{
						stopSource(false);
						requestSource(newSourceIdent, streamMode, dataType, true, channelGroup,Version,allPlay,listener);
					}
					else
					{
						// 请求通道快速切换
						pEyeSourceMgr.requestChanSwitch(ident, this, dstChanIndex);
					}

				}

			}
		}
	}

	/**
	 * 通道组切换
	 */
	public void requestChanGroupSwitch(byte[] srcGroup,byte[] dstGroup)
	{
		// The two groups are compared by reference, so arrays with equal contents still lead to a
		// switch request.
		if(isRunning())
		{
			boolean isNet = mIdent.isNet();
			if(isNet)
			{
				SourceIdentNet ident = (SourceIdentNet)mIdent;
				byte[] srcChanIndex = srcGroup;
				if(srcChanIndex != dstGroup)
				{
					EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();

					// 通道组快速切换
					setText(MRes.id("string", "sydefen_IDS_ChangeChannel"));
					pEyeSourceMgr.requestChanGroupSwitch(ident, this, srcChanIndex,dstGroup);
				}
			}
		}
	}	

	/**
	 * Both add and stop stream requests are sent only for running network sources on protocol
	 * version 1.
	 */
	public void requestAddChannelStream(byte[] addChannel,byte dataType) {
		if(isRunning())
		{
			boolean isNet = mIdent.isNet();
			if(isNet && Version == 1)
			{
				SourceIdentNet ident = (SourceIdentNet)mIdent;
				EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
				pEyeSourceMgr.requestAddChannelStream(ident,this,addChannel,dataType);
			}
		}
	}
	/**
	 * 停止推流
	 */
	public void	requestStopChannelStream(byte videoChannel, byte audioChannel)
	{
		if(isRunning())
		{
			boolean isNet = mIdent.isNet();
			if(isNet && Version == 1)
			{
				SourceIdentNet ident = (SourceIdentNet)mIdent;
				EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
				pEyeSourceMgr.requestStopChannelStream(ident,this,videoChannel,audioChannel);
			}
		}
	}

	private int videoMode;

	/**
	 * 发送视频模式
	 */
	public void sendVideoMode()
	{
		// Looks up the device by record name and sends the mode stored for its UID, or mode 6 when
		// the database returns 0. It does not check the running state.
		String UID;
		EyeDeviceInfo device;
		EyeDeviceManager manager = EyeDeviceManager.getInstance();
		device = manager.getDeviceInfo(mIdent.getRecordName());
		UID = device.getUID();

		LocalDeviceDBHelper db = new LocalDeviceDBHelper();
		int mode = db.queryModeByUID(UID);
		if(mode != 0){
			EyeSourceMgr sourceMgr = EyeSourceMgr.getInstance();
			sourceMgr.sendVideoMode(mIdent, this, mode);
			videoMode = mode;
		}
		else {
			mode = 6;
			EyeSourceMgr sourceMgr = EyeSourceMgr.getInstance();
			sourceMgr.sendVideoMode(mIdent, this, mode);
			videoMode = mode;
		}
		db.cleanup();
	}
	
	/**
	 * Sends the mode while running, then stores it for the device UID while keeping the alarm
	 * value already saved for that UID.
	 */
	public void sendVideoMode(int mode){
		if(isRunning()){
			EyeSourceMgr sourceMgr = EyeSourceMgr.getInstance();
			sourceMgr.sendVideoMode(mIdent, this,mode);
			videoMode = mode;
			String UID;
			EyeDeviceInfo device;
			EyeDeviceManager manager = EyeDeviceManager.getInstance();
			device = manager.getDeviceInfo(mIdent.getRecordName());
			UID = device.getUID();

			// 写入数据库
			LocalDeviceDBHelper db = new LocalDeviceDBHelper();
			int alarm = db.queryAlarmByUID(UID);
			db.insertOrUpdate(UID, videoMode, alarm);		
			db.cleanup();
		}
	
	}

	public int getVideoMode(){
		return videoMode;
	}
	/**
	 * mIdent must be non-null here, since the group is also stored on the ident.
	 */
	public void setChannelGroup(byte[] group){
		this.channelGroup = group;
		mIdent.setChannelGroupIndex(channelGroup);
	}


	public boolean getAudio(){
		return isAudio;
	}

	/**
	 * The visible state follows what the manager returns, not the requested value.
	 */
	public boolean setAudio(boolean open){
		EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();

		isAudio = pEyeSourceMgr.setAudio(mIdent, this, open);
		audioView.setVisibility(isAudio ? View.VISIBLE : View.GONE);
		return isAudio;
	}

	public boolean getTalk(){
		return isTalk;
	}

	public int getTalkImageVisib(){
		return talkView.getVisibility();
	}

	/**
	 * On success the talk icon blinks for up to 10 seconds while waiting for a response; on
	 * failure the blinking is stopped and the icon is hidden.
	 */
	public boolean setTalk(boolean open){
		EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();

		isTalk = pEyeSourceMgr.setTalk(mIdent, this, open);
		if(!isTalk){
			beginReqTalk(0);
			talkView.setVisibility(View.GONE);
		}else
			beginReqTalk(10000);
		return isTalk;
	}

	private AlphaAnimation TalkframeAnimation;
	private Timer TalkTimer;

	/**
	 * size / 500 decides the branch: 10000 gives 20 and starts blinking, while 0 gives 0 and stops
	 * it. The icon fades from opaque to clear over 250 ms, reverses and repeats forever. The timer
	 * fires after 10 seconds on its own thread. If talk is still on and the animation has not been
	 * cleared by onTalkRespone, it turns talk off and posts to talkFailhandler to report failure
	 * on the handler's thread.
	 */
	@SuppressLint("NewApi")
	public void beginReqTalk(int size){

		int time = size / 500;
		if(time > 0){
			talkView.setVisibility(View.VISIBLE);
			TalkframeAnimation = new AlphaAnimation(1f, 0.f);
			TalkframeAnimation.setDuration(250);
			TalkframeAnimation.setInterpolator(new LinearInterpolator());
			TalkframeAnimation.setRepeatCount(-1);
			TalkframeAnimation.setRepeatMode(AlphaAnimation.REVERSE);
			talkView.setAnimation(TalkframeAnimation);

			TalkTimer = new Timer();
			TalkTimer.schedule(new TimerTask() {

				@Override
				public void run() {

					Log.e("", "闪烁完毕");
					if (isTalk) {
						if (TalkframeAnimation != null) {
							EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
							pEyeSourceMgr.setTalk(mIdent, EyeVideoView.this, false);
							talkFailhandler.sendEmptyMessage(0);
						}
					}
				}
			}, 10000);
		}
		else{
			if(TalkframeAnimation != null)
				TalkframeAnimation.cancel();
			if(TalkTimer != null)
				TalkTimer.cancel();
			TalkframeAnimation = null;
			talkView.setAnimation(null);
		}
	}

	/**
	 * Runs on the looper of the thread that created the view and reports a talk failure for
	 * message 0.
	 */
	private Handler talkFailhandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			case 0:

				onTalkRespone(false);

				break;

			}
		}
	};
	/**
	 * 获取当前播放通道id
	 *
	 * @return
	 */
	private byte getChannelId()
	{
		// Returns 0 when there is no ident or the ident is not a network source.
		byte chanId = 0;
		if (mIdent != null && mIdent.isNet())
		{
			chanId = ((SourceIdentNet) mIdent).getChanIndex();
		}
		return chanId;
	}

	public int getVideoFPS(){
		EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
		return pEyeSourceMgr.getVideoFPS(mIdent, this);
	}

	/**
	 * Zoom step from 0 to 50; onDraw grows the target rectangle by its square on each side.
	 */
	private int BitmapMagn = 0;												//bitmap放大倍数
	private float xChange =0;												//bitmap x轴方向移动距离
	private float yChange =0;												//bitmap y轴方向移动距离

	/**
	 * Resets zoom and pan so the next stream starts unzoomed.
	 */
	public void cleanImage(){
		BitmapMagn = 0;
		xChange = 0;
		yChange = 0;
	}
	
	/**
	 * 图像放大缩小
	 */
	public void changeImage(EyeRemoteCommand mcmd){
		// Zoom commands step the level by one inside 0..50, and at a limit they reset the pan
		// without redrawing. Any other command is sent to the camera as PTZ instead.
		if(isRunning())
		{
			if(mcmd == EyeRemoteCommand.ZoomIn){
				if(BitmapMagn == 50){
					xChange =0;
					yChange =0;
					return;
				}
				BitmapMagn +=1;
			}else if(mcmd == EyeRemoteCommand.ZoomOut){
				if(BitmapMagn == 0){
					xChange =0;
					yChange =0;
					return;
				}
				BitmapMagn -=1;
			}else{
				remoteControlStart(mcmd);
				return;
			}

			postInvalidate();
		}
	}

	/**
	 * 图像移动
	 */
	public void changeImage(EyeRemoteCommand mcmd,int offset){

		// Same zoom steps as above, but direction commands reach the camera only when not zoomed;
		// while zoomed they only redraw.
		if(isRunning())
		{
			if(mcmd == EyeRemoteCommand.ZoomIn){
				if(BitmapMagn == 50){
					xChange =0;
					yChange =0;
					return;
				}
				BitmapMagn += 1;
			}else if(mcmd == EyeRemoteCommand.ZoomOut){
				if(BitmapMagn == 0){
					xChange =0;
					yChange =0;
					return;
				}
				BitmapMagn -=1;
			}else{
				if(BitmapMagn == 0)
				{
					remoteControlStart(mcmd,offset);
					return;
				}
			}

			postInvalidate();
		}
	}

	/**
	 * 图像移动
	 */
	public void changeImage(float xChange,float yChange){
		// Pan offsets add up only while zoomed; onDraw later clamps them to the zoomed margin.
		if(BitmapMagn == 0){
			return;
		}

		this.xChange += xChange;
		this.yChange += yChange;
		postInvalidate();
	}


	/**
	 * 远程控制锁定
	 * @param pwd
	 * @param Action
	 */
	public void remoteLock(String pwd, int Action)
	{
		if(isRunning())
		{
			EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
			pEyeSourceMgr.remoteLock(mIdent, this, pwd, Action);
		}
	}

	/**当前云台命令*/
	private EyeRemoteCommand PTZCommand;

	/**
	 * 云台控制开始
	 * @param cmd
	 */
	public void remoteControlStart(EyeRemoteCommand cmd)
	{
		// A command is sent only when it differs from the last one, so repeats are suppressed
		// until Stop resets PTZCommand. Stop sends the stop command instead.
		if(isRunning())
		{
			if(cmd == EyeRemoteCommand.Stop)
				remoteControlStop();
			else
			{
				if(PTZCommand != cmd)
				{
					PTZCommand = cmd;
					mRemoteStart = true;
					EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
					pEyeSourceMgr.remoteControl(mIdent, this, cmd);

					// 设置提示控制命令内容
					int ResId = getRemoteControlText(cmd);
					textHandler.sendEmptyMessage(ResId);
				}
			}
		}
	}

	/**
	 * Unlike the overload above, this sends every command with its offset, even a repeat.
	 */
	public void remoteControlStart(EyeRemoteCommand cmd, int offset)
	{
		if(isRunning())
		{
			if(cmd == EyeRemoteCommand.Stop)
				remoteControlStop();
			else
			{

				PTZCommand = cmd;
				mRemoteStart = true;
				EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
				pEyeSourceMgr.remoteControl(mIdent, this, cmd, offset);

				// 设置提示控制命令内容
				int ResId = getRemoteControlText(cmd);
				textHandler.sendEmptyMessage(ResId);

			}
		}
	}
	/**
	 * 云台控制结束
	 */
	public void remoteControlStop()
	{
		// Sends Stop once per started command and then restores the title; touchControlStop does
		// the same.
		if(isRunning())
		{
			if (mRemoteStart)
			{
				mRemoteStart = false;
				if (PTZCommand != EyeRemoteCommand.Stop)
				{
					PTZCommand = EyeRemoteCommand.Stop;
					EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
					pEyeSourceMgr.remoteControl(mIdent, this, EyeRemoteCommand.Stop);
					setTextRun(false);
				}
			}
		}
	}

	public void touchControlStop(){
		if(isRunning())
		{
			if (mRemoteStart)
			{
				mRemoteStart = false;
				if (PTZCommand != EyeRemoteCommand.Stop)
				{
					PTZCommand = EyeRemoteCommand.Stop;
					EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
					pEyeSourceMgr.remoteControl(mIdent, this, EyeRemoteCommand.Stop);
					setTextRun(false);
				}
			}
		}
	}
	
	/**
	 * 保存图片
	 * @return
	 */
	public boolean saveImage()
	{
		// Needs a running stream, mounted external storage and a current picture. It saves the
		// photo under the record name with any prefix up to ">" removed, then shows the save
		// folder for 3 seconds.
		boolean res = false;
		if(isRunning()){
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

			if (sdCardExist && mBitmap != null)
			{
				Bitmap tmpBitmap = mBitmap;
				String c = mIdent.getRecordName();
				int i = c.indexOf(">");
				if(i != -1)
					c = c.substring(i + 1);
				FileManager.savePhoto(tmpBitmap, c, mIdent.getChanIndex() + 1);
				setTextForMoment(mContext.getResources().getString(MRes.id("string", "sydefen_IDS_FILE")) + mContext.getResources().getString(MRes.id("string","sydefen_save_at"))+" "
						+FileManager.getProjectPath()+"/"
						+FileValues.createFileUseFor[0], 3000);
				res = true;
			}
		}
		return res;
	}

	/**
	 * 截屏保存
	 * @return
	 */
	public boolean saveTumbanail()
	{
		// Writes the current frame as a thumbnail and calls onSaveTumbanail only when a listener
		// exists and FileManager reports success. It returns true whenever storage is mounted and
		// a picture exists.
		boolean res = false;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if (sdCardExist && mBitmap != null)
		{

			if(listener != null){
				boolean r = FileManager.saveTumbanail(mBitmap,mIdent.getRecordName(),mIdent.getChanIndex() + 1, mContext);

				if(r){
					//手动改变了ui缩略图
					listener.onSaveTumbanail(mIdent);
				}
			}

			res = true;
		}
		return res;
	}

	/**
	 * 获取通道
	 * @return
	 */
	private String getCH(){
		// Channel label from the zero-based index; index 2 gives "CH3", and non-network sources
		// give "CH1".
		int chan = 0;
		if(mIdent.isNet())
			chan = ((SourceIdentNet)mIdent).getChanIndex();
		String CH = "CH";
		return CH+(chan+1);
	}

	/**
	 * Takes the latest decoded bitmap from the transport the manager holds for this ident, or
	 * drops the picture when the manager has none.
	 */
	private void setBitmap()
	{
		EyeSourceMgr pEyeSourceMgr = EyeSourceMgr.getInstance();
		EyeSourceTrans pVideoTrans = pEyeSourceMgr.searchSource(mIdent, this);
		if(pVideoTrans == null)
			mBitmap = null;
		else
		{
			mBitmap = pVideoTrans.getBitmap();
			postInvalidate();
		}
	}


	private void setBitmap(Bitmap bitmap)
	{
		if(null != bitmap)
		{
			mBitmap = bitmap;
			postInvalidate();
		}
	}

	public Bitmap getBitmap(){
		return mBitmap;
	}


	private RectF dst = new RectF();
	private Rect  src = new Rect();

	/**
	 * Draws only while running and holding a bitmap. Fit scale is the smaller ratio; for example,
	 * a 640x480 frame in a 1000x600 view gives s = 1.25, so the frame is drawn at 800x600 with l =
	 * 100. At zoom 3 each side grows by 9, giving 82..918. The x pan limit is 9 / (836/640), about
	 * 6.9 source pixels. The source window has the frame's size shifted by the negated pan.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(mRunning)
		{
			if(mBitmap != null)
			{
				int vW = getWidth(); //获得View的宽高
				int vH = getHeight();
				int w = mBitmap.getWidth(); //获得Bitmap的宽高
				int h = mBitmap.getHeight(); //计算等比例缩放的系数
				float sX = (float) vW / (float) w;
				float sY = (float) vH / (float) h; //保持细长比例，选一个缩放小的系数。
				float s = sX < sY ? sX : sY;
				float sW = w * s; //得到放大以后的宽和高 
				float sH = h * s;
				
				mTargetWidth = sW;
				mTargetHeight = sH;

				float l = 0,t = 0;
				boolean xy = vW / sW > vH / sH;
				if(xy) // 居中 并且 在X轴上居中
					l = (vW - sW) / 2;
				else
					t = (vH - sH) / 2;
				
				if(isOriginal){
					dst.set(l, t, sW + l, sH + t);
						
				}else{
					// Stretch mode replaces the reused rectangle with a new one inset one pixel
					// from each edge.
					dst = new RectF(1,1,vW-2,vH-2);
				}
				
				if(BitmapMagn != 0)
				{
					int changeLine = BitmapMagn * BitmapMagn;
					float l2 = dst.left-changeLine;
					float t2 = dst.top - changeLine;
					float r2 = dst.right + changeLine;
					float b2 = dst.bottom +changeLine;
					dst.set(l2,t2,r2,b2);
				
					float xBitmapMagn = (r2-l2)/w; 
					float yBitmapMagn = (b2 - t2) / h;
					
					float xm = changeLine / xBitmapMagn;
					float ym = changeLine / yBitmapMagn;
					
					// While the enlargement is still inside the letterbox margin, panning on that
					// axis is reset.
					if(changeLine <= l)
						xChange = 0;
					if(changeLine <= t)
						yChange = 0;
					if(Math.abs(xChange) > xm){
						if(xChange >0)
							xChange = xm;
						else
							xChange = -xm;
					}
					if(Math.abs(yChange) > ym){
						if(yChange >0)
							yChange = ym;
						else
							yChange = -ym;
					}
					
					int x = (int) (-xChange);
					int y = (int) (-yChange);
					int x2 = x + w;
					int y2 = y+ h;
					
					src.set(x,y,x2,y2);
					canvas.drawBitmap(mBitmap, src, dst, null); //跟进缩放比例，画出图片
					
				}else
				{
					canvas.drawBitmap(mBitmap, null, dst, null); //跟进缩放比例，画出图片
				}
			}
		}
	}

	private TextView recordingText;

	/**
	 * Recording is on only while a writer exists and reports itself open.
	 */
	public boolean isSavingVideo()
	{
		return mMp4Writer == null ? false : mMp4Writer.IsOpen();
	}

	/**
	 * Creates the writer and header parser on first use and clears the parser. It opens a file
	 * named after the stream, where Create returning 0 means success. The track uses 1000 divided
	 * by the frame rate, so 25 fps gives 40, or 66 while the rate is still 0. The stored first
	 * I-frame and the frames buffered since the last I-frame are written first, and the path goes
	 * into the first empty slot of GlobalUtil.luxiangFile.
	 */
	public void saveVideoBegin()
	{
		if(recordingText != null)
			recordingText.setVisibility(View.VISIBLE);

		if(mMp4Writer == null)
			mMp4Writer = new Mp4Writer();

		if(mH264Parser == null)
		{
			mH264Parser = new H264HeaderParser();
		}
		mH264Parser.Clear();
		
		recordFilePath = createVideoFile();
		int suc = recordFilePath == null ? -1 : mMp4Writer.Create(recordFilePath);

		// A zero result from Create means the file is open. On any other result the REC label is
		// hidden and recording does not start.
		if(suc == 0)
		{
			int fr = 66;
			if(mStreamFrameRate != 0)
				fr = 1000 / mStreamFrameRate;
			mMp4Writer.AddVideoTrack(1000, fr, (short) mStreamWidth, (short) mStreamHeight, (byte) 0);
			mMp4Writer.BeginWrite();
		}
		else
		{
			if(recordingText != null)
				recordingText.setVisibility(View.GONE);
			return;
		}

		if(firstIframe != null)
			saveVideoData(firstIframe);

		int size = mMp4Buffer == null ? 0 : mMp4Buffer.size();
		for(int i = 0; i < size; i++)
		{
			EyeFrameData pEyeFrameData = mMp4Buffer.get(i);
			saveVideoData(pEyeFrameData);
		}
		
		for(int i = 0; i < 9 ; i++)
		{
			if(GlobalUtil.luxiangFile[i].equals("")){
				GlobalUtil.luxiangFile[i] = recordFilePath;
				break;
			}
		}

		setTextRun(false);

		if(recordingText != null)
			recordingText.setVisibility(View.VISIBLE);
	}

	/**
	 * Finishes and closes the file, frees the first luxiangFile slot whose path ends with this
	 * recording's path, and shows the save folder for 3 seconds.
	 */
	public void saveVideoEnd()
	{
		if(recordingText != null)
			recordingText.setVisibility(View.GONE);

		if(mMp4Writer != null)
		{
			mMp4Writer.FinishWrite();
			mMp4Writer.Close();
		}

		if(mH264Parser != null)
			mH264Parser.Clear();

		for(int i = 0; i < 9 ; i++)
		{
			if(GlobalUtil.luxiangFile[i].endsWith(recordFilePath)){
				GlobalUtil.luxiangFile[i] = "";
				break;
			}
		}
		
		setTextForMoment(mContext.getResources().getString(MRes.id("string", "sydefen_luxiangend"))+
				mContext.getResources().getString(MRes.id("string","sydefen_save_at"))+" "
				+FileManager.getProjectPath()+"/"
				+FileValues.createFileUseFor[1], 3000);
	}

	public Mp4Writer mMp4Writer = null;
	public H264HeaderParser mH264Parser = null;

	public int mStreamWidth = 0;
	public int mStreamHeight = 0;
	public int mStreamFrameRate = 0; // 视频帧率
	public int mVideoBitrate = 0; // 视频码率
	public LinkedList<EyeFrameData> mMp4Buffer = null;

	/**
	 * Cuts a frame at each 00 00 01 or 00 00 00 01 start code found after the first four bytes and
	 * writes each piece as one sample. For 00 00 00 01 [SPS] 00 00 00 01 [PPS], the first sample
	 * runs from offset 0 to the second start code. The rest is written with the last flag set, and
	 * every sample gets timestamp 0.
	 */
	private void saveVideoData(EyeFrameData frame)
	{

		byte[] frameBuf = frame.getFrameData();
		int frameLen = frameBuf.length;

		boolean isIFrame = frame.isFrameI();
		long timeStamp = 0;

		boolean isNalLong = false;
		boolean isNalBegin = false;

		int beginPosition = 0;
		int probeLen = 4;
		// The scan stops eight bytes before the end, so the four-byte lookahead never reads past
		// the buffer.
		for(int i = probeLen; i < frameLen - probeLen - probeLen; i++)
		{
			isNalLong = false;
			isNalBegin = false;

			if(frameBuf[i] == 0 && frameBuf[i + 1] == 0 && frameBuf[i + 2] == 1)
				isNalLong = true;

			if(frameBuf[i] == 0 && frameBuf[i + 1] == 0 && frameBuf[i + 2] == 0 && frameBuf[i + 3] == 1)
				isNalBegin = true;

			if(isNalLong || isNalBegin)
			{
				int f_len = i - beginPosition;
				mMp4Writer.WriteVideoSample(frameBuf, beginPosition, f_len, timeStamp, isIFrame, false, 1000);

				beginPosition = i;
				i += isNalLong ? 3 : 4;
			}
		}

		if(beginPosition < frameLen)
			mMp4Writer.WriteVideoSample(frameBuf, beginPosition, frameLen - beginPosition, timeStamp, isIFrame, true, 1000);
	}

	/**
	 * Keeps only the frames since the latest I-frame, so a recording can start from decodable
	 * data.
	 */
	private void updateMp4Buffer(EyeFrameData frame)
	{
		if(mMp4Buffer == null)
			mMp4Buffer = new LinkedList<EyeFrameData>();
		if(frame.isFrameI())
			mMp4Buffer.clear();
		mMp4Buffer.add(frame);
	}
	
	public TextView getLuxiangImage(){
		return recordingText;
	}
	
	public void setLuxiangImage(boolean isLuxiang){
		recordingText.setVisibility(isLuxiang ? View.VISIBLE : View.GONE);
	}

	/**
	 * Names the file from the record name with any prefix up to ">" removed and the one-based
	 * channel; returns null when FileManager creates no file.
	 */
	private String createVideoFile()
	{
		File pFile = null;

		String c = mIdent.getRecordName();
		int f = c.indexOf(">");
		if(f != -1)
			c = c.substring(f + 1);

		pFile = FileManager.createVidoFile(mBitmap, c, mIdent.getChanIndex() + 1, 0,getContext());

		return pFile != null ? pFile.getPath() : null;
	}

	/* 数据源回调 */
	@Override
	public void onUpdateData(EyeFrameData pData)
	{
		// Called by the manager for each frame: the picture is refreshed first, then the frame is
		// buffered and written while recording.
		setBitmap();
		updateMp4Buffer(pData);

		if(isSavingVideo())
			saveVideoData(pData);
	}


	/* 数据源状态回调 */
	@Override
	public void onUpdateState(EyeSourceTrans.TransState state, int error)
	{
		// Handles manager state changes. Errors only act on network sources. Unless VOD playback
		// has a known frame rate, errors other than 16, 19, 20, 23, 33, 34 and 35 reconnect while
		// the budget is not negative, and only 32 spends it. With a budget of 3, the fourth 32
		// reaches -1 and stops. Errors other than 23 then stop the stream fully and show a
		// message.
		Log.i("updata", "state");

		if(mNoteTextView != null)
		{
			switch (state)
			{
			case TransStateErr:

				// 当前视频中断
				Log.e(TAG,"视频中断"+" "+error);
				if(mIdent != null && mIdent.isNet()){
					if((streamMode != OWSP_StreamType.OWSP_STREAM_VOD ||mStreamFrameRate == 0)
							&& error != 20 && error != 23 && error != 19 &&
							error != 33 && error != 34 && error != 16 && error != 35)
					{
						if(error == 32)
							MaxConnRetry--;
						
						if(MaxConnRetry >= 0)	
						{
							// 自动重连
							Log.e(TAG,"视频重连"+MaxConnRetry);
							setRunning(false);
							requestSource(mIdent, streamMode, dataType, true, channelGroup,Version,allPlay,listener);
							break;
						}
					}

					if (23 != error)
					{
						setRunning(false);
						// stopSource(true) may leave the ident changed, so it is restored to keep
						// replay and later calls working.
						SourceIdent tmp = mIdent;
						stopSource(true);
						mIdent = tmp;
					}

					switch (error)
					{
					case 32:
						// 登陆个数超过限制
						textHandler.sendEmptyMessage(MRes.id("string", "sydefen_err_maxuser"));
						break;
					case 20:
						textHandler.sendEmptyMessage(MRes.id("string", "sydefen_IDS_CHECK_FAIL"));
						break;
					case 23:
						// 版本错误
						Log.i("OldVersion", "new connect:" + getChannelId());
						Version = 2;
						mIdentCopy = SourceIdent.createSourceIdent((SourceIdentNet) mIdent, getChannelId());
						setRunning(false);
						break;
					case 17:
					case 18:
						if(streamMode == OWSP_StreamType.OWSP_STREAM_VOD && mStreamFrameRate != 0)
							textHandler.sendEmptyMessage(MRes.id("string", "sydefen_record_play_end"));
						else
							textHandler.sendEmptyMessage(MRes.id("string", "sydefen_IDS_ConSerFail"));
						break;
					case 16:
						textHandler.sendEmptyMessage(MRes.id("string", "sydefen_IDS_LoginErr"));
						break;
					case 33:
						textHandler.sendEmptyMessage(MRes.id("string", "sydefen_device_offline"));
						break;
					case 34:
						textHandler.sendEmptyMessage(MRes.id("string", "sydefen_IDS_ChannelErr"));
						break;
					case 19:
						textHandler.sendEmptyMessage(MRes.id("string", "sydefen_IDS_UserInfoErr"));
						break;
					case 35:
						textHandler.sendEmptyMessage(MRes.id("string", "sydefen_channel_no_video"));
						break;
					}
				}
				break;

			case TransStateWait:
				// 连接中
				Log.e("视频", "连接中");
				// While waiting, the text is cleared only if no picture has arrived yet; the same
				// check applies to the connecting message below.
				if(mBitmap == null)
					textHandler.sendEmptyMessage(-1);
				break;

			case TransStateUnconn:

				Log.e("视频","开始连接服务器");
				if(mBitmap == null)				
					textHandler.sendEmptyMessage(MRes.id("string", "sydefen_IDS_ConnectServer"));
				break;

			case TransStateRun:
				//连接成功
				if(mIdent != null)
				{
					Bitmap bmp = getBitmap();
					if(bmp != null)
						setTextRun(false);
					else
					{
						// 视频连接成功
						Log.e("视频","连接成功");
						textHandler.sendEmptyMessage(MRes.id("string", "sydefen_IDS_ConnectSuc"));
					}
				}
				break;

			case ChangeChanenlSucc:
				Log.e("updata","title msg");
				setTextRun(false);
				break;

			// Protocol switch requests: 24 moves to version 1 and 23 to version 2, each copying
			// the ident for rePlay and reconnecting at once, or asking the listener to replay
			// everything when playing all. 25 only sets version 1 on the current ident.
			case ErrVersion:
				//协议转换
				switch (error) 
				{
				case 24:
					Log.i("NewVersion", "new connect:" + getChannelId());
					Version = 1;
					mIdentCopy = SourceIdent.createSourceIdent((SourceIdentNet) mIdent, getChannelId());
					setRunning(false);
					if(!allPlay){
						SourceIdentNet Ident = SourceIdent.createSourceIdent((SourceIdentNet)mIdentCopy, getChannelId());
						Ident.setVersion(Version);
						requestSource(Ident, streamMode, dataType, true, channelGroup,Version,allPlay,listener);
					}else{
						listener.reAllPlay();
					}
					break;

				case 25:
					Version = 1;
					mIdent.setVersion(Version);
					break;

				case 23:
					Log.i("OldVersion", "new connect:" + getChannelId());
					Version = 2;
					mIdentCopy = SourceIdent.createSourceIdent((SourceIdentNet) mIdent, getChannelId());
					setRunning(false);
					if(!allPlay){
						SourceIdentNet Ident = SourceIdent.createSourceIdent((SourceIdentNet)mIdentCopy, getChannelId());
						Ident.setVersion(Version);
						requestSource(Ident, streamMode, dataType, true, channelGroup,Version,allPlay,listener);
					}else{
						listener.reAllPlay();
					}
					break;
				}
				break;
			}
		}
	}

	/**
	 * Both sizes come from the last onDraw and are 0 while stopped or before the first picture.
	 */
	public float getVideoWidthAtScreen() {
		if(mRunning == false)
		{
			return 0;
		}
		if(mBitmap == null)
		{
			return 0;
		}
		return mTargetWidth;
	}

	public float getVideoHeightAtScreen() {
		if(mRunning == false)
		{
			return 0;
		}
		if(mBitmap == null)
		{
			return 0;
		}
		return mTargetHeight;
	}

	/**
	 * Any response stops the blinking, so a later timer task sees a null animation and does
	 * nothing. The icon stays visible only on success, and a listener must be set.
	 */
	@Override
	public void onTalkRespone(boolean success)
	{
		beginReqTalk(0);
		talkView.setVisibility(success ? View.VISIBLE : View.GONE);
		listener.onTalkRespone(mIdent,success);
	}

	@Override
	public void notifyUpNetMode(String str){
		debugString = str;
		debugText.setText(debugString);
	}

	/**
	 * Bitrate is divided by 1024, so 2097152 is stored as 2048; the frame rate also changes how
	 * the error paths treat VOD.
	 */
	@Override
	public void onGetStreamInfo(EyeProtocolParser.StreamDataFormat sInfo)
	{
		mStreamWidth = sInfo.width;
		mStreamHeight = sInfo.height; 
		mStreamFrameRate = sInfo.framerate; // 视频帧率
		mVideoBitrate = sInfo.videobitrate / 1024; // 视频码率
		Log.e("mStreamWidth", mStreamWidth+"");
		Log.e("mStreamHeight", mStreamHeight+"");
		Log.e("mStreamFrameRate", mStreamFrameRate+"");
		Log.e("mVideoBitrate", mVideoBitrate+"");

		if(GlobalUtil.DEBUG)
		{
			String str = debugString + mStreamWidth + "x" + mStreamHeight + "/"
					+ "fps:" + mStreamFrameRate + "/" + "bps:" + mVideoBitrate;
			debugText.setText(str);
		}
	}

	public int getVersion()
	{
		return Version;
	}

	private String debugString;

	// 数据源测速
	@Override
	public void notifyUpNetMode2(int avgB)
	{
		// Rate shows bytes below 1024 and whole kilobytes above; 500 gives "500B/s" and 2048 gives
		// "2KB/s".
		String str = debugString + mStreamWidth + "x" + mStreamHeight + "/"
				+ "fps:" + mStreamFrameRate + "/" + "bps:" + mVideoBitrate + "/Rate:" + (avgB < 1024 ? (avgB + "B/s") : (avgB / 1024 + "KB/s"));
		debugText.setText(str);
	}

	/**
	 * A first I-frame resets the reconnect budget to 3, forces the title to show, and keeps the
	 * frame for the start of recordings.
	 */
	@Override
	public void getFirstIFrame(EyeFrameData pData)
	{
		MaxConnRetry = 3;
		setTextRun(true);
		firstIframe = pData;
		if (listener != null)
			listener.getFirstIFrame(mIdent);
	}

	/**
	 * Notifies the listener, then updates the device record on a background thread, trying up to
	 * five times until editRecord reports success.
	 */
	@Override
	public void notifyUpChannelNum(int channelNum)
	{
		if (listener != null)
			listener.notifyUpChannelNum(mIdent);
		final EyeDeviceInfo  info = EyeDeviceManager.getInstance().getDeviceInfo(mIdent.getRecordName());
		Thread editThread = new Thread("Edit Record"){
			public void run()
			{
				for(int i = 0 ; i < 5 ; i ++)
				{
					if(editRecord(info))
						break;
				}
			}

		};
		editThread.start();
	}
	/**
	 * Keeps empty pieces: "a||b" gives ["a", "", "b"] and "a|" gives ["a", ""]. Null input returns
	 * null.
	 */
	private String[] split(String strSrc, String strSplit)
	{
		if (strSrc == null || strSplit == null)
			return null;
		ArrayList<String> al = new ArrayList<String>();
		int offset;
		String str = strSrc;
		while(true){
			offset = str.indexOf(strSplit);
			if ( offset != -1 )
			{
				al.add(str.substring(0,offset));
				str = str.substring(offset + strSplit.length());
			}
			else
			{
				al.add(str);
				return al.toArray(new String[0]);
			}
		} 
	}
	
	/**
	 * Shared between editRecord and its HTTP callback: the callback sets the result and marks it
	 * arrived, and both are reset at the start of each attempt.
	 */
	private boolean addSucc = false;
	private boolean addResult = false;
	
	/**
	 * Blocks its thread: it posts the device fields, each passed through MyHttp.encryption, as
	 * JSON, then checks once a second until the callback sets addResult. The device id is the
	 * second "|" field of the device info, or empty when there is none. Success means the response
	 * field "re" equals "1".
	 */
	private boolean editRecord(EyeDeviceInfo deviceInfo)
	{
		String ud, did;
		String uuid = deviceInfo.getUID();
		String devName = deviceInfo.getDeviceName();
		String username = deviceInfo.getUser();
		String userpass = deviceInfo.getPassword();
		String chanum = deviceInfo.getChanTotal() + "";

		uuid = MyHttp.encryption(uuid);
	    devName  = MyHttp.encryption(devName);
		username = MyHttp.encryption(username);
		userpass = MyHttp.encryption(userpass);
		chanum   = MyHttp.encryption(chanum);
		ud       = MyHttp.encryption(EditorKey.USERID(mContext));
		
		String t = deviceInfo.getDeviceInfo();
		String devId = ""; 
		if(t != null && !t.equals(""))
		{
			String t2[] = split(t, "|");
			devId = t2[1];
		}
		did = MyHttp.encryption(devId);				
		String postinfo = String.format("{\"ud\":\"%s\","
				+ "\"did\":\"%s\","
				+ "\"dname\":\"%s\","
				+ "\"duser\":\"%s\","
				+ "\"dpwd\":\"%s\","
				+ "\"dchanums\":\"%s\"}",
				ud,
				did,
				devName,
				username,
				userpass,
				chanum);

		addSucc = false;
		addResult = false;
		MyHttp.MyHttpCallBack c = new MyHttp.MyHttpCallBack()
		{
			@Override
			public void onGetHttpResult(String jsonValue)
			{	
				String [] re = MyHttp.parseJSONDecryption(jsonValue, new String[]{"re"});

				if(re[0] != null && re[0].equals("1"))
				{
					addSucc = true;
				}else
				{
					addSucc = false;
				}		
				addResult = true;
			}
		};

		MyHttp myhttp = new MyHttp(c, "/devedit.php", postinfo);
		myhttp.startPost();
		while(!addResult)
		{
			try 
			{
				Thread.sleep(1000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		return addSucc;
	}



}
