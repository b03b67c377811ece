/*
 * Gets the raw response body bytes of a 2xx request.
 */
package com.ab.http;

/**
 * 描述：返回字节数组的http请求回调.
 */
public abstract class AbBinaryHttpResponseListener extends AbHttpResponseListener {

	public abstract void onSuccess(int statusCode, byte[] content);
}
