package glnk.rt;

import android.content.Context;

/**
 * Loads the glnk native library and gives its audio/video layer the application context.
 */
public final class MyRuntime {
	private static boolean loaded;

	static {
		try {
			System.loadLibrary("glnk");
			loaded = true;
		} catch (Throwable e) {
			loaded = false;
		}
	}

	/** False when the phone cannot load the native library (e.g. an unsupported CPU). */
	public static boolean supported() {
		return loaded;
	}

	public static void setAVContext(Context context) {
		// Needs the library loaded, so check supported() first.
		native_setAVContext(context);
	}

	private static native void native_setAVContext(Context context);
}
