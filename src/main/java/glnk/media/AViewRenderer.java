/*
 * Renders native-decoded video through an AView instead of a surface. Native code fills a bitmap
 * obtained through prepareBitmap and then calls postRender, which only invalidates the view. The
 * drawing itself happens in onRender, which, given a canvas, locks native rendering, draws
 * mCanvasBitmap through the current matrix and unlocks. clearScreen and stop set a flag so the
 * next draw paints black once instead of a frame, and native events reach listeners through an
 * EventHandler on the creating thread's looper or the main looper.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class AViewRenderer extends VideoRenderer {
	private static final int SURFACE_SET_VIDEO_SIZE = 5;
	private static final int SURFACE_RENDER = 1;

	private static String TAG_LOG = "AViewRenderer-Java";

	/** accessed by native methods */
	@SuppressWarnings("unused")
	private long mNativeContext;
	
	private AView mView = null;
	private Bitmap mCanvasBitmap = null;
	private Context mContext = null;

	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private EventHandler mEventHandler = null;
	/**
	 * One-shot flag set by clearScreen and stop; start clears it, and so does the next onRender
	 * after painting black.
	 */
	private boolean isClearScreen = false;
	private Matrix matrix = new Matrix();
	private Paint mPaint = new Paint();
	private PorterDuffXfermode clearMode = new PorterDuffXfermode(
			PorterDuff.Mode.CLEAR);
	private PorterDuffXfermode dstoverMode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_OVER);
	private PaintFlagsDrawFilter paintFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Monitor for bitmap swaps and for the recycle in release; onRender relies on nativeLockRender
	 * instead.
	 */
	private byte[] lock = new byte[0];

	public AViewRenderer(Context context, AView view) {
		super();

		mContext = context;
		mView = view;
		// view must be non-null, because it is dereferenced here and by clearScreen and
		// postRender.
		view.setAViewRender(this);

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

		native_setup(new WeakReference<AViewRenderer>(this));
	}

	/**
	 * Clears the canvas, then either paints black once when a clear is pending, or, if the native
	 * lock returns a non-negative value, draws the current bitmap through the matrix and unlocks.
	 * A negative lock result leaves the canvas cleared.
	 */
	protected void onRender(Canvas canvas) {
		try {
			mPaint.setXfermode(clearMode);
			canvas.drawPaint(mPaint);
			mPaint.setXfermode(dstoverMode);
			canvas.setDrawFilter(paintFilter);
			if (isClearScreen) {
				canvas.drawColor(Color.BLACK);
				isClearScreen = false;
			} else if (nativeLockRender() >= 0) {
				if (mCanvasBitmap != null) {
					canvas.drawBitmap(mCanvasBitmap, getMatrix(), null);
				}
				nativeUnlockRender();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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
	 * Allocates outside the lock, then recycles the old bitmap and installs the new one under the
	 * lock; for example, w=320 and h=240 produce a 320x240 RGB_565 frame.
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
	public void clearScreen() {
		// The flag is set before postInvalidate schedules the redraw, so that redraw paints black.
		isClearScreen = true;
		mView.postInvalidate();
	}

	@Override
	public Bitmap getFrame() {
		Bitmap bitmap = null;
		// Returns null when the native lock fails or the copy throws; the lock is released in both
		// non-negative cases.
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
		// Cancels any pending clear so frames show again; always returns 0.
		isClearScreen = false;
		return 0;
	}

	@Override
	public void stop() {
		isClearScreen = true;
	}

	@Override
	public void release() {
		// The native side is freed before the bitmap is recycled under the lock, so the recycle
		// cannot interleave with a swap in onPrepareBitmap.
		native_release();
		synchronized (lock) {
			if (mCanvasBitmap != null) {
				mCanvasBitmap.recycle();
				mCanvasBitmap = null;
			}
		}
	}

	@Override
	public AView getView() {
		return mView;
	}

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	@Override
	public void setOnVideoSizeChangedListener(
			OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	/*
	 * Called from native code to allocate the frame bitmap
	 */
	private static Bitmap prepareBitmap(Object render_ref, int w, int h) {
		@SuppressWarnings("unchecked")
		AViewRenderer render = (AViewRenderer) ((WeakReference<AViewRenderer>) render_ref)
				.get();
		// The returned bitmap is the one native code fills and onRender later draws.
		return render.onPrepareBitmap(w, h);
	}

	private static void releaseBitmap(Object render_ref, Bitmap bitmap) {
		@SuppressWarnings("unchecked")
		AViewRenderer render = ((WeakReference<AViewRenderer>) render_ref).get();
		if (render != null)
			render.onReleaseBitmap(bitmap);
	}

	private static void postRender(Object render_ref, Bitmap bitmap) {
		@SuppressWarnings("unchecked")
		AViewRenderer render = (AViewRenderer) ((WeakReference<AViewRenderer>) render_ref)
				.get();
		// The bitmap argument is not used: the redraw draws mCanvasBitmap.
		if (render != null)
			render.mView.postInvalidate();
	}

	/*
	 * Called from native code when an interesting event happens
	 */
	private static void postEventFromNative(Object render_ref, int what,
			int arg1, int arg2, Object obj) {
		@SuppressWarnings("unchecked")
		AViewRenderer render = (AViewRenderer) ((WeakReference<AViewRenderer>) render_ref)
				.get();
		if (render == null || render.mEventHandler == null) {
			return;
		}

		// Queued rather than handled inline, so the listener runs on the handler's looper thread.
		Message m = render.mEventHandler.obtainMessage(what, arg1, arg2, obj);
		render.mEventHandler.sendMessage(m);
	}

	public final native int getVideoWidth();

	public final native int getVideoHeight();

	private final native int nativeLockRender();

	private final native void nativeUnlockRender();

	private final native void native_setup(Object renderRef);

	private final native void native_release();

	private final native int native_setPlayerRenderer(long playerContext);

	/**
	 * Inner class, so it reads mOnVideoSizeChangedListener from the enclosing instance, which is
	 * the same object as mRender because the constructor passes this.
	 */
	private class EventHandler extends Handler {
		private AViewRenderer mRender;

		public EventHandler(AViewRenderer render, Looper looper) {
			super(looper);
			mRender = render;
		}

		@Override
		public void handleMessage(Message msg) {
			// A zero native context means the renderer has been torn down, so the event is logged
			// and dropped.
			if (mRender.mNativeContext == 0) {
				Log.w(TAG_LOG,
						"AViewRenderer went away with unhandled events");
				return;
			}
			switch (msg.what) {
			case SURFACE_SET_VIDEO_SIZE:
				if (mOnVideoSizeChangedListener != null) {
					mOnVideoSizeChangedListener.onVideoSizeChanged(mRender,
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
}
