/*
 * Parses the attention-list reply into an AttentionSelectBean, one AttentionSelect_Entity per
 * record of result; any JSON error returns null.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.AttentionSelectBean;
import com.lenovo.kandianbao.bean.AttentionSelect_Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionSelect_parser extends BaseParser {

	@Override
	public Object parse(String json) {
		AttentionSelectBean att = new AttentionSelectBean();
		try {
			JSONObject obj = new JSONObject(json);
			boolean sta = obj.getBoolean("status");
			att.setStatus(sta);
			List<AttentionSelect_Entity> list = new ArrayList<AttentionSelect_Entity>();

			// With a false status the list is never set, so the bean carries only the status.
			if (sta) {
				// A result equal to the text null skips the array and stores an empty list, so
				// callers get zero records instead of a failure.
				if (!(obj.getString("result").equals("null"))) {
					JSONArray jobj = obj.getJSONArray("result");
					for (int i = 0; i < jobj.length(); i++) {
						JSONObject bjobj = jobj.getJSONObject(i);
						AttentionSelect_Entity entity = new AttentionSelect_Entity();
						entity.setId(bjobj.getString("id"));
						entity.setUser_id(bjobj.getString("user_id"));
						entity.setShop_id(bjobj.getString("shop_id"));
						entity.setDate(bjobj.getString("date"));
						entity.setShop_name(bjobj.getString("shop_name"));
						list.add(entity);
					}
				}

				
				att.setmList(list);
			}
			return att;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

}
