/*
 * Parses the device-list reply into a Devices_List_Entity holding one Device_Item_Entity per
 * element of result. The entity is returned only for a true status; a false status or any
 * JSONException yields null.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.Device_Item_Entity;
import com.lenovo.kandianbao.bean.Devices_List_Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Devices_parser extends BaseParser {

	@Override
	public Object parse(String json) {
		try {
			Devices_List_Entity entity = new Devices_List_Entity();
			JSONObject obj = new JSONObject(json);
			boolean sta = obj.getBoolean("status");
			entity.setStatus(sta);
			if (sta) {
				List<Device_Item_Entity> list = new ArrayList<Device_Item_Entity>();
				JSONArray jar = obj.getJSONArray("result");
				// Every item must carry all eight keys; one missing key discards the whole list,
				// not just that item.
				for (int i = 0; i < jar.length(); i++) {
					JSONObject jobj = jar.getJSONObject(i);
					Device_Item_Entity item = new Device_Item_Entity();
					item.setCloud_storage(jobj.getBoolean("cloud_storage"));
					item.setId(jobj.getString("id"));
					item.setName(jobj.getString("name"));
					item.setType(jobj.getString("type"));
					item.setSn(jobj.getString("sn"));
					item.setDevice_id(jobj.getString("device_id"));
					item.setIs_online(jobj.getString("is_online"));
					// The item's own status is an int, stored with setSta, apart from the reply's
					// boolean status.
					item.setSta(jobj.getInt("status"));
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
