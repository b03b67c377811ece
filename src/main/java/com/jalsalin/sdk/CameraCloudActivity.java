/*
 * Plays one cloud-stored recording for the device passed in the launching intent, but only after a
 * server confirms that device's token. onCreate builds a fullscreen layout, wires a VideoWindow to
 * the device, sizes it for the current orientation and then posts the token. The HTTP callback
 * turns the reply into STOP_VIDEO or START_VIDEO messages. The handler then either disables the
 * play checkbox or enables and checks it, and the checkbox listener starts or stops playback. The
 * field h records orientation for the window click handler, so the title and toolbar bars only
 * toggle in landscape.
 */
package com.jalsalin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydefen.bean.BaseDevice;
import com.sydefen.config.Config;
import com.sydefen.util.AnimUtil;
import common.util.MRes;
import com.sydefen.util.MyHttp;
import com.sydefen.view.VideoWindow;

public class CameraCloudActivity extends Activity implements MyHttp.MyHttpCallBack {
	private static final boolean DEBUG = false;
	private CheckBox mCbPlay;
	private static final int STOP_VIDEO = 201;
	private static final int START_VIDEO = 202;
	private RelativeLayout mRlConnectLayout;
	private LinearLayout llBottomLand;
	private RelativeLayout rlTitleLand;
	private VideoWindow vwin;
	private Context mContext;
	private TextView mTvStatus;
	/**
	 * Orientation marker set by changeLayout: 2 in landscape, 1 in portrait; any other orientation
	 * leaves the previous value.
	 */
	private int h = 1;
	private BaseDevice dev;
	/**
	 * Result of startTracking; it stays -1 until tracking starts, and stopTracking is only called
	 * once it is above -1.
	 */
	private int rs = -1;
	/**
	 * Written only by onGetHttpResult; START_VIDEO does nothing unless this is true, so playback
	 * cannot be enabled before a matching token reply.
	 */
	private boolean mTokenOK = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = this;
		// MRes is given the application before any MRes.id lookup below.
		new MRes(getApplication());
		setContentView(MRes.id("layout", "sydefen_cameraplay_cloud"));
		initUI();
		initData();
		// Runs after initData so vwin already exists and receives the initial size.
		changeLayout(this.getResources().getConfiguration());
		// Play stays disabled until the token reply sends START_VIDEO.
		mCbPlay.setClickable(false);
		checkToken();
	}

	private void initUI() {
		mRlConnectLayout = (RelativeLayout) findViewById(MRes.id("id", "connect_layout"));
		mTvStatus = (TextView) findViewById(MRes.id("id", "tv_status"));
		rlTitleLand = (RelativeLayout) findViewById(MRes.id("id", "rl_title"));
		// Alpha 100 of 255 makes the title and toolbar backgrounds translucent over the video.
		rlTitleLand.getBackground().setAlpha(100);
		llBottomLand = (LinearLayout) findViewById(MRes.id("id", "rl_toolbar"));
		llBottomLand.getBackground().setAlpha(100);
		findViewById(MRes.id("id", "ll_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraCloudActivity.this.finish();
			}
		});
		mCbPlay = (CheckBox) findViewById(MRes.id("id", "cb_play"));
		mCbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (vwin != null) {
					if (isChecked) {
						// The connect overlay is shown only when starting from a stopped state;
						// the window's update listener hides it once the first video size arrives.
						if (!vwin.isPlaying())
							mRlConnectLayout.setVisibility(View.VISIBLE);
						vwin.play();
					} else {
						vwin.stop();
						mRlConnectLayout.setVisibility(View.GONE);
					}
					mCbPlay.setTextColor(isChecked ? 0xFF44B2D5 : 0xFFFFFFFF);
				}
			}
		});
	}

	/**
	 * 读取传入的设备并初始化视频窗口
	 */
	private void initData() {
		// Expects a serializable BaseDevice under "_dev"; the title, the video window and the
		// token check all read from it.
		dev = (BaseDevice) getIntent().getSerializableExtra("_dev");
		((TextView) findViewById(MRes.id("id", "tv_title"))).setText(dev.getFileName());
		initVideoWindow(dev);
	}

	private void initVideoWindow(BaseDevice dev) {
		RelativeLayout layout = (RelativeLayout) findViewById(MRes.id("id", "video_window" + 0));
		vwin = new VideoWindow(mContext, layout);
		vwin.setDevice(dev);
		vwin.setGClound(Config.gCloud);
		vwin.setUpdateStatusListener(new VideoWindow.UpdateStatusListener() {
			@Override
			public void update() {
				CameraCloudActivity.this.mRlConnectLayout.setVisibility(View.GONE);
			}
		});
		vwin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the video slides the title bar up and the toolbar down out of view, or
				// back in, but only in landscape.
				if (h == 2) {
					if (rlTitleLand.getVisibility() == View.VISIBLE) {
						AnimUtil.doTranslate(rlTitleLand, 0.0f, 0.0f, 0.0f, -1.0f);
						rlTitleLand.setVisibility(View.GONE);
						AnimUtil.doTranslate(llBottomLand, 0.0f, 0.0f, 0.0f, 1.0f);
						llBottomLand.setVisibility(View.GONE);
					} else {
						AnimUtil.doTranslate(rlTitleLand, 0.0f, 0.0f, -1.0f, 0.0f);
						rlTitleLand.setVisibility(View.VISIBLE);
						AnimUtil.doTranslate(llBottomLand, 0.0f, 0.0f, 1.0f, 0.0f);
						llBottomLand.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	private void checkToken() {
		String token = dev.getToken();
		// String.format inserts the token as is, so token abc posts {"token":"abc"}.
		String postinfo = String.format("{\"token\":\"%s\"}", token);
		MyHttp myHttp = new MyHttp(this, "/g_token_match.php", postinfo);
		myHttp.setDomain("auth.example");
		myHttp.startPost();
	}

	@Override
	public void onGetHttpResult(String result) {
		// Only the "re" field is read; a null array, an empty array or a null value goes to the
		// last else branch and stops video.
		String[] resolve = MyHttp.parseJSONDecryption(result, new String[] {"re"});
		if (resolve != null && resolve.length >= 1 && resolve[0] != null) {
			if (resolve[0].equals("0")) {// token 不匹配
				mTokenOK = false;
				Toast.makeText(this, "Token is invalid", Toast.LENGTH_SHORT).show();
			} else if (resolve[0].equals("1")) {// token 匹配
				mTokenOK = true;
				mHandler.sendEmptyMessage(START_VIDEO);
			} else if (resolve[0].equals("2")) {// 解析异常
				mTokenOK = false;
				Toast.makeText(this, "Resolve is abnormal", Toast.LENGTH_SHORT).show();
			} else {// 其他返回值
				mTokenOK = false;
				Toast.makeText(this, "Resolve not 0,1,2", Toast.LENGTH_SHORT).show();
			}
			// Every code other than 1 ends here, disabling the play checkbox and stopping any
			// playback.
			if (!mTokenOK) {
				mHandler.sendEmptyMessage(STOP_VIDEO);
			}
		} else {
			Toast.makeText(this, "Get no resolve", Toast.LENGTH_SHORT).show();
			mTokenOK = false;
			mHandler.sendEmptyMessage(STOP_VIDEO);
		}
	}

	/**
	 * Created while the activity is constructed, so messages are handled on that thread's looper
	 * whichever thread posts them.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STOP_VIDEO:
				mCbPlay.setClickable(false);
				if (vwin != null)
					vwin.stop();
				break;
			case START_VIDEO:
				if (mTokenOK) {
					mCbPlay.setClickable(true);
					// Checking the box from unchecked fires its listener, which calls vwin.play().
					mCbPlay.setChecked(true);
				}
				break;
			}
		}
	};

	/**
	 * 开始或停止统计流量
	 * 
	 * @param v
	 * @param isChecked
	 */
	private void doListener(CheckBox v, boolean isChecked) {
		// Tracking is only started or stopped while the window is playing; otherwise the checkbox
		// is unchecked again.
		if (vwin.isPlaying()) {
			if (isChecked) {
				rs = vwin.getDataSource().startTracking();
				System.out.println("startTracking: " + rs);
			} else {
				if (rs > -1) {
					vwin.getDataSource().stopTracking();
				}
			}
		} else {
			v.setChecked(false);
		}
	}

	/**
	 * 根据屏幕方向调整布局
	 */
	private void changeLayout(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			h = 2;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			h = 1;
		}
		if (vwin != null)
			vwin.changeLayout(newConfig);
	}

	@Override
	protected void onDestroy() {
		// vwin is cleared after stopping, so a later STOP_VIDEO message skips it.
		vwin.stop();
		vwin = null;
		super.onDestroy();

	}
}
