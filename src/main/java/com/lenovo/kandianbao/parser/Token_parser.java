/*
 * Reads "status" and the "result" string into a GetToken. Unlike the other parsers, it returns
 * null on any JSON error, so callers must check for null.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.GetToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Token_parser extends BaseParser {

	@Override
	public Object parse(String json) {
		GetToken bean = new GetToken();
		try {
			JSONObject obj = new JSONObject(json);
			bean.setStatus(obj.getBoolean("status"));
			bean.setResult(obj.getString("result"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

}
