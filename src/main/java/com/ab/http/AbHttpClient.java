/*
 * Sends GET and POST calls with HttpURLConnection on a new thread per call and reports to an
 * AbHttpResponseListener on the main looper. Every public overload reaches request, which merges
 * params with identity fields, posts onStart and starts the worker. The worker's execute sends the
 * url-encoded form and reads the whole body into memory. It then converts the body to a String,
 * byte array or cache file according to the listener's subclass, and posts the outcome with
 * onFinish through the same Handler.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：http请求客户端；请求在工作线程执行，回调在主线程.
 */
public class AbHttpClient {

	private static final String TAG = "AbHttpClient";

	/**
	 * Fallback Context whose cache directory receives file downloads when a call passes a null
	 * context.
	 */
	private final Context mContext;
	/**
	 * Milliseconds, applied separately to connecting and to reading; the worker reads it when it
	 * runs, so a change affects requests whose worker has not yet started.
	 */
	private int mTimeout = 10000;
	private boolean mDebug;

	public AbHttpClient(Context context) {
		mContext = context;
	}

	public void get(String url, AbHttpResponseListener responseListener, Context context, String realmAddr, String userid, String index) {
		get(url, null, responseListener, context, realmAddr, userid, index);
	}

	/**
	 * GET overloads pass login=true, so the identity fields are also added to the query string.
	 */
	public void get(String url, AbRequestParams params, AbHttpResponseListener responseListener, Context context, String realmAddr, String userid, String index) {
		request(false, url, params, responseListener, context, true, realmAddr, userid, index);
	}

	/**
	 * No params here; the body reaches onSuccess as an unchanged byte array.
	 */
	public void get(String url, AbBinaryHttpResponseListener responseListener, Context context, String realmAddr, String userid, String index) {
		request(false, url, null, responseListener, context, true, realmAddr, userid, index);
	}

	public void get(String url, AbRequestParams params, AbFileHttpResponseListener responseListener, Context context, String realmAddr, String userid, String index) {
		request(false, url, params, responseListener, context, true, realmAddr, userid, index);
	}

	public void post(String url, AbHttpResponseListener responseListener, Context context, boolean login, String realmAddr, String userid, String index) {
		post(url, null, responseListener, context, login, realmAddr, userid, index);
	}

	/**
	 * login decides whether the identity fields join the POST form.
	 */
	public void post(String url, AbRequestParams params, AbHttpResponseListener responseListener, Context context, boolean login, String realmAddr, String userid, String index) {
		request(true, url, params, responseListener, context, login, realmAddr, userid, index);
	}

	public void post(String url, AbRequestParams params, AbFileHttpResponseListener responseListener, Context context, boolean login, String realmAddr, String userid, String index) {
		request(true, url, params, responseListener, context, login, realmAddr, userid, index);
	}

	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}

	public void setDebug(boolean isDebug) {
		mDebug = isDebug;
	}

	/**
	 * The user's identity (realmAddr = user name, userid, index = company id) travels as the form
	 * fields username, userid and companyid on login requests, unless params already hold them.
	 */
	private void request(final boolean post, final String url, AbRequestParams params,
			final AbHttpResponseListener l, Context context, boolean login,
			String realmAddr, String userid, String index) {
		// LinkedHashMap keeps the caller's parameter order, with identity fields appended after
		// them.
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		if (params != null) {
			fields.putAll(params.urlParams);
		}
		if (login) {
			putIdentity(fields, "username", realmAddr);
			putIdentity(fields, "userid", userid);
			putIdentity(fields, "companyid", index);
		}
		// An explicit context wins; mContext is used only when it is null.
		final Context ctx = context != null ? context : mContext;
		// onStart is posted on this Handler before the worker starts, so it is queued ahead of
		// anything the worker posts later.
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				l.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				execute(post, url, AbRequestParams.encode(fields), l, ctx, main);
			}
		}).start();
	}

	/**
	 * Skips null values and never overwrites a key the caller already set, e.g. params holding
	 * userid=7 keep 7.
	 */
	private static void putIdentity(Map<String, String> fields, String key, String value) {
		if (value != null && !fields.containsKey(key)) {
			fields.put(key, value);
		}
	}

	private void execute(boolean post, String url, String form, final AbHttpResponseListener l, Context ctx, Handler main) {
		int code = 0;
		try {
			// Example: url "h/p?a=1" with form "b=2" becomes "h/p?a=1&b=2", and without a '?' it
			// becomes "h/p?b=2"; POST keeps the form for the body instead.
			if (!post && form.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + form;
			}
			if (mDebug) {
				Log.d(TAG, (post ? "POST " : "GET ") + url + (post ? " " + form : ""));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(mTimeout);
			conn.setReadTimeout(mTimeout);
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Blocks until the status line arrives; codes 200 to 299 count as success, so 204
			// succeeds and 304 fails.
			code = conn.getResponseCode();
			boolean ok = code / 100 == 2;
			// getErrorStream can return null, and that case yields an empty body.
			InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
			byte[] body = in == null ? new byte[0] : read(in);
			String reason = conn.getResponseMessage();
			conn.disconnect();
			if (mDebug) {
				Log.d(TAG, code + " " + new String(body, "UTF-8"));
			}
			if (!ok) {
				// A non-empty error body wins over the reason phrase as the failure message.
				String msg = body.length > 0 ? new String(body, "UTF-8") : reason;
				deliverFailure(main, l, code, msg, new IOException("HTTP " + code));
				return;
			}
			final Object result;
			// The listener's subclass picks the result form; a base AbHttpResponseListener gets no
			// onSuccess below, only onFinish.
			if (l instanceof AbFileHttpResponseListener) {
				// A null suffix makes createTempFile name the file ab<digits>.tmp.
				File file = File.createTempFile("ab", null, ctx.getCacheDir());
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(body);
				fos.close();
				result = file;
			} else if (l instanceof AbBinaryHttpResponseListener) {
				result = body;
			} else {
				result = new String(body, "UTF-8");
			}
			// code is reassigned above, so the Runnable needs this final copy.
			final int status = code;
			main.post(new Runnable() {
				public void run() {
					if (l instanceof AbStringHttpResponseListener) {
						((AbStringHttpResponseListener) l).onSuccess(status, (String) result);
					} else if (l instanceof AbBinaryHttpResponseListener) {
						((AbBinaryHttpResponseListener) l).onSuccess(status, (byte[]) result);
					} else if (l instanceof AbFileHttpResponseListener) {
						((AbFileHttpResponseListener) l).onSuccess(status, (File) result);
					}
					// Runs in the same Runnable, right after onSuccess.
					l.onFinish();
				}
			});
		} catch (IOException e) {
			if (mDebug) {
				Log.d(TAG, url, e);
			}
			// code stays 0 when the failure comes before any response, e.g. a connect timeout or
			// an unknown host.
			deliverFailure(main, l, code, e.toString(), e);
		}
	}

	/**
	 * Failure and finish share one Runnable, so they run back to back on the main thread.
	 */
	private static void deliverFailure(Handler main, final AbHttpResponseListener l, final int code, final String msg, final Throwable e) {
		main.post(new Runnable() {
			public void run() {
				l.onFailure(code, msg, e);
				l.onFinish();
			}
		});
	}

	/**
	 * Reads until end of stream and closes it, keeping the whole body in memory.
	 */
	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
