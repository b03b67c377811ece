/*
 * Shows the logged-in user's real name, phone number and role from Login_singleton, with a fixed
 * administrator label when the role is empty; the back button closes the screen.
 */
package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.singleton.Login_singleton;

public class User_Info_Activity extends BaseActivity implements View.OnClickListener {
	
	private TextView tv_uname,tv_utel,tv_roal;

	@Override
	protected int loadLayout() {
		return R.layout.user_info;
	}

	@Override
	protected void findView() {
		findViewById(R.id.userinfo_back).setOnClickListener(this);
		tv_roal = (TextView) findViewById(R.id.roal);
		tv_uname = (TextView) findViewById(R.id.uname);
		tv_utel = (TextView) findViewById(R.id.utel);
	}

	@Override
	protected void regListener() {

	}

	@SuppressLint("NewApi")
	@Override
	protected void loadData() {

		Login_singleton sin = Login_singleton.getInfo();
		// When either the singleton or its entity is null, the fields keep their layout defaults.
		if (sin != null) {
			Login_Entity entity = sin.getEntity();
			if (entity != null) {
				tv_uname.setText(entity.getRealname());
				tv_utel.setText(entity.getTel());
				String rolename = entity.getRolename();
				if (rolename.isEmpty())
					tv_roal.setText("企业管理员");
				else
					tv_roal.setText(rolename);
			}
		}
	}

	@Override
	protected void reqServer() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_back:
			finish();
			break;

		default:
			break;
		}
		
	}

}
