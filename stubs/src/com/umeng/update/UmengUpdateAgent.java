// Stand-in for the Umeng update SDK (update service; not available from Maven Central).
// The newest published versionName is the system property umeng.update.version (none = no update);
// like the real agent it checks only on Wi-Fi.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		String latest = System.getProperty("umeng.update.version");
		// Status 3 (time out) is never set here, as no server is asked, while the Umeng agent can
		// report it when its request times out.
		final int status;
		UpdateResponse response = null;
		if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
			status = 2;
		} else if (latest != null && compare(latest, String.valueOf(versionName(context))) > 0) {
			status = 0;
			response = new UpdateResponse(latest);
		} else {
			status = 1;
		}
		final UmengUpdateListener l = listener;
		final UpdateResponse r = response;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					l.onUpdateReturned(status, r);
				}
			});
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		// The only button here just closes the dialog, while Umeng's own dialog offers to download
		// the new version.
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本：" + response.version)
				.setPositiveButton("确定", null).show();
	}

	private static String versionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] v, int i) {
		try {
			return i < v.length ? Integer.parseInt(v[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
