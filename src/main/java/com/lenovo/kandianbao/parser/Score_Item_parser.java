/*
 * Parses the list of scoring items into a Score_List, one Score_Item_List per "result" entry with
 * every field kept as a string. It returns null on a false status or any JSONException.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.Score_Item_List;
import com.lenovo.kandianbao.bean.Score_List;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能  打分项parser
 */
public class Score_Item_parser extends BaseParser {

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			Score_List list = new Score_List();
			boolean sta = obj.getBoolean("status");
			list.setStatus(sta);
			// Here "result" is itself the array, not an object wrapping a list with paging fields.
			if(sta){
				JSONArray jar = obj.getJSONArray("result");
				Score_Item_List entity ;
				List<Score_Item_List> list1 = new ArrayList<Score_Item_List>();
				for (int i = 0; i < jar.length(); i++) {
					JSONObject jboj = jar.getJSONObject(i);
					entity = new Score_Item_List();
					entity.setId(jboj.getString("id"));
					entity.setCompanyid(jboj.getString("company_id"));
					entity.setName(jboj.getString("name"));
					entity.setDesc(jboj.getString("description"));
					entity.setWeight(jboj.getString("weight"));
					entity.setMax_score(jboj.getString("max_score"));
					// Both setters receive the same string, so an item whose score is never
					// changed reports its max_score.
					entity.setScore(jboj.getString("max_score"));//默认把最高分设置为评分
					entity.setMin_score(jboj.getString("min_score"));
					entity.setEnabled(jboj.getString("enabled"));
					entity.setAddtime(jboj.getString("addtime"));
					list1.add(entity);
				}
				list.setList(list1);
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
