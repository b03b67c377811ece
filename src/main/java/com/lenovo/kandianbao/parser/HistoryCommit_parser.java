/*
 * Reads the status flag and result string of a history-commit reply into a HistoryCommitBean,
 * returning null instead of a partly filled bean when a key is missing or the text is not valid
 * JSON.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.HistoryCommitBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史提交结果的parser
 */
public class HistoryCommit_parser extends BaseParser{

	@Override
	public Object parse(String json) {
		HistoryCommitBean bean = null;
		try {
			bean = new HistoryCommitBean();
			JSONObject obj = new JSONObject(json);
			
			boolean sta = obj.getBoolean("status");
			bean.setStatus(sta);
			bean.setResult(obj.getString("result"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
		
	}

}
