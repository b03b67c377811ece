/*
 * Parses a login reply into a Login_Entity: on success it copies the user, company and token
 * fields and collects "authlist" into the root list; on a false status it keeps the server's
 * "result" message instead.
 */
package com.lenovo.kandianbao.parser;

import com.lenovo.kandianbao.bean.Login_Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @注释 登陆parser
 */
public class Login_parser extends BaseParser {

	@Override
	public Object parse(String json) {
		Login_Entity entity= null;
		try {
			entity = new Login_Entity();
			JSONObject jobj = new JSONObject(json);
			boolean sta = jobj.getBoolean("status");
			entity.setStatus(sta);
			if(sta){
				JSONObject obj = jobj.getJSONObject("result");
				entity.setId(obj.getString("id"));
				entity.setCard_no(obj.getString("card_no"));
				entity.setCom_name(obj.getString("comName"));
				entity.setCompany_id(obj.getString("company_id"));
				entity.setUsername(obj.getString("username"));
				entity.setRealname(obj.getString("realname"));
				entity.setTel(obj.getString("tel"));
				entity.setToken(obj.getString("token"));
				entity.setRolename(obj.getString("rolename"));
				// Each authlist element is read as a string and kept in server order; an empty
				// array yields an empty root list.
				JSONArray jar = obj.getJSONArray("authlist");
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < jar.length(); i++) {
					list.add(jar.getString(i));
				}
				entity.setRoot(list);
				return entity;

			}else{
				entity.setResult(jobj.getString("result"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply returns null, unlike a false status, which returns the entity with
			// its message.
			entity = null;
		}
		return entity;
	}

}
