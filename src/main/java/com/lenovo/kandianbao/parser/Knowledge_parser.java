/*
 * Converts a knowledge-base list reply into a KnowledgeBean with paging info and one
 * Knowledge_entity per "lists" entry, with every field read as a string. It returns null when
 * status is false or any expected key is missing, dropping the whole page rather than skipping the
 * bad entry.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.KnowledgeBean;
import com.lenovo.kandianbao.bean.Knowledge_entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能  -- parser知识库对象
 */
public class Knowledge_parser extends BaseParser {

	@Override
	public Object parse(String json) {
		try {
			KnowledgeBean bean = new KnowledgeBean();
			JSONObject obj = new JSONObject(json);
			
			boolean sta = obj.getBoolean("status");
			bean.setStatus(sta);
			if(sta){
				JSONObject jobj = obj.getJSONObject("result");
				bean.setPage(jobj.getString("page"));
				bean.setPageSize(jobj.getString("pageSize"));
				bean.setPageCount(jobj.getString("pageCount"));
				JSONArray jar = jobj.getJSONArray("lists");
				List<Knowledge_entity> list = new ArrayList<Knowledge_entity>();
				// Entries keep the server's order; an empty array gives a bean with an empty
				// mList, not null.
				for (int i = 0; i < jar.length(); i++) {
					JSONObject jsonObj = jar.getJSONObject(i);
					Knowledge_entity item = new Knowledge_entity();
					item.setId(jsonObj.getString("id"));
					item.setTitle(jsonObj.getString("title"));
					item.setDescription(jsonObj.getString("description"));
					item.setWeixin_link(jsonObj.getString("weixin_link"));
					item.setAuther_id(jsonObj.getString("auther_id"));
					item.setPublish_time(jsonObj.getString("publish_time"));
					item.setOperator_name(jsonObj.getString("operator_name"));
					list.add(item);
				}
				bean.setmList(list);
				return bean;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
