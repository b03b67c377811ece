/*
 * Parses a response whose "result" array holds two groups, each with a "timeline" and a "shops"
 * array, into a ShopInfos_entity. For the single metric key k, it collects the "value" series of
 * every shop. The first group fills Timeline1_Bean and Value1_Bean lists; the second fills
 * Timeline2_Bean and Value2_Bean lists. Each group's values from all shops are flattened into one
 * list in shop order. A JSON error is printed and the partly filled entity is returned.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.ShopInfos_entity;
import com.lenovo.kandianbao.bean.Timeline1_Bean;
import com.lenovo.kandianbao.bean.Timeline2_Bean;
import com.lenovo.kandianbao.bean.Value1_Bean;
import com.lenovo.kandianbao.bean.Value2_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfos_parser extends BaseParser {

	@Override
	public Object parse(String json) {
		// Always returns null; the overload taking k does the parsing.
		return null;
	}

	@Override
	public Object parse(String json, String k) {
		ShopInfos_entity en = new ShopInfos_entity();
		try {
			JSONObject obj = new JSONObject(json);
			boolean st = obj.getBoolean("status");
			en.setStatus(st);
			if (st) {
				JSONArray jobj = obj.getJSONArray("result");

				// result中的第一组
				JSONObject jjobj = jobj.getJSONObject(0);
				JSONArray timeobj1 = jjobj.getJSONArray("timeline");
				int timele1 = timeobj1.length();
				List<Timeline1_Bean> list_time1 = new ArrayList<Timeline1_Bean>();
				for (int t1 = 0; t1 < timele1; t1++) {
					Timeline1_Bean time1 = new Timeline1_Bean();
					time1.setTimeline1(timeobj1.getString(t1));
					list_time1.add(time1);
				}
				// Set before the shops are read, so this timeline survives a later failure.
				en.setMtimelinelist1(list_time1);

				// shops
				JSONArray jjjobj = jjobj.getJSONArray("shops");
				int len1 = jjjobj.length();
				// Shared across shops with no boundary between them. Example: 3 shops with 7
				// values each give 21 entries, the first shop's at indexes 0 to 6.
				List<Value1_Bean> list_value = new ArrayList<Value1_Bean>();
				for (int j = 0; j < len1; j++) {
					JSONObject shop1obj = jjjobj.getJSONObject(j);// 拿到shop内容
					JSONObject datas1obj = shop1obj.getJSONObject("datas");// 拿到datas内容

					// k equals at most one string, so at most one branch runs per shop. The chain
					// and the separate ifs behave the same.
					if (k.equals("1")) {// 按k取datas内对应的项
						// 流量 1
						JSONObject jb1 = datas1obj.getJSONObject("1");// 拿到流量内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value1_Bean valu = new Value1_Bean();
							valu.setValue1(vobj1.getDouble(v));
							list_value.add(valu);

						}
						// The same list reference is set again for every shop, so after the loop
						// it holds all shops' values. With zero shops the setter is never called.
						en.setMvaluelist1(list_value);

					} else if (k.equals("2")) {
						// 点击量 2
						JSONObject jb1 = datas1obj.getJSONObject("2");// 点击量内容
						JSONArray vobj1 = jb1.getJSONArray("value");
						for (int v = 0; v < vobj1.length(); v++) {
							Value1_Bean valu = new Value1_Bean();
							valu.setValue1(vobj1.getDouble(v));
							list_value.add(valu);
						}
						en.setMvaluelist1(list_value);
					}

					// The branches differ only in the key they read, so adding a metric means
					// adding a branch here and in the second group's loop.
					if (k.equals("3")) {
						// 平均曝光 3
						JSONObject jb1 = datas1obj.getJSONObject("3");// 平均曝光内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value1_Bean valu = new Value1_Bean();
							valu.setValue1(vobj1.getDouble(v));
							list_value.add(valu);
						}
						en.setMvaluelist1(list_value);
					}

					if (k.equals("4")) {
						// 安装量 4
						JSONObject jb1 = datas1obj.getJSONObject("4");// 安装量内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value1_Bean valu = new Value1_Bean();
							valu.setValue1(vobj1.getDouble(v));
							list_value.add(valu);
						}
						en.setMvaluelist1(list_value);
					}

					if (k.equals("5")) {
						// 下载量 5
						JSONObject jb1 = datas1obj.getJSONObject("5");// 下载量内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value1_Bean valu = new Value1_Bean();
							valu.setValue1(vobj1.getDouble(v));
							list_value.add(valu);
						}
						en.setMvaluelist1(list_value);
					}

					if (k.equals("6")) {
						// 收藏量 6
						JSONObject jb1 = datas1obj.getJSONObject("6");// 收藏量内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value1_Bean valu = new Value1_Bean();
							valu.setValue1(vobj1.getDouble(v));
							list_value.add(valu);
						}
						en.setMvaluelist1(list_value);
					}

					if (k.equals("7")) {
						// 平均页面停留时间 7
						JSONObject jb1 = datas1obj.getJSONObject("7");// 平均页面停留时间内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value1_Bean valu = new Value1_Bean();
							valu.setValue1(vobj1.getDouble(v));
							list_value.add(valu);
						}
						en.setMvaluelist1(list_value);
					}

					if (k.equals("8")) {
						// shopfans,shopfanss 8
						JSONObject jb1 = datas1obj.getJSONObject("8");// shopfans内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value1_Bean valu = new Value1_Bean();
							valu.setValue1(vobj1.getDouble(v));
							list_value.add(valu);
						}
						en.setMvaluelist1(list_value);
					}

					if (k.equals("9")) {
						// 点赞 9
						JSONObject jb1 = datas1obj.getJSONObject("9");// 点赞内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value1_Bean valu = new Value1_Bean();
							valu.setValue1(vobj1.getDouble(v));
							list_value.add(valu);
						}
						en.setMvaluelist1(list_value);
					}

					if (k.equals("10")) {
						// 踩 10
						JSONObject jb1 = datas1obj.getJSONObject("10");// 踩内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value1_Bean valu = new Value1_Bean();
							valu.setValue1(vobj1.getDouble(v));
							list_value.add(valu);
						}
						en.setMvaluelist1(list_value);
					}

					if (k.equals("19")) {
						// 平均点击 19
						JSONObject jb1 = datas1obj.getJSONObject("19");// 平均点击内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value1_Bean valu = new Value1_Bean();
							valu.setValue1(vobj1.getDouble(v));
							list_value.add(valu);
						}
						en.setMvaluelist1(list_value);
					}

				}

				// result中的第二组
				JSONObject objs2 = jobj.getJSONObject(1);
				JSONArray timeobj2 = objs2.getJSONArray("timeline");
				int timele2 = timeobj2.length();
				List<Timeline2_Bean> list_time2 = new ArrayList<Timeline2_Bean>();
				for (int t1 = 0; t1 < timele2; t1++) {
					Timeline2_Bean time2 = new Timeline2_Bean();
					time2.setTimeline2(timeobj2.getString(t1));
					list_time2.add(time2);
				}

				en.setMtimelinelist2(list_time2);

				// shops
				JSONArray shopobj2 = objs2.getJSONArray("shops");
				int shople2 = shopobj2.length();
				// Kept separate from the first group's list, so the two groups' values never mix.
				List<Value2_Bean> list_value2 = new ArrayList<Value2_Bean>();
				for (int u = 0; u < shople2; u++) {
					JSONObject objs22 = shopobj2.getJSONObject(u);// 拿到shop内容
					JSONObject objs222 = objs22.getJSONObject("datas");// 拿到datas内容

					if (k.equals("1")) {
						// 流量 1
						JSONObject jb1 = objs222.getJSONObject("1");// 拿到流量内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v1 = 0; v1 < vobj1.length(); v1++) {
							Value2_Bean valu2 = new Value2_Bean();
							valu2.setValue2(vobj1.getDouble(v1));
							list_value2.add(valu2);
							
						}
						// As in the first group, this is reassigned per shop with one growing
						// list.
						en.setMvaluelist2(list_value2);
						
					} else if (k.equals("2")) {
						// 点击量 2
						JSONObject jb1 = objs222.getJSONObject("2");// 点击量内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value2_Bean valu2 = new Value2_Bean();
							valu2.setValue2(vobj1.getDouble(v));
							list_value2.add(valu2);
						}
						en.setMvaluelist2(list_value2);
					} 

					if (k.equals("3")) {
						// 平均曝光 3
						JSONObject jb1 = objs222.getJSONObject("3");// 平均曝光内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value2_Bean valu2 = new Value2_Bean();
							valu2.setValue2(vobj1.getDouble(v));
							list_value2.add(valu2);
						}
						en.setMvaluelist2(list_value2);
					}

					if (k.equals("4")) {
						// 安装量 4
						JSONObject jb1 = objs222.getJSONObject("4");// 安装量内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value2_Bean valu2 = new Value2_Bean();
							valu2.setValue2(vobj1.getDouble(v));
							list_value2.add(valu2);
						}
						en.setMvaluelist2(list_value2);
					}

					if (k.equals("5")) {
						// 下载量 5
						JSONObject jb1 = objs222.getJSONObject("5");// 下载量内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value2_Bean valu2 = new Value2_Bean();
							valu2.setValue2(vobj1.getDouble(v));
							list_value2.add(valu2);
						}
						en.setMvaluelist2(list_value2);
					}

					if (k.equals("6")) {
						// 收藏量 6
						JSONObject jb1 = objs222.getJSONObject("6");// 收藏量内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value2_Bean valu2 = new Value2_Bean();
							valu2.setValue2(vobj1.getDouble(v));
							list_value2.add(valu2);
						}
						en.setMvaluelist2(list_value2);
					}

					if (k.equals("7")) {
						// 平均页面停留时间 7
						JSONObject jb1 = objs222.getJSONObject("7");// 平均页面停留时间内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value2_Bean valu2 = new Value2_Bean();
							valu2.setValue2(vobj1.getDouble(v));
							list_value2.add(valu2);
						}
						en.setMvaluelist2(list_value2);
					}

					if (k.equals("8")) {
						// shopfans,shopfanss 8
						JSONObject jb1 = objs222.getJSONObject("8");// shopfans内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value2_Bean valu2 = new Value2_Bean();
							valu2.setValue2(vobj1.getDouble(v));
							list_value2.add(valu2);
						}
						en.setMvaluelist2(list_value2);
					}

					if (k.equals("9")) {
						// 点赞 9
						JSONObject jb1 = objs222.getJSONObject("9");// 点赞内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value2_Bean valu2 = new Value2_Bean();
							valu2.setValue2(vobj1.getDouble(v));
							list_value2.add(valu2);
						}
						en.setMvaluelist2(list_value2);
					}

					if (k.equals("10")) {
						// 踩 10
						JSONObject jb1 = objs222.getJSONObject("10");// 踩内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value2_Bean valu2 = new Value2_Bean();
							valu2.setValue2(vobj1.getDouble(v));
							list_value2.add(valu2);
						}
						en.setMvaluelist2(list_value2);
					}

					if (k.equals("19")) {
						// 平均点击 19
						JSONObject jb1 = objs222.getJSONObject("19");// 平均点击内容
						JSONArray vobj1 = jb1.getJSONArray("value");

						for (int v = 0; v < vobj1.length(); v++) {
							Value2_Bean valu2 = new Value2_Bean();
							valu2.setValue2(vobj1.getDouble(v));
							list_value2.add(valu2);
						}
						en.setMvaluelist2(list_value2);
					}

				}

			}
		} catch (JSONException e) {
			// The error is swallowed; whatever was set before the failure is kept.
			e.printStackTrace();
		}

		// When status is false only the status is set.
		return en;
	}
}
