// Stand-in for the native side of glnk.cloud.GlnkCloud: lists a day folder of Cloud and answers each
// request on the creating thread's looper with _onResponse_ (listSize = the files of that day) and one
// _onListItem_ per file.
package shadow.glnk;

import android.os.Handler;
import android.os.Looper;

import glnk.cloud.GlnkCloud;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * setup binds a Handler to the calling thread's looper, or to the main looper if that thread has
 * none; stopRequestList and release drop every reply still queued on it.
 */
@Implements(GlnkCloud.class)
public class ShadowGlnkCloud {
	@RealObject
	private GlnkCloud real;
	private Handler handler;
	private long ctx;

	@Implementation
	protected void native_setup(Object weakThiz) {
		Looper l = Looper.myLooper();
		handler = new Handler(l != null ? l : Looper.getMainLooper());
		ctx = Cloud.add(this);
	}

	@Implementation
	protected long native_getCloudHandler() {
		return ctx;
	}

	@Implementation
	protected int native_requestList(String gid, int channelNO, int ftype, int year, int month, int day,
			int hour, int minute, int second) {
		File[] files = Cloud.day(gid, year, month, day);
		handler.post(() -> {
			ReflectionHelpers.callInstanceMethod(real, "_onResponse_", ClassParameter.from(String.class, gid),
					ClassParameter.from(int.class, 0), ClassParameter.from(int.class, files.length));
			for (File f : files)
				ReflectionHelpers.callInstanceMethod(real, "_onListItem_",
						ClassParameter.from(String.class, f.getName()),
						ClassParameter.from(String.class, Cloud.hash(f)),
						ClassParameter.from(int.class, (int) f.length()),
						ClassParameter.from(String.class, f.getName().endsWith(".mp4") ? "video/mp4" : "video/h264"),
						ClassParameter.from(int.class, (int) (f.lastModified() / 1000)));
		});
		return 0;
	}

	@Implementation
	protected void native_stopRequestList() {
		handler.removeCallbacksAndMessages(null);
	}

	@Implementation
	protected void native_release() {
		native_stopRequestList();
		Cloud.CTX.remove(ctx);
	}
}
