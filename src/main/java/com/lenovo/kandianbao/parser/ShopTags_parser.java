/*
 * Reads "status" and, when true, the "result" array into a string list of tags on ShopTags_entity.
 * A JSON error is printed, and the entity comes back as filled so far.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.ShopTags_entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopTags_parser extends BaseParser{

	@Override
	public Object parse(String json) {
		ShopTags_entity st_list = new ShopTags_entity();
		try {
			JSONObject obj = new JSONObject(json);
			boolean status = obj.getBoolean("status");
			st_list.setStatus(status);
			if(status){
				JSONArray jar = obj.getJSONArray("result");
				List<String> list = new ArrayList<String>();
				// The list is attached before filling, so a failure partway keeps the tags already
				// added.
				st_list.setTags(list);
				for (int i = 0; i < jar.length(); i++) {
					// toString gives non-string elements, such as numbers or objects, as their
					// JSON text.
					list.add(jar.get(i).toString());
				}
				return st_list;
			}
			
	} catch (JSONException e) {
		e.printStackTrace();
	}
		return st_list;
}
}
