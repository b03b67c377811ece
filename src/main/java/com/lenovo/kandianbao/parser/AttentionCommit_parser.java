/*
 * Reads status and result from the reply into an AttentionCommitBean, or returns null if the JSON
 * is malformed or either key is missing.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.AttentionCommitBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionCommit_parser extends BaseParser {

	@Override
	public Object parse(String json) {
		AttentionCommitBean bean = null;
		try {
			bean = new AttentionCommitBean();
			JSONObject obj = new JSONObject(json);
			boolean sta = obj.getBoolean("status");
			bean.setStatus(sta);
		bean.setResult(obj.getString("result"));
			
		} catch (JSONException e) {
			// Drops the partly filled bean so no caller sees a status without a result.
			bean = null;
			e.printStackTrace();
		}
		return bean;
	}

}
