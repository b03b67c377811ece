/*
 * Reads an integer status code and a message into an OptionBean; on a JSONException the bean is
 * still returned with whatever was set before the failure.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.OptionBean;

import org.json.JSONException;
import org.json.JSONObject;

public class Option_parser extends BaseParser {

	@Override
	public Object parse(String json) {
		OptionBean entity= new OptionBean();
		try {
			JSONObject jobj = new JSONObject(json);
			int sta = jobj.getInt("status");
			entity.setStatus(sta);
			entity.setMessage(jobj.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

}
