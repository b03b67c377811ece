/*
 * Hosts a cloud-video player inside a RelativeLayout supplied by the caller and keeps the picture
 * fitted and centred. The constructor adds a black AView that fills the layout. setDevice and
 * setGClound must be called before play, which builds a renderer, a cloud data source for the
 * device's file and a GlnkPlayer. changeLayout sizes the host layout to the screen width and to a
 * full or half screen height. Both that path and the renderer's size callback recompute the
 * display matrix from the shared rect and the recorded video size. stop releases the player so a
 * later play can build a new one.
 */
package com.sydefen.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sydefen.bean.BaseDevice;

import glnk.cloud.GlnkCloud;
import glnk.media.AView;
import glnk.media.AViewRenderer;
import glnk.media.GlnkDataSource;
import glnk.media.GlnkPlayer;
import glnk.media.QiniuCloudDataSource;
import glnk.media.VideoRenderer;

public class VideoWindow {
	private final String TAG = getClass().getSimpleName();

	private BaseDevice dev;
	private int screenWidth;
	private int screenHeight;
	private boolean isPlaying;
	private Context mContext;

	private GlnkPlayer player = null;
	/**
	 * Current window bounds anchored at the origin; right and bottom serve as width and height and
	 * are read by initMatrix.
	 */
	private Rect rect = new Rect();

	private RelativeLayout videowindow = null;
	private AView mVideoView = null;

	/**
	 * Source video size recorded by winSizeReset; both stay 0 until the renderer first reports a
	 * size.
	 */
	protected int videoWidth = 0;
	protected int videoHeight = 0;
	private GlnkCloud gCloud;
	private UpdateStatusListener mUpdateStatusListener;

	/**
	 * Divisor of the screen height: 1 in landscape gives full height, 2 in portrait gives half
	 * height.
	 */
	private int h = 2;

	public VideoWindow(Context mContext, final RelativeLayout _video_layout) {
		this.videowindow = _video_layout;
		this.mContext = mContext;

		mVideoView = new AView(mContext);
		mVideoView.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams videoview_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		videoview_params.leftMargin = 0;
		videoview_params.topMargin = 0;
		videowindow.addView(mVideoView, videoview_params);
	}

	public void changeLayout(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			h = 1;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			h = 2;
		}
		initVideoWindowLayout();
	}

	private void initVideoWindowLayout() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		rect.left = 0;
		rect.top = 0;
		rect.right = screenWidth;
		// A 1080x1920 portrait screen gives h 2 and a 1080x960 window; a 1920x1080 landscape
		// screen gives a 1920x1080 window.
		rect.bottom = screenHeight / h;
		setVideowindowLayoutParams(rect);
	}
	
	private void setVideowindowLayoutParams(Rect rect) {
		ViewGroup.LayoutParams params = videowindow
				.getLayoutParams();
		// Width and height are taken straight from right and bottom, which works because left and
		// top are always set to 0.
		params.width = rect.right;
		params.height = rect.bottom;
		videowindow.setLayoutParams(params);
		videoviewLocateTo(rect.right, rect.bottom);
	}

	/**
	 * 将视频视图调整为指定宽高，并在播放中重新计算显示矩阵.
	 */
	private void videoviewLocateTo(int width, int height) {

		RelativeLayout.LayoutParams isv_params = (RelativeLayout.LayoutParams) mVideoView
				.getLayoutParams();
		isv_params.leftMargin = 0;
		isv_params.topMargin = 0;
		isv_params.width = width;
		isv_params.height = height;
		mVideoView.setLayoutParams(isv_params);
		// Before play there is no renderer matrix; once a player exists, a resize refits the
		// current picture.
		if (player != null) {
			initMatrix(((AViewRenderer) player.getDisplay()).getMatrix());
		}
	}

	/**
	 * 记录视频源的宽高
	 * */
	public void winSizeReset(int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}

	/**
	 * 初始化矩阵，按比例缩放视频并在窗口内居中.
	 * */
	private void initMatrix(Matrix matrix) {
		// Reset first because postScale and postTranslate compose onto whatever the matrix already
		// holds.
		matrix.reset();
		int winWidth = rect.right;
		int winHeight = rect.bottom;
		
		// Both outer branches fit the whole video inside the window; the products are widened to
		// long so large sizes cannot overflow before the aspect ratios are compared.
		if (videoWidth <= winWidth && videoHeight <= winHeight) {
			// When the video is relatively taller than the window, height is the limiting
			// side. For a 1080x960 window and 640x480 video the ratios are 1.6875 and 2, so width
			// wins: scale 1.6875, 810 px tall, shifted down 75 px.
			if ((long) winHeight * videoWidth < (long) winWidth * videoHeight) {
				float scaleHeight = (float) winHeight
						/ videoHeight;
				matrix.postScale(scaleHeight, scaleHeight);
				float tw = (float) (winWidth - (videoWidth * scaleHeight)) / 2.0f;
				matrix.postTranslate(tw, 0);
			} else {
				float scaleWidth = (float) winWidth
						/ videoWidth;
				matrix.postScale(scaleWidth, scaleWidth);
				float th = (float) (winHeight - (videoHeight * scaleWidth)) / 2.0f;
				matrix.postTranslate(0, th);
			}
		} else {
			// When the video overflows, the relatively wider side sets the scale, so the other
			// axis ends up no larger than the window and is centred.
			if ((long) winHeight * videoWidth > (long) winWidth * videoHeight) {
				// For a 1080x960 window and 1920x1080 video, 1843200 > 1166400, so the scale is
				// 0.5625, the height becomes 607.5 and the shift down is 176.25.
				float scaleWidth = (float) winWidth
						/ videoWidth;
				matrix.postScale(scaleWidth, scaleWidth);
				float th = (float) (winHeight - (videoHeight * scaleWidth)) / 2.0f;
				matrix.postTranslate(0, th);
			} else {
				float scaleHeight = (float) winHeight
						/ videoHeight;
				matrix.postScale(scaleHeight, scaleHeight);
				float tw = (float) (winWidth - (videoWidth * scaleHeight)) / 2.0f;
				matrix.postTranslate(tw, 0);
			}
		}
	}

	/**
	 * 开始播放云端视频.
	 */
	public boolean play() {
		boolean b = false;
		// Returns false and does nothing while a player exists or no device is set; it returns
		// true even without a cloud handle, though then nothing starts and isPlaying stays false.
		if (dev != null && player == null) {
			VideoRenderer renderer = new AViewRenderer(mContext, mVideoView);
			renderer.setOnVideoSizeChangedListener(new VideoRenderer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(VideoRenderer renderer,
						int width, int height) {
					winSizeReset(width, height);
					// Records the new source size and refits before notifying the listener, which
					// the activity uses to hide its connect overlay.
					initMatrix(((AViewRenderer) renderer).getMatrix());

					if (mUpdateStatusListener != null) {
						mUpdateStatusListener.update();
					}
				}
			});

			if (gCloud != null) {
				QiniuCloudDataSource dataSource = new QiniuCloudDataSource(
						gCloud);

				// The data source is keyed by the device's gid, file name and file hash; the last
				// argument is passed as 0.
				dataSource.setMetaData(dev.getGid(), dev.getFileName(),
						dev.getFileHash(), 0);

				dataSource.setQiniuCloudDataSourceListener(new QiniuCloudDataSource.QiniuCloudDataSourceListener() {
					@Override
					public void onEnds(QiniuCloudDataSource dataSource,
							int type) {
					}
				});

				player = new GlnkPlayer();
				player.prepare();
				player.setDataSource(dataSource);
				player.setDisplay(renderer);
				player.start();

				// Set only here or through setIsPlaying, so it reports that a player was started,
				// not that frames have arrived.
				isPlaying = true;
			}
			b = true;
		}
		return b;
	}

	/**
	 * 停止预览.
	 */
	public void stop() {
		if (player != null) {
			// Clearing player lets the next play build a fresh renderer and player; a second stop
			// does nothing.
			isPlaying = false;
			player.stop();
			player.release();
			player = null;
		}
	}

	public GlnkDataSource getDataSource() {
		// Needs a current player, because it reads that player's data source.
		return (GlnkDataSource) player.getDataSource();
	}

	public Bitmap getFrame() {
		// Returns null when no player exists.
		return player != null ? player.getDisplay().getFrame() : null;
	}

	public void setOnClickListener(View.OnClickListener _listener) {
		if (_listener != null)
			mVideoView.setOnClickListener(_listener);
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public void setDevice(BaseDevice dev) {
		this.dev = dev;
	}
	
	public void setGClound(GlnkCloud gCloud) {
		this.gCloud = gCloud;
	}
	
	public void setUpdateStatusListener(
			UpdateStatusListener listener) {
		mUpdateStatusListener = listener;
	}
	
	public interface UpdateStatusListener {
        void update();
    }
}
