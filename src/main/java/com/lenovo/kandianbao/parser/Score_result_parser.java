/*
 * Reads the status flag and result string of a scoring submission reply into a Score_result_bean,
 * returning null when either key is missing or the text is not valid JSON.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.Score_result_bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @注释 此为打分结果的parser
 */
public class Score_result_parser extends BaseParser {

	@Override
	public Object parse(String json) {
		Score_result_bean bean = null;
		try {
			 bean = new Score_result_bean();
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
