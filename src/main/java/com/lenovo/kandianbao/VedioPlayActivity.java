/*
 * Plays one local video file, whose path comes in the launching Intent, on a SurfaceView, with
 * pause, share, delete and a sliding title bar. loadData reads the path, sizes the surface from
 * the screen metrics and, 500 ms later, starts playback through play_vd. play_vd owns the single
 * MediaPlayer field: each call releases the old instance and builds a new one, and completion or
 * onDestroy releases it and sets it to null. Every handler that touches the player first checks it
 * for null, because it is null before the first play and after each completion.
 */
package com.lenovo.kandianbao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class VedioPlayActivity extends BaseActivity implements SurfaceHolder.Callback,View.OnClickListener{

	private SurfaceView mSurface = null;
	private SurfaceHolder mSurfaceHolder = null;
	private ImageView image_play;
	private MediaPlayer player;
	private TextView tv_back;
	private String path;
	private TextView tv_share;
	private TextView tv_delete;
	private FrameLayout framelayout;
	private RelativeLayout rl_title;
	private Animation anim_show;
	private Animation anim_hide;
	@Override
	protected int loadLayout() {
		return R.layout.vedioplayactivity;
	}

	@Override
	protected void findView() {
		mSurface = (SurfaceView) findViewById(R.id.surface_localvedio);
		image_play = (ImageView) findViewById(R.id.image_play_pause);
		tv_back = (TextView) findViewById(R.id.video_back_localfile);
		tv_share = (TextView) findViewById(R.id.video_share);
		tv_delete = (TextView) findViewById(R.id.video_delete);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		rl_title = (RelativeLayout) findViewById(R.id.video_title);
		anim_show = AnimationUtils.loadAnimation(mContext,R.anim.anim_localfiletitle_show);
		anim_hide = AnimationUtils.loadAnimation(mContext,R.anim.anim_localfiletitle_hide);
	}

	@Override
	protected void regListener() {
		image_play.setOnClickListener(this);
		mSurface.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		framelayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// The path is stored under key "path" inside a Bundle, which is itself stored under the
		// Intent extra "bundle".
		path = bundle.getString("path");
		Log.d("kdb", String.valueOf(path));
		// A null path only disables the controls and shows a toast. Setup and the delayed play
		// still run, and the path is already logged above.
		if(path == null){
			image_play.setEnabled(false);
			mSurface.setEnabled(false);
			showToast("路径错误");
		}
		
		mSurfaceHolder = mSurface.getHolder();
		mSurfaceHolder.addCallback(this);
		getScreenSize();
		//自己定义视频的宽高  根据横竖屏的不同显示不同大小的视频
		height = (int)(screenwidth*(screenwidth/screenHeight));
		mSurfaceHolder.setFixedSize((int)screenwidth, (int)height);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		//延时播放
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Here player is normally still null, which gives a fresh start. It is non-null
				// only if the play button was pressed during the delay.
				if (player == null||player.isPlaying()) {
					play_vd();
				} else {
					player.start();
					image_play.setVisibility(View.GONE);
				}
			}
		}, 500);	
	}

	@Override
	protected void reqServer() {

	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_play_pause:
			// A null player (never started, or released on completion) or a playing one gets a new
			// player that starts at the beginning of the file. Only a paused player resumes where
			// it stopped.
			if (player == null||player.isPlaying()) {
				play_vd();
			} else {
				player.start();
				image_play.setVisibility(View.GONE);
			}
			break;
		case R.id.surface_localvedio:
			//点击视频真正的区域  显示暂停按钮  点击暂停播放
			if(player!=null&&player.isPlaying()){
				player.pause();
				image_play.setVisibility(View.VISIBLE);
			}else if(player!=null){
				player.start();
				image_play.setVisibility(View.GONE);
			}
			break;
		case R.id.video_back_localfile:
			finish();
			break;
		case R.id.video_share:
			// Paused, so the play button resumes it with start().
			if(player!=null){
				player.pause();
			}
			image_play.setVisibility(View.VISIBLE);
			Intent in = new Intent(mContext,ShareInfoActivity.class);
			in.putExtra("path", path);
			in.putExtra("flag", 1);
			startActivity(in);
			break;
		case R.id.video_delete:
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("您确定删除该文件吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The file is removed only after the user confirms. The result of delete is
					// ignored, and the activity finishes either way.
					File file = new File(path);
					if(file.exists()){
						file.delete();
					}
					finish();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			break;
		case R.id.framelayout:
			if(rl_title.getVisibility() == View.GONE){
				rl_title.setVisibility(View.VISIBLE);
				rl_title.startAnimation(anim_show);
			}else{
				rl_title.setVisibility(View.GONE);
				rl_title.startAnimation(anim_hide);
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a new MediaPlayer each time, releasing the previous one first. On any exception it
	 * only logs, so the play button stays as it was.
	 */
	public void play_vd(){
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		//播放完后 状态恢复
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Releasing the player and setting it to null here sends the next play request
				// through play_vd instead of calling start on a released instance.
				player.release();
				player = null;
				image_play.setVisibility(View.VISIBLE);
			}
		});
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setDisplay(mSurfaceHolder);
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
			image_play.setVisibility(View.GONE);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * These are float so that screenwidth / screenHeight in loadData is a fractional ratio; with
	 * ints it would be 0 on a portrait screen. They are read once, in loadData.
	 */
	private float screenwidth;
	private float screenHeight;
	private float height;
	public void getScreenSize(){
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		screenwidth =dm.widthPixels;
		screenHeight =dm.heightPixels;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {  
	        	showToast("当前横屏观看");
	        	// Landscape swaps the metrics captured in loadData, so 1080 x 1920 gives a 1920 x
	        	// 1080 surface. Portrait restores the width and derived height.
	        	mSurfaceHolder.setFixedSize((int)screenHeight, (int)screenwidth);
	    } else{  
	    	  showToast("当前竖屏观看");
	    	  mSurfaceHolder.setFixedSize((int)screenwidth, (int)height);
	      } 
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

}
