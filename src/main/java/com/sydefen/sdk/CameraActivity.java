/*
 * Shows a live stream from one configured camera in a full-screen landscape screen, with controls
 * for snapshot, recording, listening, talking and choosing stream quality. onCreate sets up the
 * SDK helpers and the network layer, builds the controls and posts the configured token for
 * checking. Unless Time reports that the date limit has passed, it then registers the device and
 * requests its sub stream. Any token answer other than "1" leaves mTokenOK false and posts
 * STOP_VIDEO to mHandler, and switching between the sub and main streams needs mTokenOK.
 * EyeVideoView reports connection events back through the callback methods, which reset the
 * control colours, and the inner touch listener turns drags and pinches on the video into pan,
 * direction and zoom commands.
 */
package com.sydefen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorberio.adapter.OWSP_StreamDataType;
import com.dorberio.adapter.OWSP_StreamType;
import com.dorberio.adapter.SoftSettingDB;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.MyHttp;
import com.sydefen.comm.SourceIdent;
import com.sydefen.comm.UpdataStatus;
import com.testService.ConnectionChangeReceiver;
import com.udt.sudt;
import com.video.h264.EyeVideoView;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.file.FileManager;
import common.file.FileValues;
import common.util.MRes;
import common.util.Utils;

import java.util.Calendar;

/**
 * Implements the video view's callbacks, the click and touch listeners and the HTTP callback
 * itself, so the buttons, the video view and the token request all report back to this one
 * activity.
 */
public class CameraActivity extends Activity implements EyeVideoView.EyeVideoCallBack, View.OnClickListener, UpdataStatus.OnStatusCallBack, View.OnTouchListener, MyHttp.MyHttpCallBack {
	private final static String TAG = CameraActivity.class.getSimpleName();
	private static final boolean DEBUG = false;
	private TextView mTextTitle;
	private String mDeviceName;
	private RelativeLayout mBackLayout;
	private ConnectionChangeReceiver mNetworkStateReceiver;
	private Button snapshotButton, recordButton, talkButton, audioButton, videoFastButton, videoClearButton; 
	private TextView tvSnapshot, tvRecord, tvTalk, tvAudio; 
	private Animation mShowActionTop; //屏幕顶部栏显示的动画
	private Animation mShowActionBottom; //屏幕底部栏显示的动画
	private Animation mHiddenActionTop; //屏幕顶部栏隐藏的动画
	private Animation mHiddenActionBottom; //屏幕底部栏隐藏的动画
	private RelativeLayout mConnectLayout;
	private RelativeLayout mRlGuide; 
	private EyeVideoView videoView;
	private SourceIdent mIdent;
	private int orientation;
	private RelativeLayout topLayout;
	private LinearLayout videomodeLayout;
	/**
	 * Static, so the last chosen stream type outlives a single instance of the activity. playVideo
	 * resets it to the sub stream, and setVideoModeBackground paints the two quality buttons from
	 * it.
	 */
	private static int mVideoMode = -1;
	/**
	 * When true, getFirstIFrame turns on listening and talking as soon as the first key frame
	 * arrives; playVideo sets it to false.
	 */
	private boolean isPush;
	/**
	 * These are the arguments to initAnimation that choose which pair of slide animations it
	 * builds.
	 */
	private static final int MODE_SHOW = 101;
	private static final int MODE_HIDE = 102;
	
	/**
	 * Message code posted to mHandler when the token check does not succeed.
	 */
	private static final int STOP_VIDEO = 201;
	/**
	 * Stays false until the token check answers "1". The quality buttons refuse to switch streams
	 * while it is false, but playVideo requests the first stream without reading it.
	 */
	private boolean mTokenOK = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape is fixed before any content is set, so the landscape check in onClick that
		// toggles the bars normally holds.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// SdkConfig is read for the save path, device and user values used below, so it is
		// initialised before anything reads it.
		SdkConfig.init();
		FileValues.initFileValues(this, SdkConfig.SavePath);
		SoftSettingDB.setContext(this);
		Utils.init(this);
		// The MRes instance is created before the first MRes.id call, since every layout, view,
		// drawable and string below is looked up by type and name through it.
		new MRes(getApplication());
		
		// requestWindowFeature has to run before setContentView or Android throws. The
		// keep-screen-on flag stops the display from sleeping while video plays.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen); 
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(MRes.id("layout", "sydefen_cameraplay"));
		// Paired with sudt.cleanupAll(0) in onDestroy.
		sudt.startupAll(0);
		mNetworkStateReceiver = new ConnectionChangeReceiver(); 
		mNetworkStateReceiver.getAddress(this);//监听网络状态
		
		// loadLayout must run first, because playVideo writes the title view and videoView, and a
		// failed token answer stops videoView.
		loadLayout();
		
		// playVideo does not check mTokenOK, so the stream is requested whatever the token answer
		// turns out to be. A bad answer stops it later through STOP_VIDEO, once mHandler's queue
		// reaches that message.
		checkToken();
		// Time returns true once the date limit has passed, and in that case no video is requested
		// at all.
		if (!Time()) {
			playVideo();
		}
	}
	
	/**
	 * Posts the SdkConfig token as a one-field JSON body, for example {"token":"abc"}, to
	 * /g_token_match.php. The answer comes back through onGetHttpResult.
	 */
	private void checkToken() {
		String token = SdkConfig.DeviceToken;
		String postinfo = String.format("{\"token\":\"%s\"}", token);
		MyHttp myHttp = new MyHttp(this, "/g_token_match.php", postinfo);
		myHttp.startPost();
	}
	
	@Override
	public void onGetHttpResult(String result) {
		// Reads the "re" field of the reply. A null result, an empty array or a null value is
		// treated as a failed check and stops the video.
		String[] resolve = MyHttp.parseJSONDecryption(result, new String[]{"re"});
		if (resolve == null || resolve.length < 1 || resolve[0] == null) {
			Toast.makeText(this, "Get no resolve", Toast.LENGTH_SHORT).show();
			mTokenOK = false;
			mHandler.sendEmptyMessage(STOP_VIDEO);
			return;
		}
		
		// Only "1" accepts the token. "0", "2" and any other value each show their own toast and
		// leave mTokenOK false.
		if (resolve[0].equals("0")) {
			mTokenOK = false;
			Toast.makeText(this, "Token is invalid", Toast.LENGTH_SHORT).show();
		}else if (resolve[0].equals("1")) {
			mTokenOK = true;
		}else if (resolve[0].equals("2")) {
			mTokenOK = false;
			Toast.makeText(this, "Resolve is abnormal", Toast.LENGTH_SHORT).show();
		}else {
			mTokenOK = false;
			Toast.makeText(this, "Resolve not 0,1,2", Toast.LENGTH_SHORT).show();
		}
		// The stop goes through mHandler instead of calling videoView directly, so it runs on the
		// thread that owns the handler.
		if (!mTokenOK) mHandler.sendEmptyMessage(STOP_VIDEO);
	}
	
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * the activity. Only STOP_VIDEO is acted on.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STOP_VIDEO:
				videoView.stopSource(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Works out the orientation again from the display size each time the activity comes back
		// to the front.
		getPhoneSize();
	}
	
	private void loadLayout() {
		mTextTitle = (TextView) findViewById(MRes.id("id", "text_title"));
		mBackLayout = (RelativeLayout) findViewById(MRes.id("id", "backlayout"));
		mBackLayout.setOnClickListener(this);
		videoFastButton = (Button) findViewById(MRes.id("id", "control_fast"));
		videoClearButton = (Button) findViewById(MRes.id("id", "control_clear"));
		videoFastButton.setOnClickListener(this);
		videoClearButton.setOnClickListener(this); 
		
		snapshotButton = (Button) findViewById(MRes.id("id", "control_snapshot"));
		tvSnapshot = (TextView) findViewById(MRes.id("id", "text_snapshot"));
		// Colours the snapshot label while the button is pressed and sets it back to white on
		// release. Returning false lets the click listener set below still receive the tap.
		snapshotButton.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					setSnapshotBackground();
					break;
				case MotionEvent.ACTION_UP:
					tvSnapshot.setTextColor(Color.WHITE);
					break;
				default:
					break;
				}
				return false;
			}
		});
		recordButton = (Button) findViewById(MRes.id("id", "control_video"));
		tvRecord = (TextView) findViewById(MRes.id("id", "text_video"));
		audioButton = (Button) findViewById(MRes.id("id", "control_monitor"));
		tvAudio = (TextView) findViewById(MRes.id("id", "text_monitor"));
		talkButton = (Button) findViewById(MRes.id("id", "control_voice"));
		tvTalk = (TextView) findViewById(MRes.id("id", "text_voice"));
		snapshotButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
		talkButton.setOnClickListener(this);
		
		videoView = (EyeVideoView) findViewById(MRes.id("id", "play_video"));
		// Gestures on the video go to viewTouchListener, not to this activity's own onTouch.
		videoView.setOnTouchListener(new viewTouchListener());
		videoView.setVideoStyle(false);

		mConnectLayout = (RelativeLayout) findViewById(MRes.id("id", "connect_layout"));
		topLayout = (RelativeLayout) findViewById(MRes.id("id", "toplayout"));
		// An alpha of 100 out of 255 makes the bar and guide backgrounds partly see-through over
		// the video.
		topLayout.getBackground().setAlpha(100);
		videomodeLayout = (LinearLayout) findViewById(MRes.id("id", "videomodelayout"));
		videomodeLayout.getBackground().setAlpha(100);
		mRlGuide = (RelativeLayout)findViewById(MRes.id("id", "rl_guide"));
		mRlGuide.getBackground().setAlpha(100);
		// The "isFirst" flag in the "sydefen_sdk" preferences is written as false at once, so the
		// guide overlay shows only on the first launch. On that launch, the top and mode bars stay
		// hidden until btn_yes is tapped.
		SharedPreferences sp =  getSharedPreferences("sydefen_sdk", MODE_PRIVATE);
		boolean isFirstInstall = sp.getBoolean("isFirst", true);
		if (isFirstInstall) {
			mRlGuide.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isFirst", false);
			editor.commit();
		}else {
			topLayout.setVisibility(View.VISIBLE);
			videomodeLayout.setVisibility(View.VISIBLE);
		}
		
		findViewById(MRes.id("id","btn_yes")).setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View v) {
				mRlGuide.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);
				videomodeLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Builds a Configuration with only its orientation set, chosen by comparing width with height,
	 * and passes it to onConfigurationChanged. For example, 1920x1080 gives landscape; a square
	 * screen gives portrait.
	 */
	private void getPhoneSize() {
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenWidth = dm.widthPixels;  
		int screenHeigh = dm.heightPixels;
		Configuration newConfig = new Configuration();
		if (screenWidth > screenHeigh) {
			newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
		}else {
			newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
		}
		onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the last orientation seen; the value 1 is Configuration.ORIENTATION_PORTRAIT.
		orientation = newConfig.orientation;
		if (orientation == 1) {
		}else {
		}
	}

	private void playVideo() {
		String deviceName = SdkConfig.DeviceName;
		String deviceId = SdkConfig.DeviceUID;
		int channel = SdkConfig.DeviceChannel;
		mDeviceName = deviceName;
		mTextTitle.setText(mDeviceName);
		
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		// The stored device list is loaded on first use, before removeAll runs. The lookup below
		// then decides whether a new entry has to be created.
		if (!deviceMgr.isLoaded()) {
			deviceMgr.loadStoreAll();
		}
		deviceMgr.removeAll();
        // The channel is narrowed to a byte, so a value outside -128..127 wraps around.
        mIdent = SourceIdent.createSourceIdent(deviceName, (byte)channel);
        EyeDeviceInfo info = deviceMgr.getDeviceInfo(deviceName);
        // A new entry gets the user, password and UID from SdkConfig, an empty host and port 0.
        // Its info string is built from the UID alone; for example, UID "ABC123" gives
        // "|ABC123||". saveStore then persists the entry.
        if (info == null) {
        	info = deviceMgr.createDeviceInfo(deviceName);
			info.setUser(SdkConfig.UserName);
			info.setPassword(SdkConfig.PassWord);
			info.setUID(deviceId);
			info.setHost("");
			info.setPort(0);
			String deviceInfo = "|" + deviceId + "||";
			info.setDeviceInfo(deviceInfo);
			deviceMgr.saveStore(deviceName);
        }
        mIdent.setRecordName(deviceName);
        mIdent.setVersion(info.getVersion());
		// Caps the number of connection attempts that videoView is allowed to make at 3.
		videoView.setMaxConnectNum(3);
		isPush = false;
		// mVideoMode is set before setVideoModeBackground, so the fast button is painted as the
		// selected one.
		mVideoMode = OWSP_StreamType.OWSP_STREAM_SUB;
		videoView.requestSource(mIdent, OWSP_StreamType.OWSP_STREAM_SUB, OWSP_StreamDataType.OWSP_MIXED_DATA, true, null, mIdent.getVersion(), false,this);
		setVideoModeBackground();
	}
	
	@Override
	public void reAllPlay() {

	}

	@Override
	public void onStopSource(SourceIdent softIdent) {
		// A stopped source cannot be recording, listening or talking, so all three buttons go back
		// to their off look.
		setRecordBackground(false);
		setAudioBackground(false);
		setTalkBackground(false);
	}

	@Override
	public void onReConnect(SourceIdent softIdent) {
		setRecordBackground(false);
		setAudioBackground(false);
		setTalkBackground(false);
		// The connecting overlay shown here is hidden again by notifyUpChannelNum or
		// getFirstIFrame.
		mConnectLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void notifyUpChannelNum(SourceIdent softIdent) {
		mConnectLayout.setVisibility(View.GONE);
	}

	@Override
	public void onTalkRespone(SourceIdent softIdet, boolean bIsYes) {
		// Only a refusal changes anything here; an accepted talk request leaves the button as
		// setTalk already painted it.
		if (bIsYes == false) {
			setTalkBackground(false);
		}
	}

	@Override
	public void onSaveTumbanail(SourceIdent softIdet) {

	}

	@Override
	public void getFirstIFrame(SourceIdent softIdent) {
		// With isPush set, the voice-call volume is set to half of its maximum using integer
		// division, so a maximum of 5 gives 5*1/2 = 2. Listening and talking are then turned on,
		// and their buttons are painted from the values the calls return.
		if (isPush) {
			AudioManager am =(AudioManager)getSystemService(Context.AUDIO_SERVICE); 
			am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)*1/2, AudioManager.FLAG_PLAY_SOUND); 
			boolean isAudio = videoView.setAudio(true);
			boolean isTalk = videoView.setTalk(true);
			if (!isAudio)  Toast.makeText(this, "audio fail", Toast.LENGTH_SHORT).show();		
			setAudioBackground(isAudio);
			setTalkBackground(isTalk);
			tvSnapshot.setTextColor(255);
		}
		mConnectLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stream is stopped before sudt.cleanupAll, which is the reverse of the startup order
		// in onCreate.
		videoView.stopSource(true);
		sudt.cleanupAll(0);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackLayout) {
			finish();
		}else if (v == snapshotButton) {
			// Every media control does nothing until the video is running and has a frame bitmap.
			if (!videoView.isRunning() || videoView.getBitmap() == null) {
				return;
			}
			int SDStatus = FileManager.CheckSDCardAvailable(2);
			// The value -2 selects the no-space toast and -1 the no-card toast; a duration of 0
			// equals Toast.LENGTH_SHORT.
			if (SDStatus == -2) {
				Toast.makeText(this, MRes.id("string", "sydefen_IDS_SDCARD_NO_SPACE"), 0).show();
			} else if (SDStatus == -1) {
				Toast.makeText(this, MRes.id("string", "sydefen_IDS_NO_SDCARD"), 0).show();
			}
				videoView.saveImage();
		}else if (v == recordButton) {
			if (!videoView.isRunning() || videoView.getBitmap() == null) {
				return;
			}
			int SDStatus = FileManager.CheckSDCardAvailable(10);
			if (SDStatus == -2) {
				Toast.makeText(this, MRes.id("string", "sydefen_IDS_SDCARD_NO_SPACE"), 0).show();
			} else if (SDStatus == -1) {
				Toast.makeText(this, MRes.id("string", "sydefen_IDS_NO_SDCARD"), 0).show();
			}
			// Recording toggles. The state read before the call decides whether to begin or end,
			// and the button is painted with its inverse, which is the new state.
			boolean isRecord = videoView.isSavingVideo();
			if (isRecord) {
				videoView.saveVideoEnd();
			}else {
				videoView.saveVideoBegin();
			}
			setRecordBackground(!isRecord);
		}else if (v == audioButton) {
			if (!videoView.isRunning() || videoView.getBitmap() == null) {
				return;
			}
			// The volume is raised to half only when listening is being turned on. The button
			// shows what setAudio returned rather than the state that was asked for, so a failed
			// start leaves it unlit.
			boolean isOn = !videoView.getAudio();
			if (isOn) {
				AudioManager am =(AudioManager)getSystemService(Context.AUDIO_SERVICE); 
				am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)*1/2, AudioManager.FLAG_PLAY_SOUND); 
			}
			boolean isAudio = videoView.setAudio(isOn);
			if (isOn && !isAudio)  Toast.makeText(this, "audio fail", Toast.LENGTH_SHORT).show();		
			setAudioBackground(isAudio);
		}else if (v == talkButton) {
			if (!videoView.isRunning() || videoView.getBitmap() == null) {
				return;
			}
			// Talk toggles the same way, and the button is painted from setTalk's result.
			boolean isOn = !videoView.getTalk();
			boolean isTalk = videoView.setTalk(isOn);
			setTalkBackground(isTalk);
		}else if (v == videoView) {
			// A click on videoView only comes from viewTouchListener when it sees a tap. Each bar
			// is toggled separately with its own slide, and only in landscape.
			int orientation = this.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (topLayout.getVisibility() == View.VISIBLE) {
					initAnimation(MODE_HIDE);
					topLayout.setAnimation(mHiddenActionTop);
					topLayout.setVisibility(View.GONE);
				}else {
					initAnimation(MODE_SHOW);
					topLayout.setAnimation(mShowActionTop);
					topLayout.setVisibility(View.VISIBLE);
				}
				if (videomodeLayout.getVisibility() == View.VISIBLE) {
					initAnimation(MODE_HIDE);
					videomodeLayout.setAnimation(mHiddenActionBottom);
					videomodeLayout.setVisibility(View.GONE);
				}else {
					initAnimation(MODE_SHOW);
					videomodeLayout.setAnimation(mShowActionBottom);
					videomodeLayout.setVisibility(View.VISIBLE);
				}
			}
		}else if (v == videoFastButton) {
			// Both quality buttons need a valid token and do nothing if that stream is already
			// playing. Otherwise they stop the current source and request the other one with the
			// same ident and version.
			if (!mTokenOK) {
				Toast.makeText(this, "Token is invalid", 0).show();
				return;
			}
			if (mIdent != null && mVideoMode != OWSP_StreamType.OWSP_STREAM_SUB) {
				mVideoMode = OWSP_StreamType.OWSP_STREAM_SUB;
				videoView.stopSource(true);
                videoView.requestSource(mIdent, OWSP_StreamType.OWSP_STREAM_SUB, OWSP_StreamDataType.OWSP_MIXED_DATA, true, null, mIdent.getVersion(), false,this);
				setVideoModeBackground();
			}
		}else if (v == videoClearButton) {
			if (!mTokenOK) {
				Toast.makeText(this, "Token is invalid", 0).show();
				return;
			}
			if (mIdent != null && mVideoMode != OWSP_StreamType.OWSP_STREAM_MAIN) {
				mVideoMode = OWSP_StreamType.OWSP_STREAM_MAIN;
				videoView.stopSource(true);
                videoView.requestSource(mIdent, OWSP_StreamType.OWSP_STREAM_MAIN, OWSP_StreamDataType.OWSP_MIXED_DATA, true, null, mIdent.getVersion(), false,this);
				setVideoModeBackground();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getAction is not masked here, unlike in viewTouchListener.
		int eventId = event.getAction();
		switch (eventId) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			videoView.remoteControlStop();
			break;
		}
		return false;
	}
	
	/**
	 * Turns gestures on the video into commands. One-finger drags pan the image and also send
	 * direction steps, two fingers more than 5 px apart send zoom steps, and a single tap without
	 * any command toggles the bars.
	 */
	private class viewTouchListener implements View.OnTouchListener {
		private static final int NONE = -1;
		private static final int PTZ = 0;
		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		
		/**
		 * Raw screen coordinates of the point the last direction step was sent from; start and
		 * startY move forward only when a step is sent.
		 */
		private int start = 0;
		private int end = 0;
		private int startY = 0;
		private int endY = 0;
		/**
		 * Set once the gesture has sent a command or was a double tap, so releasing the finger is
		 * not counted as a tap.
		 */
		private boolean move;
		
		private PointF startPoint = new PointF();
		private PointF midPoint = new PointF();
		private float oldDist;
		private int mode = NONE;
		private int pointerCount = 0;
		/**
		 * Threshold for the next direction step. It is 0 at touch down, so the first move past the
		 * 10 px dead zone fires at once, and 20 after each step.
		 */
		private int m_Long = 0;
		
		public boolean onTouch(View v, MotionEvent event) {
			float xChange, yChange, newDist;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				move = false;
				pointerCount = event.getPointerCount();
				if (pointerCount == 1) {
					start = (int) event.getRawX();
					startY = (int) event.getRawY();
				}
				m_Long = 0;
				startPoint.set(event.getRawX(), event.getRawY());
				mode = DRAG;
				// A second tap within 300 ms clears the image and marks the gesture as moved, so
				// it does not also toggle the bars.
				if (Utils.isFastDoubleClick(v, 300)) {
					videoView.cleanImage();
					move = true;
				}
				break;
				
			case MotionEvent.ACTION_POINTER_DOWN:
				move = false;
				pointerCount = event.getPointerCount();
				oldDist = spacing(event);
				// Two fingers 5 px or closer stay in DRAG mode, because spacing has to be strictly
				// greater than 5.
				if (oldDist > 5f) {
					midPoint(midPoint, event);
					mode = ZOOM;
				}
				break;
			
			case MotionEvent.ACTION_MOVE:
				// pointerCount becomes 2 once a second finger lands, and from then on no direction
				// steps are sent for the rest of the gesture.
				if (pointerCount == 1) {
					end = (int) event.getRawX();
					endY = (int) event.getRawY();
					int m_X = end - start;
					int m_Y = endY - startY;
					if (m_X < 10 && m_X > -10 && m_Y < 10 && m_Y > -10) {
						break;
					}

					// Example: start at (100,100) and move to (130,115). This gives m_X=30 and
					// m_Y=15 with m_Long=0, so the first branch sends DirectLeft and the origin
					// moves to (130,115). A further move to (145,120) gives 15 and 5, which is
					// below 20, so nothing is sent and the distance keeps adding up.
					if(m_X >= m_Long && m_Y >= m_Long) {
						// 向左上角移动
						if(m_X >= m_Y) {
							changeImage(EyeRemoteCommand.DirectLeft);
						} else {
							changeImage(EyeRemoteCommand.DirectUp);
						}
						
						m_Long = 20;
						start = end;
						startY = endY;
					} else if(m_X <= -m_Long && m_Y  <=  -m_Long){
						// 向右下角移动
						if(m_X <=  m_Y) {
							changeImage(EyeRemoteCommand.DirectRight);
						} else {
							changeImage(EyeRemoteCommand.DirectDown);
						}
						
						m_Long = 20;
						start = end;
						startY = endY;
					} else if(m_X >= m_Long && m_Y <=  -m_Long) {
						// 向左下角移动
						if(m_X >= -m_Y) {
							changeImage(EyeRemoteCommand.DirectLeft);
						} else {
							changeImage(EyeRemoteCommand.DirectDown);
						}
						m_Long = 20;
						start = end;
						startY = endY;
					} else if(m_X <= -m_Long && m_Y >= m_Long) {
						// 向右上角移动
						if(-m_X > m_Y) {
							changeImage(EyeRemoteCommand.DirectRight);
						} else {
							changeImage(EyeRemoteCommand.DirectUp);
						}
						m_Long = 20;
						start = end;
						startY = endY;
					} else if (m_X >= m_Long) {
						// 向左移动
						changeImage(EyeRemoteCommand.DirectLeft);
						m_Long = 20;
						start = end;
						startY = endY;
					} else if (m_X <= -m_Long) {
						// 向右移动
						changeImage(EyeRemoteCommand.DirectRight);
						m_Long = 20;
						start = end;
						startY = endY;
					} else if (m_Y >= m_Long) {
						// 向上移动
						changeImage(EyeRemoteCommand.DirectUp);
						m_Long = 20;
						start = end;
						startY = endY;
					} else if (m_Y <= -m_Long) {
						// 向下移动
						changeImage(EyeRemoteCommand.DirectDown);
						m_Long = 20;
						start = end;
						startY = endY;
					}
				}
				// Pan is sent on every move event as the change since the last event, even when a
				// direction step was sent for the same event.
				if (mode == DRAG) {
					xChange = event.getRawX() - startPoint.x;
					yChange = event.getRawY() - startPoint.y;
					changeImage(xChange, yChange);
					startPoint.set(event.getRawX(), event.getRawY());
				} else if (mode == ZOOM) {
					newDist = spacing(event);
					// Each event compares with the previous spacing. For example, 200 to 220 gives
					// 1.1 and ZoomIn, 200 to 180 gives ZoomOut, and equal spacing sends nothing.
					float scale = newDist / oldDist;
					if (scale > 1) {
						changeImage(EyeRemoteCommand.ZoomIn);
					}else if (scale < 1){
						changeImage(EyeRemoteCommand.ZoomOut);
					}
					oldDist = newDist;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				videoView.remoteControlStop();
				mode = NONE;
				// Only a one-finger gesture that sent no command counts as a tap, and it is passed
				// to onClick as a click on videoView.
				if (pointerCount == 1 && !move) {
					onClick(videoView);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				videoView.remoteControlStop();
				break;
			}
			// The listener returns true so it keeps receiving the MOVE and UP events of the
			// gesture.
			return true;
		}

		private void changeImage(EyeRemoteCommand cmd) {
			// move is set before the running check, so a command dropped because there is no frame
			// still stops the gesture from counting as a tap.
			move = true;
			if (!videoView.isRunning() || videoView.getBitmap() == null) {
				return;
			}
			videoView.changeImage(cmd);

		}

		private void changeImage(float xChange, float yChange) {
			move = true;
			if (!videoView.isRunning() || videoView.getBitmap() == null) {
				return;
			}
			videoView.changeImage(xChange, yChange);
		}

		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			// Distance between the first two pointers; for example, (0,0) and (3,4) give 5, which
			// does not pass the 5 px pinch threshold.
			return (float) Math.sqrt(x * x + y * y);
		}

		private void midPoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
	}

	private void setVideoModeBackground() {
		// The selected button gets the select drawable and white text, and the other gets the
		// normal drawable and grey text. Any other mode, such as the initial -1, changes neither
		// button.
		if (mVideoMode == OWSP_StreamType.OWSP_STREAM_SUB) {
			videoClearButton.setBackgroundResource(MRes.id("drawable", "video_rate_normal"));
			videoFastButton.setBackgroundResource(MRes.id("drawable", "video_rate_select"));
			videoClearButton.setTextColor(0xffb9b9b7);
			videoFastButton.setTextColor(Color.WHITE);
		}else if (mVideoMode == OWSP_StreamType.OWSP_STREAM_MAIN) {
			videoFastButton.setBackgroundResource(MRes.id("drawable", "video_rate_normal"));
			videoClearButton.setBackgroundResource(MRes.id("drawable", "video_rate_select"));

			videoClearButton.setTextColor(Color.WHITE);
			videoFastButton.setTextColor(0xffb9b9b7);
		}
	}
	
	private void setSnapshotBackground() { 
		// Uses the same highlight colour as the active record, audio and talk buttons.
		tvSnapshot.setTextColor(0xff44b2d5);
	}
	
	private void setRecordBackground(boolean isRecoed) { // 视频按钮发生变化
		recordButton.setBackgroundResource(isRecoed ? MRes.id("drawable", "video_click") : MRes.id("drawable", "control_video"));
		tvRecord.setTextColor(isRecoed ? 0xff44b2d5 : Color.WHITE);
	}
	
	private void setAudioBackground(boolean isAudio) { 
		audioButton.setBackgroundResource(isAudio ? MRes.id("drawable", "sound_click") : MRes.id("drawable", "control_monitor"));
		tvAudio.setTextColor(isAudio ? 0xff44b2d5 : Color.WHITE);
	}
	
	private void setTalkBackground(boolean isTalk) { 
		talkButton.setBackgroundResource(isTalk ? MRes.id("drawable", "call_click") : MRes.id("drawable", "control_voice"));
		tvTalk.setTextColor(isTalk ? 0xff44b2d5 : Color.WHITE);
	}
	
	private void initAnimation(int mode) {
		if (mode == MODE_HIDE) {
			// Fresh 500 ms slides are built on every call. Hiding moves the top bar up by its own
			// height (-1) and the bottom bar down (1); showing starts from those offsets and ends
			// at 0.
			mHiddenActionTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					-1);
			mHiddenActionBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					1);
			mHiddenActionTop.setDuration(500);
			mHiddenActionBottom.setDuration(500);
		}else if (mode == MODE_SHOW) {
			mShowActionTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,
					0);
			mShowActionBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					0);
			mShowActionTop.setDuration(500);
			mShowActionBottom.setDuration(500);
		}
	}
	
	@Override
	public void OnStatus(int handler, int code) {
	}

	@Override
	public void onStatus(EyeDeviceInfo eyedevices, int status) {
		// A status of -1 is stored as 0, and the device is only written when the value differs
		// from its current one.
		if(status == -1) {
			status = 0;
		}
		if (status != eyedevices.getStatus()) {
			eyedevices.setStatus(status);
		}
	}
	
	// 超过 GlobalUtil.TimeArray 中的截止日期时返回 true
	private boolean Time() {
		Calendar mClendar = Calendar.getInstance();// 获得一个日历的实例
		int year = mClendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, which is why month+1 is compared. TimeArray is read as
		// year, month and day, and the checks go from year down to day, so the limit day itself
		// still returns false and only later days return true.
		int month = mClendar.get(Calendar.MONTH);
		int day = mClendar.get(Calendar.DAY_OF_MONTH);
		// When TIMELIMIT is off, the date is never checked and playback is always allowed.
		if (GlobalUtil.TIMELIMIT) { 
			if ( year > GlobalUtil.TimeArray[0]) { 
				Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT).show();
				return true; 
			} else if ( year == GlobalUtil.TimeArray[0] && month+1 > GlobalUtil.TimeArray[1]) { 
				Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT).show();
				return true; 
			} else if ( year == GlobalUtil.TimeArray[0] && month+1 == GlobalUtil.TimeArray[1] && day > GlobalUtil.TimeArray[2]) { 
				Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT).show();
				return true; 
			} else { 
				return false; 
			} 
		} else { 
			return false;
		} 
	}
}
