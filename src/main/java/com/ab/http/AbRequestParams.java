/*
 * Collects form fields for AbHttpClient, which copies urlParams into its own map before calling
 * encode.
 */
package com.ab.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：http请求参数，按放入顺序发送；同名参数后放入的覆盖先放入的.
 */
public class AbRequestParams {

	/** 参数. */
	final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	/**
	 * A null key or value is dropped without any error.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** UTF-8 url-encoded form of the given fields. */
	static String encode(Map<String, String> fields) {
		// Example: {a="x y", b="1&2"} encodes to "a=x+y&b=1%262"; an empty map gives an empty
		// string.
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
