/*
 * Maps a round-shop score reply to a RoundShop_Score_Entity holding page, pageSize and pageCount
 * plus one RoundShop_Score_Item_Entity per "scores" entry. It returns null when status is false or
 * on any JSONException, so one entry lacking a key discards the whole page.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.RoundShop_Score_Entity;
import com.lenovo.kandianbao.bean.RoundShop_Score_Item_Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundShop_parser extends BaseParser {

	@Override
	public Object parse(String json) {
		try {
			RoundShop_Score_Entity entity = new RoundShop_Score_Entity();
			JSONObject obj = new JSONObject(json);
			boolean sta = obj.getBoolean("status");
			entity.setStatus(sta);
			if(sta){
				JSONObject jobj = obj.getJSONObject("result");
				entity.setPage(jobj.getInt("page"));
				entity.setPageSize(jobj.getInt("pageSize"));
				entity.setPageCount(jobj.getInt("pageCount"));
				JSONArray jar = jobj.getJSONArray("scores");
				RoundShop_Score_Item_Entity item ;
				List<RoundShop_Score_Item_Entity> list = new ArrayList<RoundShop_Score_Item_Entity>();
				// Each entry keeps its ids and text as strings, total as a double and favorites as
				// an int, in the server's order; an empty array yields an empty list.
				for (int i = 0; i < jar.length(); i++) {
					JSONObject jsonObj = jar.getJSONObject(i);
					item = new RoundShop_Score_Item_Entity();
					item.setShop_id(jsonObj.getString("shop_id"));
					item.setScore_date(jsonObj.getString("score_date"));
					item.setCompany_id(jsonObj.getString("company_id"));
					item.setTotal(jsonObj.getDouble("total"));
					item.setShop_name(jsonObj.getString("shop_name"));
					item.setShop_address(jsonObj.getString("shop_address"));
					item.setShop_area(jsonObj.getString("shop_area"));
					item.setContact(jsonObj.getString("contact"));
					item.setShop_pinyin(jsonObj.getString("shop_pinyin"));
					item.setShop_keeper(jsonObj.getString("shop_keeper"));
					item.setArea_id(jsonObj.getString("area_id"));
					item.setArea_name(jsonObj.getString("area_name"));
					item.setFav(jsonObj.getInt("favorites"));
					list.add(item);
				}
				entity.setList(list);
				return entity;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
