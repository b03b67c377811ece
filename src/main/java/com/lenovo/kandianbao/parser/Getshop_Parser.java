/*
 * Turns a shop-tree JSON reply into a GetShop_Entity with a flat list of TreeElement nodes. xdinfo
 * checks the status flag and on success passes the "result" array to downloadData, which hands
 * each root's "children" to the recursive parseData. All three share the treeElementlist field:
 * xdinfo replaces it with a new list and the other two append to it, so nodes come out depth-first
 * with each parent ahead of its descendants. On a false status only the "result" message is kept.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.GetShop_Entity;
import com.lenovo.kandianbao.bean.TreeElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商店的parser
 */
public class Getshop_Parser extends BaseParser{
	
	private List<TreeElement> treeElementlist ;
	public GetShop_Entity xdinfo(String Json){
		GetShop_Entity xd_sp = new GetShop_Entity();
		try {
			JSONObject object = new JSONObject(Json);
			boolean status = object.getBoolean("status");
			xd_sp.setStatus(status);
			if(status){
				treeElementlist = new ArrayList<TreeElement>();
				 JSONArray jsonArray = object.getJSONArray("result");
				 treeElementlist = downloadData(jsonArray);
				xd_sp.setList(treeElementlist);
			}else{
				xd_sp.setResult(object.getString("result"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return xd_sp;
	}
	
	/**
	 * Roots themselves never become nodes; their children do, at level 1 with the root id as
	 * parent. Example: root R with child A, and A with child B, gives [A (level 1, parent R), B
	 * (level 2, parent A)].
	 */
	public List<TreeElement> downloadData(JSONArray treeData) {
		try {
			int length1 = treeData.length();
			JSONObject jsonObject;
			for (int i = 0; i < length1; i++) {
				jsonObject = treeData.getJSONObject(i);
				
				String id = jsonObject.getString("id");		//获取根节点ID
				JSONArray childrenArray = jsonObject.getJSONArray("children");
				int childrenLength = jsonObject.length();
				if (childrenLength > 0) {
					parseData(id, childrenArray, 1);				//parseData
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return treeElementlist;
	}
	/* *
	 * String parentId-父地图ID 
	 * JSONArray array-下面的地图或图表数组列表
	 * int level-层级
	 * **/
	private void parseData(String parentId, JSONArray array, int level) {
		try {
			int length = array.length();
			JSONObject compObject;
			for (int i = 0; i < length; i++) {				//遍历该数组对象
				compObject = array.getJSONObject(i);		//获取数组对象对应的详情
				
				TreeElement treeElement = new TreeElement();
				// The node is added before its keys are read, so a failing key leaves it
				// half-filled in the list; the catch covers only this array, so the caller's loop
				// goes on with its next entry.
				treeElementlist.add(treeElement);
				
				treeElement.setTitle(compObject.getString("name")); 			//设置地图名
				
				String id = compObject.getString("id");						//获取ID  地图和图表
				treeElement.setId(id);
				
				treeElement.setLevel(level);//level为等级，父地图=1，下面的地图和图表=2就这样的关系
				treeElement.setFold(false);
				treeElement.setNocheck(compObject.getBoolean("nocheck"));		//是否带复选框
				int type = compObject.getInt("nodeType");
				treeElement.setHasParent(true);
				treeElement.setNodeType(type);
				if (type == 2) {//将shopkeeper店长和contact联系放入TreeElement对象中,因为门店才有这两个属性
					treeElement.setShopking(compObject.getString("shopkeeper"));
					treeElement.setTel(compObject.getString("contact"));
					treeElement.setNocheck(compObject.getBoolean("nocheck"));
				}
				treeElement.setParentId(parentId);
				treeElement.setHasParent(true);
				
				JSONArray compChildrenArray = compObject.getJSONArray("children");			//绕到当前子地图上
				int childrenLength = compChildrenArray.length();				//获取当前子地图arr 的长度 -- 作为判断还有没更多的子地图
				if (childrenLength > 0) {
					treeElement.setHasChild(true);
					parseData(id, compChildrenArray, level + 1);			//递归下调
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unused entry point that returns null; callers go through xdinfo.
	 */
	@Override
	public Object parse(String json) {
		return null;
	}

}
