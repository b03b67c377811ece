/*
 * Empty defaults let subclasses override only the hooks they need, adding a typed onSuccess.
 */
package com.ab.http;

/**
 * 描述：http请求的回调；所有回调都在主线程执行，顺序为 onStart、onSuccess 或 onFailure、onFinish.
 */
public class AbHttpResponseListener {

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onFailure(int statusCode, String content, Throwable error) {
	}
}
