/*
 * Builds a Homepage_list_entity from a shop-list reply, filling per-shop figures only for the
 * permission codes held in root. It returns null both when status is false and on any
 * JSONException, so callers can't tell the two apart.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.Homepage_item_entity;
import com.lenovo.kandianbao.bean.Homepage_list_entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homepage_parser extends BaseParser {

	/**
	 * root holds permission codes: "1" reads the "1" block of each shop's datas, "2" reads the "6"
	 * block, and holding both also reads the "7" block, whose total is read as a double. Example:
	 * root ["1"] fills only item 1; ["1","2"] fills all three.
	 */
	public Object parses(String json, List<String> root) {
		Homepage_list_entity hp_list = new Homepage_list_entity();
		try {
			JSONObject obj = new JSONObject(json);
			boolean status = obj.getBoolean("status");
			if(status){
				hp_list.setStatus(status);
				JSONObject jobj = obj.getJSONObject("result");
				JSONArray jar = jobj.getJSONArray("shops");
				Homepage_item_entity item;
				List<Homepage_item_entity> list = new ArrayList<Homepage_item_entity>();
				for (int i = 0; i < jar.length(); i++) {
					JSONObject jsonobj = jar.getJSONObject(i);
					item = new Homepage_item_entity();
					item.setShopId(jsonobj.getInt("shopId"));
					item.setShopName(jsonobj.getString("shopName"));
					item.setShopPinyin(jsonobj.getString("shopPinyin"));
					item.setFav(jsonobj.getInt("favorites"));
					JSONObject item_obj = jsonobj.getJSONObject("datas");
					if(root.contains("1")){//有人脸权限
						JSONObject data1 = item_obj.getJSONObject("1");
						item.setItem1_dataName(data1.getString("dataName"));
						item.setItem1_value(data1.getInt("total"));
					}
					if(root.contains("2")){//有微笑权限
						JSONObject data2 = item_obj.getJSONObject("6");
						item.setItem2_dataName(data2.getString("dataName"));
						item.setItem2_value(data2.getInt("total"));
					}
					if(root.contains("1") && root.contains("2")){
						JSONObject data3 = item_obj.getJSONObject("7");
						item.setItem3_dataName(data3.getString("dataName"));
						item.setItem3_value(data3.getDouble("total"));
					}
					list.add(item);
				}
				hp_list.setList(list);
				//其它信息
				hp_list.setPageSize(jobj.getInt("pageSize"));
				hp_list.setPageCount(jobj.getInt("pageCount"));
				// With an empty shops array these keys are not required, and the three totals stay
				// at the bean's defaults.
				if(jar.length()!=0){
					//只有门店列表不为空时才读取汇总数据
					hp_list.setTotal1(jobj.getInt("total_1"));
					hp_list.setTotal2(jobj.getInt("total_6"));
					hp_list.setTotal3(jobj.getDouble("total_7"));
				}
				return hp_list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Object parse(String json) {
		return null;
	}

}
