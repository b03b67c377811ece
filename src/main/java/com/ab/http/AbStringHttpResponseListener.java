/*
 * AbHttpClient decodes the body this way for any listener that is neither file nor binary.
 */
package com.ab.http;

/**
 * 描述：返回字符串（UTF-8）的http请求回调.
 */
public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

	public abstract void onSuccess(int statusCode, String content);
}
