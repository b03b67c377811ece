package common.util;

/** android.util.Log under the SDK's own name; LineNum gives the caller's source line. */
public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}

	public static int LineNum() {
		// Index 0 is LineNum itself and index 1 is its caller.
		return new Throwable().getStackTrace()[1].getLineNumber();
	}
}
