/*
 * Runs a landscape viewer for one camera's live stream, with the device name, channel, UID and
 * credentials taken from SdkConfig. onCreate sets up the SDK helpers and the UDT layer, binds the
 * views, sends a token check, and starts playback unless Time() reports the limit has passed. The
 * server reply sets mTokenOK, which gates the play and quality buttons; a failed check posts
 * STOP_VIDEO to halt the stream. EyeVideoView callbacks keep the record, audio, talk and play
 * button images in step with the stream. Touches on the arrow buttons and on the video surface
 * become direction, pan and zoom commands for videoView.
 */
package com.sydefen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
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

public class CameraActivityPad extends Activity implements EyeVideoView.EyeVideoCallBack,
		View.OnClickListener, UpdataStatus.OnStatusCallBack, View.OnTouchListener, MyHttp.MyHttpCallBack {
	private final static String TAG = CameraActivityPad.class.getSimpleName();
	private final static boolean DEBUG = false;
	private TextView mTextTitle;
	private TextView mTextFullScreen;
	private String mDeviceName;
	private RelativeLayout mBackLayout;
	private LinearLayout fullscreenLayout;
	private Button fullscreenButton;
	private RelativeLayout mRLayout;
	private SourceIdent mIdent;
	private EyeVideoView videoView;
	private LinearLayout videoLayout;
	private Button videoFastButton_h, videoClearButton_h, playButton,
			snapshotButton_h, recordButton_h, audioButton_h, talkButton_h;
	private Button upButton, downButton, leftButton, rightButton;
	// 连接
	private RelativeLayout mConnectLayout;
	private ImageView mConnectImage;
	private RelativeLayout topLayout, buttomLayout_h;
	private int orientation;
	/**
	 * Static, so it is shared by every instance of this activity. It holds the stream type last
	 * requested, and stays -1 until playVideo runs; the quality buttons compare against it so they
	 * skip a request for the stream already playing.
	 */
	private static int mVideoMode = -1;
	private final static int MODE_SHOW = 101;
	private final static int MODE_HIDE = 102;
	private Animation mHiddenActionTop, mHiddenActionBottom;
	private Animation mShowActionTop, mShowActionBottom;
	/**
	 * Stays false until onGetHttpResult reads a "1" reply, so the play and quality buttons only
	 * show a toast until the server confirms the token.
	 */
	private boolean mTokenOK = false;
	private static final int STOP_VIDEO = 201;
	/**
	 * A Handler built without a Looper argument binds to the thread that creates it, here the UI
	 * thread. STOP_VIDEO therefore stops the stream from the main message queue, after the current
	 * callback returns.
	 */
	private Handler mHandler = new Handler() {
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

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: SdkConfig is initialised before FileValues reads SdkConfig.SavePath,
		// and MRes is constructed before setContentView, whose layout id comes from MRes.id.
		SdkConfig.init();
		FileValues.initFileValues(this, SdkConfig.SavePath);
		SoftSettingDB.setContext(this);
		Utils.init(this);
		new MRes(getApplication());
		// Android requires requestWindowFeature to be called before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置不休眠
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(MRes.id("layout", "sydefen_cameraplay_pad"));
		// Paired with sudt.cleanupAll(0) in onDestroy.
		sudt.startupAll(0);
		ConnectionChangeReceiver mNetworkStateReceiver = new ConnectionChangeReceiver();
		mNetworkStateReceiver.getAddress(this);
		loadLayout();
		// Playback starts below whatever the reply is. If the token fails, the stop arrives as a
		// posted STOP_VIDEO message, so it runs after playVideo has requested the source.
		checkToken();
		if (!Time()) {
			playVideo();
		}

	}

	private void checkToken() {
		String token = SdkConfig.DeviceToken;
		// With a token of abc, the body is {"token":"abc"}.
		String postinfo = String.format("{\"token\":\"%s\"}", token);
		MyHttp myHttp = new MyHttp(this, "/g_token_match.php", postinfo);
		myHttp.startPost();

	}

	@Override
	public void onGetHttpResult(String result) {
		// Reads only the "re" field. "1" marks the token valid; "0", "2", any other value and an
		// unparsable reply all clear mTokenOK and post STOP_VIDEO, each with its own toast.
		String[] resolve = MyHttp.parseJSONDecryption(result,
				new String[] { "re" });
		if (resolve != null && resolve.length >= 1 && resolve[0] != null) {
			if (resolve[0].equals("0")) {
				mTokenOK = false;
				Toast.makeText(this, "Token is invalid", Toast.LENGTH_SHORT)
						.show();
			} else if (resolve[0].equals("1")) {
				mTokenOK = true;
			} else if (resolve[0].equals("2")) {
				mTokenOK = false;
				Toast.makeText(this, "Resolve is abnormal", Toast.LENGTH_SHORT)
						.show();
			} else {
				mTokenOK = false;
				Toast.makeText(this, "Resolve not 0,1,2", Toast.LENGTH_SHORT)
						.show();
			}
			if (!mTokenOK) {
				mHandler.sendEmptyMessage(STOP_VIDEO);
			}
		} else {
			Toast.makeText(this, "Get no resolve", Toast.LENGTH_SHORT).show();
			mTokenOK = false;
			mHandler.sendEmptyMessage(STOP_VIDEO);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Works out the orientation from the display size on each resume, so the landscape
		// controls are set up again after the activity returns to the foreground.
		getPhoneSize();

	}

	private void loadLayout() {
		mTextTitle = (TextView) findViewById(MRes.id("id", "text_title"));
		mTextFullScreen = (TextView) findViewById(MRes
				.id("id", "text_fullsreen"));
		mBackLayout = (RelativeLayout) findViewById(MRes.id("id", "backlayout"));
		mBackLayout.setOnClickListener(this);
		fullscreenButton = (Button) findViewById(MRes
				.id("id", "button_fullscreen"));
		fullscreenLayout = (LinearLayout) findViewById(MRes.id("id",
				"fullsreeen_layout"));
		fullscreenLayout.setOnClickListener(this);// 屏幕按钮
		videoFastButton_h = (Button) findViewById(MRes
				.id("id", "control_fast_h"));
		videoClearButton_h = (Button) findViewById(MRes.id("id",
				"control_clear_h"));

		videoFastButton_h.setOnClickListener(this);
		videoClearButton_h.setOnClickListener(this);
		playButton = (Button) findViewById(MRes.id("id", "control_play"));
		playButton.setOnClickListener(this);
		snapshotButton_h = (Button) findViewById(MRes.id("id",
				"control_snapshot_h"));
		recordButton_h = (Button) findViewById(MRes
				.id("id", "control_video_h"));
		audioButton_h = (Button) findViewById(MRes.id("id",
				"control_monitor_h"));
		talkButton_h = (Button) findViewById(MRes.id("id", "control_voice_h"));

		snapshotButton_h.setOnClickListener(this);
		recordButton_h.setOnClickListener(this);
		audioButton_h.setOnClickListener(this);
		talkButton_h.setOnClickListener(this);
		upButton = (Button) findViewById(MRes.id("id", "control_up"));
		downButton = (Button) findViewById(MRes.id("id", "control_down"));
		leftButton = (Button) findViewById(MRes.id("id", "control_left"));
		rightButton = (Button) findViewById(MRes.id("id", "control_right"));
		upButton.setOnTouchListener(this);// 监听控制
		downButton.setOnTouchListener(this);
		leftButton.setOnTouchListener(this);
		rightButton.setOnTouchListener(this);

		videoLayout = (LinearLayout) findViewById(MRes.id("id", "videolayout"));
		videoView = (EyeVideoView) findViewById(MRes.id("id", "play_video"));
		videoView.setLanscape(true);
		videoView.setOnTouchListener(new viewTouchListener());
		mConnectLayout = (RelativeLayout) findViewById(MRes.id("id",
				"connect_layout"));
		// The connect overlay stays hidden until playVideo, a quality switch or the play button
		// shows it; getFirstIFrame hides it again.
		mConnectLayout.setVisibility(View.GONE);
		mConnectImage = (ImageView) findViewById(MRes.id("id", "connect_image"));
		mConnectImage.setVisibility(View.GONE);
		// Must run after mConnectImage is found, since it resizes that view's layout params.
		resetImageViewSize();

		topLayout = (RelativeLayout) findViewById(MRes.id("id", "toplayout"));// 顶部
		buttomLayout_h = (RelativeLayout) findViewById(MRes.id("id",
				"bottomlayout_h"));// 横屏底部
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);// 视频布局
		videoLayout.setLayoutParams(layoutParams);// 设置模式
		topLayout.setBackgroundColor(0xcc000000);// 顶部
	}

	/**
	 * Makes the connecting image a square whose side is one third of the shorter screen edge. For
	 * example, 1920x1200 pixels gives a 400x400 image.
	 */
	private void resetImageViewSize() {
		if (mConnectImage != null) {

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			int screenWidth = dm.widthPixels;
			int screenHeigh = dm.heightPixels;
			int one = 0;
			if (screenWidth > screenHeigh) {
				one = screenHeigh / 3;
			} else {
				one = screenWidth / 3;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mConnectImage
					.getLayoutParams();
			params.width = one;
			params.height = one;
			mConnectImage.setLayoutParams(params);
		}
	}

	/**
	 * 获取手机分辨率的大小
	 */
	private void getPhoneSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;

		Configuration newConfig = new Configuration();

		if (screenWidth > screenHeigh) {

			newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;// 横屏
		} else {

			newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;// 竖屏
		}
		onConfigurationChanged(newConfig);// 横竖屏切换

	}

	/**
	 * Only the landscape value (Configuration.ORIENTATION_LANDSCAPE, which is 2) changes anything.
	 * A portrait configuration leaves the title, the full-screen label and the bottom bar as they
	 * were.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		orientation = newConfig.orientation;
		if (orientation == 2) {
			mTextTitle.setMaxEms(10);

			mTextFullScreen.setText(MRes.id("string", "sydefen_full_screen"));
			fullscreenButton.setBackgroundResource(MRes.id("drawable",
					"ico_zhan"));

			buttomLayout_h.setVisibility(View.VISIBLE);

			buttomLayout_h.setBackgroundColor(0x00000000);

		}
	}

	/**
	 * Passed to requestSource and checked in getFirstIFrame to decide whether audio and talk start
	 * with the first frame.
	 */
	private boolean isPush = false;

	/**
	 * Builds the SourceIdent from SdkConfig's name and channel. If the device manager has no entry
	 * for that name, it creates one from SdkConfig's user, password and UID, with an empty host
	 * and port 0, and saves it. The sub stream is then requested with at most three connections,
	 * the play button shows as playing, and the connect overlay and its image are shown.
	 */
	private void playVideo() {
		String deviceName = SdkConfig.DeviceName;

		mDeviceName = deviceName;
		mTextTitle.setText(mDeviceName);
		int channel = SdkConfig.DeviceChannel;

		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		if (!deviceMgr.isLoaded()) {
			deviceMgr.loadStoreAll();
		}
		deviceMgr.removeAll();
		mIdent = SourceIdent.createSourceIdent(deviceName, (byte) channel);
		EyeDeviceInfo info = deviceMgr.getDeviceInfo(deviceName);
		if (info == null) {
			String deviceId = SdkConfig.DeviceUID;
			info = deviceMgr.createDeviceInfo(deviceName);
			info.setUser(SdkConfig.UserName);
			info.setPassword(SdkConfig.PassWord);
			info.setUID(deviceId);
			info.setHost("");
			info.setPort(0);
			// A UID of X1 gives the string "|X1||".
			String deviceInfo = "|" + deviceId + "||";
			info.setDeviceInfo(deviceInfo);
			deviceMgr.saveStore(deviceName);
		}
		mIdent.setRecordName(deviceName);
		mIdent.setVersion(info.getVersion());

		videoView.setMaxConnectNum(3);
		isPush = false;
		mVideoMode = OWSP_StreamType.OWSP_STREAM_SUB;
		videoView.requestSource(mIdent, OWSP_StreamType.OWSP_STREAM_SUB, OWSP_StreamDataType.OWSP_MIXED_DATA,
				true, null, mIdent.getVersion(), isPush, this);
		playButton.setBackgroundResource(MRes.id("drawable", "control_play"));
		setVideoModeBackground();
		mConnectLayout.setVisibility(View.VISIBLE);
		mConnectImage.setVisibility(View.VISIBLE);

	}

	@Override
	public void reAllPlay() {

	}

	/**
	 * A stopped source cannot still be recording, listening or talking, so those three buttons
	 * revert to their idle images and the play button shows the stopped image.
	 */
	@Override
	public void onStopSource(SourceIdent ident) {

		setRecordBackground(false);
		setAudioBackground(false);
		setTalkBackground(false);
		playButton.setBackgroundResource(MRes.id("drawable",
				"video_switch_click"));

	}

	/**
	 * Resets the record, audio and talk images, because those states are dropped when the
	 * connection restarts.
	 */
	@Override
	public void onReConnect(SourceIdent ident) {

		setRecordBackground(false);
		setAudioBackground(false);
		setTalkBackground(false);
	}

	@Override
	public void notifyUpChannelNum(SourceIdent ident) {

	}

	@Override
	public void onTalkRespone(SourceIdent ident, boolean result) {

		if (!result) {
			setTalkBackground(false);
		}
	}

	@Override
	public void onSaveTumbanail(SourceIdent ident) {

	}

	/**
	 * Called on the first I-frame. When isPush is set, it raises the voice-call volume to half of
	 * its maximum using integer division (a maximum of 7 gives 3), then turns on audio and talk
	 * and shows their results on the buttons. In every case the connect overlay is hidden, because
	 * video is now visible.
	 */
	@Override
	public void getFirstIFrame(SourceIdent ident) {

		if (isPush) {
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1
					* am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) / 2,
					AudioManager.FLAG_PLAY_SOUND);
			boolean isAudio = videoView.setAudio(true);
			boolean isTalk = videoView.setTalk(true);
			if (!isAudio) {
				Toast.makeText(CameraActivityPad.this, "audio fail",
						Toast.LENGTH_SHORT).show();
			}
			setAudioBackground(isAudio);
			setTalkBackground(isTalk);
		}
		mConnectLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopSource(true);
		sudt.cleanupAll(0);
	}

	/**
	 * Tracks whether setFullScrean has set the window flag, so each tap on the full-screen control
	 * switches between the two states.
	 */
	private boolean mIsFull = false;

	/**
	 * Acts only when the current resources configuration is landscape. It switches window flag bit
	 * 0x400 on or off, updates the label, and writes the attributes back so the window applies the
	 * change.
	 */
	private void setFullScrean() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (!mIsFull) {
				mIsFull = true;
				mTextFullScreen.setText(MRes.id("string",
						"sydefen_no_full_screen"));
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.flags |= 0x00000400;
				getWindow().setAttributes(lp);
			} else {
				Log.d(TAG, "NO SYSTEM_UI_FLAG_HIDE_NAVIGATION");
				mIsFull = false;
				mTextFullScreen.setText(MRes.id("string", "sydefen_full_screen"));
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.flags &= ~0x00000400;
				getWindow().setAttributes(lp);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBackLayout) {
			finish();
		}

		else if (v == snapshotButton_h) {
			// A snapshot needs a running stream with a decoded bitmap. CheckSDCardAvailable
			// returning -2 shows the no-space message and -1 shows the no-card message.
			if (videoView.isRunning() && videoView.getBitmap() != null) {
				int SDStatus = FileManager.CheckSDCardAvailable(2);
				if (SDStatus == -2) {
					Toast.makeText(
							CameraActivityPad.this,
							MRes.id("string",
									("sydefen_IDS_SDCARD_NO_SPACE")),
							Toast.LENGTH_SHORT).show();
				} else if (SDStatus == -1) {
					Toast.makeText(CameraActivityPad.this,
							MRes.id("string", "sydefen_IDS_NO_SDCARD"),
							Toast.LENGTH_SHORT).show();
				}
				videoView.saveImage();
			}
		} else if (v == recordButton_h) {
			if (videoView.isRunning() && videoView.getBitmap() != null) {
				int SDStatus = FileManager.CheckSDCardAvailable(10);
				if (SDStatus == -2) {
					Toast.makeText(
							CameraActivityPad.this,
							MRes.id("string", "sydefen_IDS_SDCARD_NO_SPACE"),
							Toast.LENGTH_SHORT).show();
				} else if (SDStatus == -1) {
					Toast.makeText(CameraActivityPad.this,
							MRes.id("string", "sydefen_IDS_NO_SDCARD"),
							Toast.LENGTH_SHORT).show();
				}
				// The recording state is read before toggling, so the button is set to the
				// opposite of the old state. For example, if it was recording, recording ends and
				// the idle image is shown.
				boolean isRecord = videoView.isSavingVideo();
				if (isRecord) {
					videoView.saveVideoEnd();
				} else {
					videoView.saveVideoBegin();
				}
				setRecordBackground(!isRecord);
			}
		} else if (v == playButton) {
			// Clicks are ignored until the token is confirmed, and a second click within 300 ms is
			// dropped. While running, it stops the source and shows the overlay without the
			// connecting image; otherwise it restarts the source and shows both.
			if (!mTokenOK) {
				Toast.makeText(this, "Token is invalid", Toast.LENGTH_SHORT).show();
			} else if (Utils.isFastDoubleClick(v, 300)) {
				// 忽略快速重复点击
			} else {
				if (videoView.isRunning()) {
					playButton.setBackgroundResource(MRes.id("drawable",
							"video_switch_click"));
					videoView.stopSource(true);
					mConnectLayout.setVisibility(View.VISIBLE);
					mConnectImage.setVisibility(View.GONE);
				} else {
					playButton.setBackgroundResource(MRes.id("drawable",
							"control_play"));
					videoView.restartSource();
					mConnectLayout.setVisibility(View.VISIBLE);
					mConnectImage.setVisibility(View.VISIBLE);
				}
			}
		} else if (v == audioButton_h) {
			if (videoView.isRunning() && videoView.getBitmap() != null) {
				// The requested state is the opposite of the current one. The voice-call volume is
				// set to half only when turning audio on, and the button follows what setAudio
				// returns, not what was requested.
				boolean audio = !videoView.getAudio();
				if (audio) {
					AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1
							* am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) / 2,
							AudioManager.FLAG_PLAY_SOUND);
				}
				boolean isAudio = videoView.setAudio(audio);
				if (audio && !isAudio) {
					Toast.makeText(CameraActivityPad.this, "audio fail",
							Toast.LENGTH_SHORT).show();
				}
				setAudioBackground(isAudio);// 判断监听按钮是否高亮显示
			}
		}

		else if (v == talkButton_h) {
			if (videoView.isRunning() && videoView.getBitmap() != null) {
				boolean talk = !videoView.getTalk();
				boolean isTalk = videoView.setTalk(talk);
				setTalkBackground(isTalk);
			}
		}

		else if (v == fullscreenLayout) {// 全屏

			setFullScrean();

		} else if (v == videoView) {
			// In landscape, a tap on the video hides or shows the top and bottom bars together,
			// using fresh 500 ms slide animations. In portrait it does nothing.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
				if (topLayout.getVisibility() == View.VISIBLE) {
					initAnimation(MODE_HIDE);
					topLayout.setAnimation(mHiddenActionTop);
					topLayout.setVisibility(View.GONE);
					buttomLayout_h.setAnimation(mHiddenActionBottom);
					buttomLayout_h.setVisibility(View.GONE);
				} else {
					initAnimation(MODE_SHOW);

					topLayout.setAnimation(mShowActionTop);
					topLayout.setVisibility(View.VISIBLE);
					buttomLayout_h.setAnimation(mShowActionBottom);
					buttomLayout_h.setVisibility(View.VISIBLE);

				}
			}
		} else if (v == videoFastButton_h) {// 标清按钮
			if (!mTokenOK) {
				Toast.makeText(this, "Token is invalid", Toast.LENGTH_SHORT).show();
			} else if (mIdent != null && mVideoMode != OWSP_StreamType.OWSP_STREAM_SUB) {
				mVideoMode = OWSP_StreamType.OWSP_STREAM_SUB;
				videoView.stopSource(true);
				videoView.requestSource(mIdent,
						OWSP_StreamType.OWSP_STREAM_SUB,
						OWSP_StreamDataType.OWSP_MIXED_DATA, true, null,
						mIdent.getVersion(), false, this);
				playButton.setBackgroundResource(MRes.id("drawable",
						"control_play"));// 播放
				setVideoModeBackground();// 设置Videobackground
				mConnectLayout.setVisibility(View.VISIBLE);
				mConnectImage.setVisibility(View.VISIBLE);
			}
		} else if (v == videoClearButton_h) {// 高清按钮
			if (!mTokenOK) {
				Toast.makeText(this, "Token is invalid", Toast.LENGTH_SHORT).show();
			} else if (mIdent != null && mVideoMode != OWSP_StreamType.OWSP_STREAM_MAIN) {
				mVideoMode = OWSP_StreamType.OWSP_STREAM_MAIN;
				videoView.stopSource(true);
				videoView.requestSource(mIdent,
						OWSP_StreamType.OWSP_STREAM_MAIN,
						OWSP_StreamDataType.OWSP_MIXED_DATA, true, null,
						mIdent.getVersion(), false, this);
				playButton.setBackgroundResource(MRes.id("drawable",
						"control_play"));
				setVideoModeBackground();
				mConnectLayout.setVisibility(View.VISIBLE);
				mConnectImage.setVisibility(View.VISIBLE);

			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventId = event.getAction();
		switch (eventId) {
		case MotionEvent.ACTION_DOWN:
			if (v == upButton) {
				if (videoView.isRunning() && videoView.getBitmap() != null) {
					videoView.changeImage(EyeRemoteCommand.DirectUp);
				}
			} else if (v == downButton) {

				if (videoView.isRunning() && videoView.getBitmap() != null) {
					videoView.changeImage(EyeRemoteCommand.DirectDown);
				}
			} else if (v == leftButton) {

				if (videoView.isRunning() && videoView.getBitmap() != null) {
					videoView.changeImage(EyeRemoteCommand.DirectLeft);
				}
			} else if (v == rightButton) {
				if (videoView.isRunning() && videoView.getBitmap() != null) {
					videoView.changeImage(EyeRemoteCommand.DirectRight);
				}
			}

			break;
		// ACTION_UP and ACTION_POINTER_UP fall through to ACTION_CANCEL, so all three stop the
		// remote control.
		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_POINTER_UP:

		case MotionEvent.ACTION_CANCEL:
			videoView.remoteControlStop();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Highlights the button for the current stream type and dims the other. At -1 neither branch
	 * matches and both keep their images.
	 */
	private void setVideoModeBackground() {

		if (mVideoMode == OWSP_StreamType.OWSP_STREAM_SUB) {
			videoClearButton_h.setBackgroundResource(MRes.id("drawable",
					"video_rate_normal_pad"));
			videoFastButton_h.setBackgroundResource(MRes.id("drawable",
					"video_rate_select_pad"));
			videoClearButton_h.setTextColor(0xff959595);
			videoFastButton_h.setTextColor(0xffffffff);

		} else if (mVideoMode == OWSP_StreamType.OWSP_STREAM_MAIN) {

			videoFastButton_h.setBackgroundResource(MRes.id("drawable",
					"video_rate_normal_pad"));
			videoClearButton_h.setBackgroundResource(MRes.id("drawable",
					"video_rate_select_pad"));
			videoClearButton_h.setTextColor(0xffffffff);
			videoFastButton_h.setTextColor(0xff959595);
		}
	}

	private void setRecordBackground(boolean isRecoed) {

		recordButton_h.setBackgroundResource(isRecoed ? MRes.id("drawable",
				"video_click_pad") : MRes.id("drawable", "control_video_pad"));// 录像

	}

	private void setAudioBackground(boolean isAudio) {

		audioButton_h.setBackgroundResource(isAudio ? MRes.id("drawable",
				"sound_click_pad") : MRes.id("drawable", "control_monitor_pad"));

	}

	private void setTalkBackground(boolean isTalk) {

		talkButton_h.setBackgroundResource(isTalk ? MRes.id("drawable",
				"call_click_pad") : MRes.id("drawable", "control_voice_pad"));

	}

	/**
	 * Creates new animations on each call. Hiding moves the top bar up and the bottom bar down by
	 * their own heights; showing moves them back from those offsets to zero.
	 */
	private void initAnimation(int mode) {
		if (mode == MODE_HIDE) {
			mHiddenActionTop = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
			mHiddenActionBottom = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			mHiddenActionTop.setDuration(500);
			mHiddenActionBottom.setDuration(500);
		} else if (mode == MODE_SHOW) {

			mShowActionTop = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			mShowActionBottom = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			mShowActionTop.setDuration(500);
			mShowActionBottom.setDuration(500);
		}
	}

	@Override
	public void OnStatus(int deviceId, int status) {

	}

	/**
	 * A status of -1 is stored as 0, and the device is updated only when the value differs from
	 * the one it holds.
	 */
	@Override
	public void onStatus(EyeDeviceInfo eyedevices, int status) {
		if (status == -1)
			status = 0;
		if (status != eyedevices.getStatus()) {
			eyedevices.setStatus(status);
		}
	}

	/**
	 * Turns gestures on the video surface into camera commands. A single-finger move sends
	 * direction steps and also pans in DRAG mode. A two-finger pinch zooms. A tap with no command
	 * sent is passed to onClick(videoView), and a fast double tap recenters through cleanImage.
	 */
	private class viewTouchListener implements View.OnTouchListener {

		private static final int NONE = -1;
		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		private static final int PTZ = 0;
		private int start = 0;
		private int end = 0;
		private int startY = 0;
		private int endY = 0;
		private int pointerCount = 0;
		private float oldDist;
		/**
		 * The step threshold is 0 for the first command after a press and 20 after each command.
		 * For example, a press at (100,100) and a move to (115,104) give x=15 and y=4; this passes
		 * the 10-pixel dead zone and sends DirectLeft, and the start point resets to (115,104). A
		 * move to (130,104) then gives x=15, below 20, so nothing is sent until x reaches 20.
		 */
		private int m_Long = 0;
		/**
		 * Set once any command has been sent or a double tap recentered the image. It stops the
		 * release from being treated as a tap.
		 */
		private boolean move;

		private PointF startPoint = new PointF();
		private PointF midPoint = new PointF();

		private int mode = NONE;

		public boolean onTouch(View v, MotionEvent event) {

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
				// A second press within 300 ms recenters the image and sets move, so its release
				// is not passed to onClick.
				if (Utils.isFastDoubleClick(v,300)) {//快速点击归中
					videoView.cleanImage();
					move = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				videoView.remoteControlStop();
				mode = NONE;
				// pointerCount keeps the value from the last DOWN or POINTER_DOWN, so lifting
				// after a pinch (count 2) never counts as a tap.
				if (pointerCount == 1) {
					if (!move) {
						CameraActivityPad.this.onClick(videoView);
					}
				}

				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				move = false;
				pointerCount = event.getPointerCount();
				oldDist = spacing(event);// 获取两点间隔距离
				// Zoom starts only when the two fingers are more than 5 pixels apart; otherwise
				// mode stays DRAG.
				if (oldDist > 5f) {
					midPoint(midPoint, event);
					mode = ZOOM;
				}

				break;
			case MotionEvent.ACTION_MOVE:
				
				if (pointerCount == 1) {
					
					end = (int) event.getRawX();
					endY = (int) event.getRawY();

					int x = end - start;
					int y = endY - startY;
					// This break leaves the whole switch, so moves within 9 pixels of the start
					// point on both axes skip the pan below as well.
					if ((x < 10 && x > -10) && (y < 10 && y > -10)) {
						break;
					}
					
					
				
					// A positive x sends DirectLeft, a negative x sends DirectRight, a positive y
					// sends DirectUp and a negative y sends DirectDown. On diagonals the larger
					// axis wins; in this quadrant, x=30 and y=25 send DirectLeft.
					if (x >= m_Long && y >= m_Long) {
						
						if (x >= y) {
							changeImage(EyeRemoteCommand.DirectLeft);
						} else {
							changeImage(EyeRemoteCommand.DirectUp);
						}
						m_Long = 20;
						start = end;
						startY = endY;
					} else if (x <= -m_Long && y <= -m_Long) {
						if (x <= y) {
							changeImage(EyeRemoteCommand.DirectRight);
						} else {
							changeImage(EyeRemoteCommand.DirectDown);
						}
						m_Long = 20;
						start = end;
						startY = endY;
					} else if (x >= m_Long && y <= -m_Long) {
						if (x >= -y) {
							changeImage(EyeRemoteCommand.DirectLeft);
						} else {
							changeImage(EyeRemoteCommand.DirectDown);
						}
						m_Long = 20;
						start = end;
						startY = endY;
					} else if (x <= -m_Long && y >= m_Long) {
						if (-x > y) {
							changeImage(EyeRemoteCommand.DirectRight);
						} else {
							changeImage(EyeRemoteCommand.DirectUp);
						}
						m_Long = 20;
						start = end;
						startY = endY;
					} else if (x >= m_Long) {
						changeImage(EyeRemoteCommand.DirectLeft);
						m_Long = 20;
						start = end;
						startY = endY;
					} else if (x <= -m_Long) {
						changeImage(EyeRemoteCommand.DirectRight);
						m_Long = 20;
						start = end;
						startY = endY;
					} else if (y >= m_Long) {
						changeImage(EyeRemoteCommand.DirectUp);
						m_Long = 20;
						start = end;
						startY = endY;
					} else if (y <= -m_Long) {
						changeImage(EyeRemoteCommand.DirectDown);
						m_Long = 20;
						start = end;
						startY = endY;
					}
				}
				
				// The pan uses the change since the previous move event, because startPoint is
				// reset each time. It runs in addition to the direction steps above.
				if (mode == DRAG) {
					float xChange = event.getRawX() - startPoint.x;
					float yChange = event.getRawY() - startPoint.y;
					changeImage(xChange, yChange);
					startPoint.set(event.getRawX(), event.getRawY());
				} else if (mode == ZOOM) {
					
					float newDist = spacing(event);
					// oldDist is replaced on every move, so each step compares with the previous
					// distance. For example, 100 to 110 pixels sends ZoomIn, and 110 to 104 sends
					// ZoomOut.
					float scale = newDist / oldDist;
					if (scale > 1) {
						changeImage(EyeRemoteCommand.ZoomIn);
					} else if (scale < 1) {
						changeImage(EyeRemoteCommand.ZoomOut);
					}
					
					oldDist = newDist;
					
				}
				
				break;
			case MotionEvent.ACTION_CANCEL:
				videoView.remoteControlStop();
				break;
			default:
				break;
			}
			// Consuming every event means videoView gets no click of its own; taps reach onClick
			// only through the explicit call above.
			return true;
		}

		/**
		 * Sets move even when the stream is not running, so any gesture that crossed a threshold
		 * suppresses the tap.
		 */
		private void changeImage(EyeRemoteCommand cmd) {// 控制方向
			move = true;
			if (videoView.isRunning() && videoView.getBitmap() != null) {
				videoView.changeImage(cmd);
			}
		}

		private void changeImage(float xChange, float yChange) {
			move = true;
			if (videoView.isRunning() && videoView.getBitmap() != null) {
				videoView.changeImage(xChange, yChange);
			}
		}

		/**
		 * Averages the view-relative positions of the first two pointers and stores the result in
		 * point.
		 */
		private void midPoint(PointF point, MotionEvent event) {// 两点间中间点的坐标
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}

		/**
		 * The straight-line distance between the first two pointers. Points at (0,0) and (30,40)
		 * give 50.
		 */
		private float spacing(MotionEvent event) {// 两点间距离
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

	}
	

	/**
	 * 是否超过试用期
	 */
	private boolean Time() {
		boolean z = true;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		if (GlobalUtil.TIMELIMIT) {
			if (year > GlobalUtil.TimeArray[0]) {
				Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT).show();
				return z;
			} else {
				if (year == GlobalUtil.TimeArray[0]) {
					if ((month + 1) > GlobalUtil.TimeArray[1]) {
						Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT)
								.show();
						return z;
					} else {
						if ((month + 1) == GlobalUtil.TimeArray[1]) {
							if (day > GlobalUtil.TimeArray[2]) {
								Toast.makeText(this, "Time is up!",
										Toast.LENGTH_SHORT).show();
								return z;
							}
						}
					}
				}
			}
		}

		return false;
	}

}
