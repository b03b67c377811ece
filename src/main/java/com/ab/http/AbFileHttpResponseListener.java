/*
 * Gets a new cache-directory file holding a 2xx response body.
 */
package com.ab.http;

import java.io.File;

/**
 * 描述：返回文件的http请求回调；文件保存在应用的缓存目录.
 */
public abstract class AbFileHttpResponseListener extends AbHttpResponseListener {

	public abstract void onSuccess(int statusCode, File file);
}
