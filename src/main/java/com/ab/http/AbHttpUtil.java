package com.ab.http;

import android.content.Context;

/**
 * 描述：http请求工具类.
 * 
 */
public class AbHttpUtil {

	/** 上下文对象. */
	private Context mContext = null;
	
	/** 单个实例. */
	private static AbHttpUtil mAbHttpUtil = null;
	
	/** httpClient对象. */
	private AbHttpClient client = null;
	
	/**
	 * 描述：获取单个实例.
	 * @param context 上下文
	 * @return AbHttpUtil对象
	 */
	public static AbHttpUtil getInstance(Context context){
		// The check is not synchronized, so two threads calling here at once can each build an
		// instance.
		if(mAbHttpUtil == null){
			// Only the first caller's context is kept; contexts passed later are ignored.
			mAbHttpUtil = new AbHttpUtil(context);
		}
		return mAbHttpUtil;
	}

	/**
	 * 构造函数.
	 * @param context 上下文
	 */
	private AbHttpUtil(Context context){
		this.mContext = context;
		// One client per process, so the timeout and debug settings made here apply to every later
		// request.
		client = new AbHttpClient(mContext);
	}
	
	/**
	 * 执行GET方式的HTTP请求.
	 * @param url  资源的请求地址
	 * @param responseListener  http请求的回调接口对象
	 */
	public void get(String url,AbHttpResponseListener responseListener,Context context, String realmAddr, String userid, String index) {
		// Every overload forwards its arguments unchanged to the shared client, and the Java
		// overload picked follows the listener type.
		client.get(url, responseListener,context, realmAddr, userid, index);
	}
	
	/**
	 * 执行GET方式的HTTP请求.
	 * @param url  资源的请求地址
	 * @param params  请求参数
	 * @param responseListener  http请求的回调接口对象
	 */
	public void get(String url,AbRequestParams params,AbHttpResponseListener responseListener,Context context, String realmAddr, String userid, String index) {
		client.get(url,params, responseListener, context,realmAddr, userid, index);
	}
	
	/**
	 * 执行GET方式的HTTP请求.
	 * @param url  资源的请求地址
	 * @param responseListener  http请求的回调接口对象
	 */
	public void get(String url, AbBinaryHttpResponseListener responseListener, Context context, String realmAddr, String userid, String index) {
		client.get(url, responseListener, context, realmAddr, userid, index);
	}
	
	/**
	 * 执行GET方式的HTTP请求.
	 * @param url  资源的请求地址
	 * @param params  请求参数
	 * @param responseListener  http请求的回调接口对象
	 */	
	public void get(String url, AbRequestParams params,AbFileHttpResponseListener responseListener,Context context, String realmAddr, String userid, String index)  {
		client.get(url, params, responseListener, context, realmAddr, userid, index);
	}
	

	/**
	 * 执行post方式的HTTP请求.
	 * @param url  资源的请求地址
	 * @param responseListener  http请求的回调接口对象
	 * @param login  是否登录请求
	 */
	public void post(String url,AbHttpResponseListener responseListener,Context context, boolean login, String realmAddr, String userid, String index)  {
		client.post(url, responseListener, context, login, realmAddr, userid, index);
	}
	
	/**
	 * 执行post方式的HTTP请求.
	 * @param url  资源的请求地址
	 * @param params 请求参数
	 * @param responseListener  http请求的回调接口对象
	 * @param login  是否登录请求
	 */
	public void post(String url,AbRequestParams params,AbHttpResponseListener responseListener,Context context, boolean login, String realmAddr, String userid, String index)   {
		client.post(url, params, responseListener, context, login, realmAddr, userid, index);
	}
	
	/**
	 * 执行post方式的HTTP请求.
	 * @param url  资源的请求地址
	 * @param params  请求参数
	 * @param responseListener  http请求的回调接口对象
	 * @param login  是否登录请求
	 */
	public void post(String url,AbRequestParams params,AbFileHttpResponseListener responseListener,Context context, boolean login, String realmAddr, String userid, String index)  {
		client.post(url, params, responseListener, context, login, realmAddr, userid, index);
	}

	/**
	 * 描述：设置连接超时和获取数据超时.
	 * @param timeout 毫秒
	 */
	public void setTimeout(int timeout){
		// Timeout is in milliseconds and covers both connecting and reading.
		client.setTimeout(timeout);
	}
	
	
	/**
	 * 描述：设置Debug模式.
	 * @param isDebug
	 */
	public void setDebug(boolean isDebug){
		client.setDebug(isDebug);
	}
	
}
