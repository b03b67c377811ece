/*
 * Turns a JSON response into a ShopInfo_entity. The response has a boolean "status" and a "result"
 * object holding a "timeline" array and a "shops" array. The caller's list picks which metric
 * groups are read from each shop's "datas" object. Per-shop names and totals go on a
 * Shops_info_entity for each shop. The "value" numbers of every metric read, from all shops, are
 * collected into one flat Huanbivalue list on the returned entity. Only the two-argument parse
 * does any work.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.HuanbiTimeline;
import com.lenovo.kandianbao.bean.Huanbivalue;
import com.lenovo.kandianbao.bean.ShopInfo_entity;
import com.lenovo.kandianbao.bean.Shops_info_entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfo_parser extends BaseParser {
	
	@Override
	public Object parse(String json) {
		// Always returns null, because this parser cannot choose metric groups without the
		// caller's list.
		return null;
	}

	public Object parse(String json, List<String> list) {
		ShopInfo_entity info = new ShopInfo_entity();

		try {
			JSONObject obj = new JSONObject(json);// 拿到string 建立json对象
			
			// A missing or non-boolean "status" throws JSONException, so the catch returns an
			// entity with nothing set.
			boolean sta = obj.getBoolean("status");// 拿到json字符串中的status所对应的值，并放到json对象
			info.setStatus(sta);// 写入entity

			
			// Each timeline string becomes one HuanbiTimeline, in response order.
			List<HuanbiTimeline> list_time = new ArrayList<HuanbiTimeline>();
			
			if (sta) {// 如果返回的状态是true，拿到键值result
				JSONObject jobj = obj.getJSONObject("result");// 拿到result对应的键值，建立一个新的json对象
				
				JSONArray objtime = jobj.getJSONArray("timeline");
				
				for(int t = 0; t < objtime.length(); t++){
					HuanbiTimeline times = new HuanbiTimeline();
					times.setTimeLine(objtime.getString(t));
					
					list_time.add(times);
				}
				
				info.setTimeline(list_time);
				
				
				
				JSONArray jar = jobj.getJSONArray("shops");// 拿到shops键值对应的数组对象
				List<Shops_info_entity> list_info = new ArrayList<Shops_info_entity>();
				// This list is shared by all shops and never reset. Example: two shops, group "1"
				// only, six metrics of 7 values each gives 84 entries, with the first shop's 42
				// first. Within a shop the order is keys 1,3,2,19,5,4, then 6,9,10,8, then 7.
				List<Huanbivalue> list_value = new ArrayList<Huanbivalue>();
				for (int i = 0; i < jar.length(); i++) {
					Shops_info_entity entity = new Shops_info_entity();
					JSONObject jsonObj = jar.getJSONObject(i);
					entity.setShopid(jsonObj.getString("shopId"));
					entity.setShopname(jsonObj.getString("shopName"));

					JSONObject jb = jsonObj.getJSONObject("datas");
					// Group "1" needs keys 1, 3, 2, 19, 5 and 4 in "datas"; if any is missing, a
					// JSONException abandons the whole parse.
					if(list.contains("1")){

						// 插流量
						JSONObject jb1 = jb.getJSONObject("1");
						JSONArray vobj1 = jb1.getJSONArray("value");
						for (int v = 0; v < vobj1.length(); v++) {
							Huanbivalue valu = new Huanbivalue();
							valu.setValue(vobj1.getDouble(v));
							list_value.add(valu);
						}
						entity.setDataName1(jb1.getString("dataName"));
						entity.setTotal1(jb1.getDouble("total"));
						// 插平均曝光, jb3平均曝光
						JSONObject jb3 = jb.getJSONObject("3");
						JSONArray vobj3 = jb3.getJSONArray("value");
						for (int v = 0; v < vobj3.length(); v++) {
							Huanbivalue valu = new Huanbivalue();
							valu.setValue(vobj3.getDouble(v));
							// For keys 3, 19 and 8 the total is the first element of "value"
							// rather than the "total" field, and it is set again on every pass. If
							// the array is empty the total is never set.
							entity.setTotal3(vobj3.getDouble(0));
							list_value.add(valu);
						}
						entity.setDataName3(jb3.getString("dataName"));
						
						// 插点击量
						JSONObject jb2 = jb.getJSONObject("2");
						JSONArray vobj2 = jb2.getJSONArray("value");
						for (int v = 0; v < vobj2.length(); v++) {
							Huanbivalue valu = new Huanbivalue();
							valu.setValue(vobj2.getDouble(v));
							list_value.add(valu);
						}
						entity.setDataName2(jb2.getString("dataName"));
						entity.setTotal2(jb2.getDouble("total"));
						
						// 插平均点击, jb19平均点击
						JSONObject jb19 = jb.getJSONObject("19");
						JSONArray vobj19 = jb19.getJSONArray("value");
						for (int v = 0; v < vobj19.length(); v++) {
							Huanbivalue valu = new Huanbivalue();
							valu.setValue(vobj19.getDouble(v));
							entity.setTotal19(vobj19.getDouble(0));
							list_value.add(valu);
						}
						entity.setDataName19(jb19.getString("dataName"));
						

						// 插下载量
						JSONObject jb5 = jb.getJSONObject("5");
						JSONArray vobj5 = jb5.getJSONArray("value");
						for (int v = 0; v < vobj5.length(); v++) {
							Huanbivalue valu = new Huanbivalue();
							valu.setValue(vobj5.getDouble(v));
							list_value.add(valu);
						}
						entity.setDataName5(jb5.getString("dataName"));
						entity.setTotal5(jb5.getDouble("total"));

						// 插安装量
						JSONObject jb4 = jb.getJSONObject("4");
						JSONArray vobj4 = jb4.getJSONArray("value");
						for (int v = 0; v < vobj4.length(); v++) {
							Huanbivalue valu = new Huanbivalue();
							valu.setValue(vobj4.getDouble(v));
							list_value.add(valu);
						}
						entity.setDataName4(jb4.getString("dataName"));
						entity.setTotal4(jb4.getDouble("total"));

					}
					
					
					// Group "2" needs keys 6, 9, 10 and 8.
					if(list.contains("2")){
						// 插收藏量
						JSONObject jb6 = jb.getJSONObject("6");
						JSONArray vobj6 = jb6.getJSONArray("value");
						for (int v = 0; v < vobj6.length(); v++) {
							Huanbivalue valu = new Huanbivalue();
							valu.setValue(vobj6.getDouble(v));
							list_value.add(valu);
						}
						entity.setDataName6(jb6.getString("dataName"));
						entity.setTotal6(jb6.getDouble("total"));

						// 插点赞, jb9点赞
						JSONObject jb9 = jb.getJSONObject("9");
						JSONArray vobj9 = jb9.getJSONArray("value");
						for (int v = 0; v < vobj9.length(); v++) {
							Huanbivalue valu = new Huanbivalue();
							valu.setValue(vobj9.getDouble(v));
							list_value.add(valu);
						}
						entity.setDataName9(jb9.getString("dataName"));
						entity.setTotal9(jb9.getDouble("total"));

						// 插踩
						JSONObject jb10 = jb.getJSONObject("10");
						JSONArray vobj10 = jb10.getJSONArray("value");
						for (int v = 0; v < vobj10.length(); v++) {
							Huanbivalue valu = new Huanbivalue();
							valu.setValue(vobj10.getDouble(v));
							list_value.add(valu);
						}
						entity.setDataName10(jb10.getString("dataName"));
						entity.setTotal10(jb10.getDouble("total"));

						
						// 插shopfans, shopfanss
						JSONObject jb8 = jb.getJSONObject("8");
						JSONArray vobj8 = jb8.getJSONArray("value");
						for (int v = 0; v < vobj8.length(); v++) {
							Huanbivalue valu = new Huanbivalue();
							valu.setValue(vobj8.getDouble(v));
							entity.setTotal8(vobj8.getDouble(0));
							list_value.add(valu);
						}
						entity.setDataName8(jb8.getString("dataName"));
						
					}
					
					
					// Key 7 is read only when the caller asked for both groups, so asking for one
					// group alone never touches it.
					if(list.contains("1")&&list.contains("2")){
						// 插平均页面停留时间, jb7平均页面停留时间
						JSONObject jb7 = jb.getJSONObject("7");
						JSONArray vobj7 = jb7.getJSONArray("value");
						for (int v = 0; v < vobj7.length(); v++) {
							Huanbivalue valu = new Huanbivalue();
							valu.setValue(vobj7.getDouble(v));
							list_value.add(valu);
						}
						entity.setDataName7(jb7.getString("dataName"));
						entity.setTotal7(jb7.getDouble("total"));
					}

					// A shop is added only after all its requested metrics are read.
					list_info.add(entity);
				}
				// The value list and shop list are attached only here, after every shop succeeds,
				// so a failure in any shop leaves both unset on the returned entity.
				info.setValue(list_value);
				info.setList(list_info);
				// Reached only on status true; a false status returns from the end with just the
				// status set.
				return info;
			}

		} catch (JSONException e) {
			// The error is printed and swallowed. The returned entity then keeps the status and,
			// if reached, the timeline.
			e.printStackTrace();
		}
		return info;

	}



	

}
