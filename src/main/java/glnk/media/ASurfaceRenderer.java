/*
 * Draws video frames decoded by native code onto an Android SurfaceView. Native code calls the
 * static prepareBitmap to get an RGB_565 frame bitmap and fills it, then calls postRender, which
 * locks the surface canvas, clears it and draws the bitmap through the current matrix. The static
 * callbacks receive the weak reference given to native_setup, and releaseBitmap, postRender and
 * postEventFromNative return early once it has been cleared. The lock monitor serialises bitmap
 * swaps, drawing and the pause flag. Native events are queued on an EventHandler bound to the
 * creating thread's looper, or else the main looper.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

public final class ASurfaceRenderer extends VideoRenderer implements SurfaceHolder.Callback {
	/**
	 * Native event codes; EventHandler acts only on SURFACE_SET_VIDEO_SIZE, and it accepts
	 * SURFACE_RENDER but does nothing with it.
	 */
	private static final int SURFACE_SET_VIDEO_SIZE = 5;
	private static final int SURFACE_RENDER = 1;

	private static String TAG_LOG = "ASurfaceRender-Java";

	/** accessed by native methods */
	@SuppressWarnings("unused")
	private long mNativeContext;

	private Surface mSurface;
	private SurfaceView surfaceView;
	private Bitmap mCanvasBitmap = null;
	private Context mContext = null;

	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private EventHandler mEventHandler = null;
	private Matrix matrix = new Matrix();
	private Paint mPaint = new Paint();
	private PorterDuffXfermode clearMode = new PorterDuffXfermode(
			PorterDuff.Mode.CLEAR);
	private PorterDuffXfermode dstoverMode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_OVER);
	private PaintFlagsDrawFilter paintFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Zero-length array used only as a monitor for mCanvasBitmap swaps, mFlags and drawing to
	 * mSurface.
	 */
	private byte[] lock = new byte[0];
	/**
	 * 0 lets frames be drawn; pause sets it to 1, so onRender skips frames until resume sets it
	 * back to 0.
	 */
	private int mFlags = 0;

	public ASurfaceRenderer(Context context, SurfaceView sv) {
		super();
		mContext = context;
		surfaceView = sv;
		
		// Only a non-null view supplies a surface and registers this object for surface lifecycle
		// callbacks.
		if(sv != null){
			mSurface = sv.getHolder().getSurface();
			surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceView.getHolder().addCallback(this);
		}else{
			mSurface = null;
		}

		// Events go to the calling thread's looper when it has one, otherwise to the main looper;
		// with neither, postEventFromNative drops them.
		Looper looper = Looper.myLooper();
		if (looper != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				mEventHandler = new EventHandler(this, looper);
			} else {
				mEventHandler = null;
			}
		}

		mPaint.setAntiAlias(true);
		matrix.reset();

		native_setup(new WeakReference<ASurfaceRenderer>(this));
	}

	/**
	 * Clears the whole canvas with CLEAR, switches the paint to DST_OVER and draws the bitmap with
	 * filtering through the current matrix. The frame is skipped while paused or when the surface
	 * is not valid, and exceptions are printed rather than thrown back to the native caller.
	 */
	private void onRender(Bitmap bitmap) {
		try {
			synchronized (lock) {
				if (mFlags == 0 && mSurface.isValid()) {
					Canvas c = mSurface.lockCanvas(null);
					if (c != null) {
						mPaint.setXfermode(clearMode);
						c.drawPaint(mPaint);
						mPaint.setXfermode(dstoverMode);
						c.setDrawFilter(paintFilter);
						c.drawBitmap(bitmap, getMatrix(), null);
						mSurface.unlockCanvasAndPost(c);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearScreen() {
	}

	/**
	 * Installs a new transform for later frames and returns the previous one, so the caller can
	 * restore it.
	 */
	public Matrix matrixChangeTo(Matrix to) {
		Matrix m = getMatrix();
		setMatrix(to);
		return m;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	/**
	 * The new bitmap is allocated outside the lock; recycling the old one and installing the new
	 * one happen under the lock, so a swap cannot interleave with a draw that holds it. For
	 * example, w=640 and h=480 give a 640x480 RGB_565 bitmap that becomes mCanvasBitmap.
	 */
	private Bitmap onPrepareBitmap(int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		try {
			synchronized (lock) {
				onReleaseBitmap(mCanvasBitmap);
				mCanvasBitmap = bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCanvasBitmap;
	}

	private void onReleaseBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	public Bitmap getFrame() {
		Bitmap bitmap = null;
		// A negative native lock result yields null. Otherwise a copy of mCanvasBitmap is taken
		// while rendering is locked, and the lock is released even when the copy fails, in which
		// case null is returned.
		if (nativeLockRender() < 0) {
			bitmap = null;
		} else {
			try {
				bitmap = Bitmap.createBitmap(mCanvasBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			nativeUnlockRender();
		}
		return bitmap;
	}

	@Override
	int setPlayerRenderer(long playerContext) {
		return native_setPlayerRenderer(playerContext);
	}

	@Override
	public int start() {
		return -1;
	}

	@Override
	public void stop() {

	}

	/**
	 * Takes effect at the next frame, because onRender reads mFlags under the same lock.
	 */
	public boolean pause() {
		synchronized (lock) {
			mFlags = 1;
		}
		return true;
	}

	/**
	 * When moved is true, the surface is repainted once with a copy of the latest frame, or only
	 * cleared if no copy is available. This happens before mFlags is reset to 0, so drawing
	 * resumes only after that repaint.
	 */
	public boolean resume(boolean moved) {
		if (moved) {
			Bitmap bitmap = getFrame();
			try {
				synchronized (lock) {
					if (mSurface.isValid()) {
						Canvas c = mSurface.lockCanvas(null);
						if (c != null) {
							mPaint.setXfermode(clearMode);
							c.drawPaint(mPaint);
							mPaint.setXfermode(dstoverMode);
							if (bitmap != null) {
								c.drawBitmap(bitmap, getMatrix(), null);
							}
							mSurface.unlockCanvasAndPost(c);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		synchronized (lock) {
			mFlags = 0;
		}
		return true;
	}

	@Override
	public void release() {
		// Recycles the frame bitmap first and then frees the native side; the null assignment
		// keeps a second call from recycling it again.
		if (mCanvasBitmap != null) {
			mCanvasBitmap.recycle();
			mCanvasBitmap = null;
		}
		native_release();
	}

	@Override
	public SurfaceView getView() {
		return surfaceView;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		release();
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	/*
	 * Called from native code to allocate the frame bitmap
	 */
	private static Bitmap prepareBitmap(Object render_ref, int w, int h) {
		// Unwraps the weak reference handed to native_setup and delegates to onPrepareBitmap, so
		// the returned bitmap is the new mCanvasBitmap.
		@SuppressWarnings("unchecked")
		ASurfaceRenderer render = (ASurfaceRenderer) ((WeakReference<ASurfaceRenderer>) render_ref)
				.get();
		return render.onPrepareBitmap(w, h);
	}

	private static void releaseBitmap(Object render_ref, Bitmap bitmap) {
		@SuppressWarnings("unchecked")
		ASurfaceRenderer render = ((WeakReference<ASurfaceRenderer>) render_ref)
				.get();
		if (render != null)
			render.onReleaseBitmap(bitmap);
	}

	private static void postRender(Object render_ref, Bitmap bitmap) {
		@SuppressWarnings("unchecked")
		ASurfaceRenderer render = (ASurfaceRenderer) ((WeakReference<ASurfaceRenderer>) render_ref)
				.get();
		// Drawing runs synchronously on the thread that calls postRender, not through the handler.
		if (render != null)
			render.onRender(bitmap);
	}
	/*
	 * Called from native code when an interesting event happens
	 */
	private static void postEventFromNative(Object render_ref, int what,
			int arg1, int arg2, Object obj) {
		@SuppressWarnings("unchecked")
		ASurfaceRenderer render = (ASurfaceRenderer) ((WeakReference<ASurfaceRenderer>) render_ref)
				.get();
		if (render == null || render.mEventHandler == null) {
			return;
		}

		// Repackages the native event as a Message and queues it, so listeners run on the
		// handler's looper thread.
		Message m = render.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		render.mEventHandler.sendMessage(m);
	}

	private static class EventHandler extends Handler {
		private ASurfaceRenderer mRender;

		public EventHandler(ASurfaceRenderer render, Looper looper) {
			super(looper);
			mRender = render;
		}

		@Override
		public void handleMessage(Message msg) {
			// A zero native context is taken to mean the renderer is gone, so queued events are
			// logged and dropped.
			if (mRender.mNativeContext == 0) {
				Log.w(TAG_LOG,"ASurfaceRender went away with unhandled events");
				return;
			}
			switch (msg.what) {
			case SURFACE_SET_VIDEO_SIZE:
				if (mRender.mOnVideoSizeChangedListener != null) {
					// arg1 and arg2 are forwarded to the listener unchanged.
					mRender.mOnVideoSizeChangedListener.onVideoSizeChanged(mRender,
							msg.arg1, msg.arg2);
				}
				break;
			case SURFACE_RENDER:
				break;
			default:
				Log.e(TAG_LOG,"Unknown message type " + msg.what);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// mSurface was captured in the constructor; drawing checks isValid instead of relying on
		// these callbacks.
		System.out.println("surfaceCreated");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public native int getVideoWidth();

	public native int getVideoHeight();

	private native int nativeLockRender();

	private native void nativeUnlockRender();

	private final native void native_setup(Object renderRef);

	private final native void native_release();

	private final native int native_setPlayerRenderer(long playerContext);
}
