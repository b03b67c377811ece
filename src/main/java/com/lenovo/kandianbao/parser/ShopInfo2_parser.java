/*
 * Parses a multi-period comparison reply for one metric into a ShopInfo_entity: the timeline
 * labels, one Shops_info_entity per shop, and a flat list of period values. The caller picks the
 * metric through k, which names a key in each shop's "datas" object; only that block's dataName
 * and total go onto the shop, through the setter pair numbered like the key. The same info object
 * is returned on every path, including a false status or a JSONException, so callers must check
 * its status and expect fields to be unset after an error.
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

/**
 * 能获取多条环比日期的shopinfo数据
 */
public class ShopInfo2_parser extends BaseParser {

	/**
	 * k must be non-null and one of "1" to "10" or "19"; a null k throws NullPointerException,
	 * which the JSONException handler does not catch.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object parse(String json, String k) {
		ShopInfo_entity info = new ShopInfo_entity();
		try {
			JSONObject obj = new JSONObject(json);
			boolean sta = obj.getBoolean("status");
			info.setStatus(sta);
			// Filled only on success; a false status leaves info with just its status set.
			List<HuanbiTimeline> list_time = new ArrayList<HuanbiTimeline>();
			if(sta){
				JSONObject jobj = obj.getJSONObject("result");
				// Each timeline entry is read as a string, one HuanbiTimeline per period, in
				// server order.
				JSONArray objtime = jobj.getJSONArray("timeline");
				for (int t = 0; t < objtime.length(); t++) {
					HuanbiTimeline times = new HuanbiTimeline();
					times.setTimeLine(objtime.getString(t));
					list_time.add(times);
				}
				info.setTimeline(list_time);
				
				JSONArray jar = jobj.getJSONArray("shops");
				Shops_info_entity entity ;
				List<Shops_info_entity> list_info = new ArrayList<Shops_info_entity>();
				// One list shared by all shops: each shop's values are appended in turn, so with 2
				// shops and 3 periods it holds 6 values, shop 0 at indexes 0 to 2 and shop 1 at 3
				// to 5. A shop's slice starts at its index times the per-shop count only when
				// every shop reports the same number of values.
				List<Huanbivalue> list_value = new ArrayList<Huanbivalue>();
				for (int i = 0; i < jar.length(); i++) {
					entity = new Shops_info_entity();
					JSONObject jsonObj = jar.getJSONObject(i);
					entity.setShopid(jsonObj.getString("shopId"));
					entity.setShopname(jsonObj.getString("shopName"));
					JSONObject jb = jsonObj.getJSONObject("datas");
					Huanbivalue valu;
					// A k outside the listed keys matches no branch: the shop is still added with
					// only its id and name, and info's value list is never set.
					if(k.equals("1")){//表示是人脸识别
						JSONObject jb1 = jb.getJSONObject("1");
						JSONArray vobj1 = jb1.getJSONArray("value");
						for (int v = 0; v < vobj1.length(); v++) {
							valu = new Huanbivalue();
							valu.setValue(vobj1.getDouble(v));
							list_value.add(valu);
						}
						// Passing the same shared list each time means the call made for the last
						// shop already holds every shop's values.
						info.setValue(list_value);
						entity.setDataName1(jb1.getString("dataName"));
						entity.setTotal1(jb1.getDouble("total"));
					}else if(k.equals("3")){
						JSONObject jb3 = jb.getJSONObject("3");
						JSONArray vobj3 = jb3.getJSONArray("value");
						for (int v = 0; v < vobj3.length(); v++) {
							valu = new Huanbivalue();
							valu.setValue(vobj3.getDouble(v));
							list_value.add(valu);
						}
						info.setValue(list_value);
						entity.setDataName3(jb3.getString("dataName"));
						entity.setTotal3(jb3.getDouble("total"));
					}
					else if(k.equals("2")){
						JSONObject jb2 = jb.getJSONObject("2");
						JSONArray vobj2 = jb2.getJSONArray("value");
						for (int v = 0; v < vobj2.length(); v++) {
							valu = new Huanbivalue();
							valu.setValue(vobj2.getDouble(v));
							list_value.add(valu);
						}
						info.setValue(list_value);
						entity.setDataName2(jb2.getString("dataName"));
						entity.setTotal2(jb2.getDouble("total"));
					}else if(k.equals("19")){//这里的total代表百分比
						JSONObject jb19 = jb.getJSONObject("19");
						JSONArray vobj19 = jb19.getJSONArray("value");
						for (int v = 0; v < vobj19.length(); v++) {
							valu = new Huanbivalue();
							valu.setValue(vobj19.getDouble(v));
							list_value.add(valu);
						}
						info.setValue(list_value);
						entity.setDataName19(jb19.getString("dataName"));
						entity.setTotal19(jb19.getDouble("total"));
					}else if(k.equals("5")){
						JSONObject jb5 = jb.getJSONObject("5");
						JSONArray vobj5 = jb5.getJSONArray("value");
						for (int v = 0; v < vobj5.length(); v++) {
							valu = new Huanbivalue();
							valu.setValue(vobj5.getDouble(v));
							list_value.add(valu);
						}
						info.setValue(list_value);
						entity.setDataName5(jb5.getString("dataName"));
						entity.setTotal5(jb5.getDouble("total"));
					}else if(k.equals("4")){
						JSONObject jb4 = jb.getJSONObject("4");
						JSONArray vobj4 = jb4.getJSONArray("value");
						for (int v = 0; v < vobj4.length(); v++) {
							valu = new Huanbivalue();
							valu.setValue(vobj4.getDouble(v));
							list_value.add(valu);
						}
						info.setValue(list_value);
						entity.setDataName4(jb4.getString("dataName"));
						entity.setTotal4(jb4.getDouble("total"));
					}else if(k.equals("6")){
						JSONObject jb6 = jb.getJSONObject("6");
						JSONArray vobj6 = jb6.getJSONArray("value");
						for (int v = 0; v < vobj6.length(); v++) {
							valu = new Huanbivalue();
							valu.setValue(vobj6.getDouble(v));
							list_value.add(valu);
						}
						info.setValue(list_value);
						entity.setDataName6(jb6.getString("dataName"));
						entity.setTotal6(jb6.getDouble("total"));
					}else if(k.equals("9")){
						JSONObject jb9 = jb.getJSONObject("9");
						JSONArray vobj9 = jb9.getJSONArray("value");
						for (int v = 0; v < vobj9.length(); v++) {
							valu = new Huanbivalue();
							valu.setValue(vobj9.getDouble(v));
							list_value.add(valu);
						}
						info.setValue(list_value);
						entity.setDataName9(jb9.getString("dataName"));
						entity.setTotal9(jb9.getDouble("total"));
					}else if(k.equals("10")){
						JSONObject jb10 = jb.getJSONObject("10");
						JSONArray vobj10 = jb10.getJSONArray("value");
						for (int v = 0; v < vobj10.length(); v++) {
							valu = new Huanbivalue();
							valu.setValue(vobj10.getDouble(v));
							list_value.add(valu);
						}
						info.setValue(list_value);
						entity.setDataName10(jb10.getString("dataName"));
						entity.setTotal10(jb10.getDouble("total"));
					}else if(k.equals("8")){
						JSONObject jb8 = jb.getJSONObject("8");
						JSONArray vobj8 = jb8.getJSONArray("value");
						for (int v = 0; v < vobj8.length(); v++) {
							valu = new Huanbivalue();
							valu.setValue(vobj8.getDouble(v));
							list_value.add(valu);
						}
						info.setValue(list_value);
						entity.setDataName8(jb8.getString("dataName"));
						entity.setTotal8(jb8.getDouble("total"));
					}else if(k.equals("7")){
						JSONObject jb7 = jb.getJSONObject("7");
						JSONArray vobj7 = jb7.getJSONArray("value");
						for (int v = 0; v < vobj7.length(); v++) {
							valu = new Huanbivalue();
							valu.setValue(vobj7.getDouble(v));
							list_value.add(valu);
						}
						info.setValue(list_value);
						entity.setDataName7(jb7.getString("dataName"));
						entity.setTotal7(jb7.getDouble("total"));
					}
					// Shops keep the reply's order, matching the order of their slices in the
					// value list.
					list_info.add(entity);
				}
				info.setList(list_info);
				return info;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached on a false status or after a caught JSONException; the latter leaves info with
		// whatever was set before the failing key.
		return info;
	}

	/**
	 * The one-argument entry point is unused here and always returns null, since this parser needs
	 * a metric key.
	 */
	@Override
	public Object parse(String json) {
		return null;
	}

}
