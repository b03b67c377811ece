// Stand-in for the native side of glnk.media.AViewRenderer: keeps the frame size, guards the
// frame bitmap with the render lock and calls the renderer's prepareBitmap/postRender callbacks.
package shadow.glnk;

import android.graphics.Bitmap;

import glnk.media.AViewRenderer;

import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Linked to a ShadowGlnkPlayer, it gets frames in draw on the player thread: a size change fetches
 * a bitmap from prepareBitmap and posts event 5, then pixels are copied under the lock.
 * nativeLockRender keeps the lock only when it returns 0.
 */
@Implements(AViewRenderer.class)
public class ShadowAViewRenderer {
	@RealObject
	private AViewRenderer real;
	private Object ref;
	private long ctx;
	private int width, height;
	private Bitmap bitmap;
	private final ReentrantLock lock = new ReentrantLock();

	@Implementation
	protected void native_setup(Object renderRef) {
		ref = renderRef;
		ctx = Cloud.add(this);
		ReflectionHelpers.setField(real, "mNativeContext", ctx);
	}

	@Implementation
	protected int native_setPlayerRenderer(long playerContext) {
		Object p = Cloud.CTX.get(playerContext);
		if (!(p instanceof ShadowGlnkPlayer))
			return -1;
		((ShadowGlnkPlayer) p).renderer = this;
		return 0;
	}

	@Implementation
	protected int getVideoWidth() {
		return width;
	}

	@Implementation
	protected int getVideoHeight() {
		return height;
	}

	@Implementation
	protected int nativeLockRender() {
		lock.lock();
		if (bitmap != null)
			return 0;
		lock.unlock();
		return -1;
	}

	@Implementation
	protected void nativeUnlockRender() {
		lock.unlock();
	}

	@Implementation
	protected void native_release() {
		lock.lock();
		bitmap = null;
		lock.unlock();
		Cloud.CTX.remove(ctx);
		ReflectionHelpers.setField(real, "mNativeContext", 0L);
	}

	void draw(int w, int h, int[] px) {
		if (w != width || h != height) {
			Bitmap b = ReflectionHelpers.callStaticMethod(AViewRenderer.class, "prepareBitmap",
					ClassParameter.from(Object.class, ref), ClassParameter.from(int.class, w),
					ClassParameter.from(int.class, h));
			lock.lock();
			bitmap = b;
			width = w;
			height = h;
			lock.unlock();
			// SURFACE_SET_VIDEO_SIZE
			ReflectionHelpers.callStaticMethod(AViewRenderer.class, "postEventFromNative",
					ClassParameter.from(Object.class, ref), ClassParameter.from(int.class, 5),
					ClassParameter.from(int.class, w), ClassParameter.from(int.class, h),
					ClassParameter.from(Object.class, null));
		}
		lock.lock();
		try {
			if (bitmap == null)
				return;
			bitmap.setPixels(px, 0, w, 0, 0, w, h);
		} finally {
			lock.unlock();
		}
		ReflectionHelpers.callStaticMethod(AViewRenderer.class, "postRender",
				ClassParameter.from(Object.class, ref), ClassParameter.from(Bitmap.class, bitmap));
	}
}
