// Stand-in for the JPush Android client (push service; not available from Maven Central).
// No push server here: init/onResume/onPause do nothing, alias and tags are accepted at once.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Reports success (code 0) to the callback on the main thread. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
