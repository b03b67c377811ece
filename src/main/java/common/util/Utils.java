/*
 * Static helpers that share state saved in fields: init keeps the application context that
 * getCurrentNetType hands to UpdataStatus (null before init), and the double-click check remembers
 * the last view and time across calls.
 */
package common.util;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.sydefen.comm.UpdataStatus;

import java.util.Locale;

public class Utils {
	private static Context sContext;
	private static View lastView;
	private static long lastClick;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	/** 1 Wi-Fi, 2 mobile, -1 none. */
	public static int getCurrentNetType() {
		return UpdataStatus.getCurrentNetType(sContext);
	}

	/** True when the same view was clicked again within ms. */
	public static boolean isFastDoubleClick(View v, long ms) {
		long now = SystemClock.uptimeMillis();
		// Every call records its view and time, so three quick clicks on one view give false,
		// true, true.
		boolean fast = v == lastView && now - lastClick < ms;
		lastView = v;
		lastClick = now;
		return fast;
	}

	public static String getLanguageType() {
		return Locale.getDefault().getLanguage();
	}
}
