/*
 * Shows one store NVR as four channel rows and, when a row is tapped, fetches a device token and
 * opens the camera player for that channel. loadData reads the logged-in entity and the intent
 * extras into fields that reqServer and the nested listener read later, so it has to run before
 * any row is tapped. A tap goes ahead only when the user's root list holds "4". reqServer then
 * posts the device id, and the listener parses the reply, configures SdkConfig with the token and
 * currentChannel, and starts CameraActivity on non-tablet devices.
 */
package com.lenovo.kandianbao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.sydefen.sdk.CameraActivity;
import com.sydefen.sdk.SdkConfig;
import com.lenovo.kandianbao.adapter.DeviceAdapter;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.Device_Item_Entity;
import com.lenovo.kandianbao.bean.GetToken;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.parser.Token_parser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店NVR列表
 */
public class NVRDevicesListInfo extends BaseActivity implements
		View.OnClickListener {

	private ImageView imgBack;
	private TextView shopName;
	private ListView listView;

	private AbHttpUtil mAbHttpUtil;
	private Login_Entity entity;
	private BaseAdapter adapter;
	/**
	 * The title, device id and device name come from the launching intent's "shop_name",
	 * "device_id" and "device_name" extras.
	 */
	private String title, devices_id, devices_name;
	/**
	 * The logged-in user's permission codes, filled in loadData; a row tap proceeds only when this
	 * list contains "4".
	 */
	private List<String> root;
	/**
	 * The channel picked by the last row tap; the token listener passes it to SdkConfig.setDevice,
	 * so it has to be set before reqServer runs.
	 */
	private int currentChannel;

	@Override
	protected int loadLayout() {
		return R.layout.cloud_device_list;
	}

	@Override
	protected void findView() {
		imgBack = (ImageView) findViewById(R.id.roundinfo_back);
		shopName = (TextView) findViewById(R.id.roundinfo_shop_name);
		listView = (ListView) findViewById(R.id.device_list);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 请求Token 跳转播放
				if (root.contains("4")) {
					// The row position equals the channel number because loadData adds rows with
					// channels "0" to "3" in order, so the third row gives channel 2.
					currentChannel = position;
					reqServer();
				} else {
					showToast("无权限");
				}
			}
		});
	}

	@Override
	protected void regListener() {
		imgBack.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		Login_singleton sin = Login_singleton.getInfo();
		entity = sin.getEntity();
		root = entity.getRoot();

		title = getIntent().getStringExtra("shop_name");
		devices_id = getIntent().getStringExtra("device_id");
		devices_name = getIntent().getStringExtra("device_name");

		ArrayList<Device_Item_Entity> list = new ArrayList<Device_Item_Entity>();
		// Every row shares the same device name and status 1 and differs only in its channel, so
		// the loop bound of 4 fixes which channels the player can be asked for.
		for (int i = 0; i < 4; i++) {
			Device_Item_Entity item = new Device_Item_Entity();
			item.setName(devices_name);
			item.setChannel(i + "");
			item.setSta(1);
			list.add(item);
		}

		adapter = new DeviceAdapter(list, mContext, 1);
		listView.setAdapter(adapter);

		shopName.setText(title);
	}

	@Override
	protected void reqServer() {
		// 联网操作
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			params.put("deviceid", devices_id);

			String name = entity.getUsername();// 用户名
			String userid = entity.getId();// 用户id
			// These three user fields come from the logged-in entity read in loadData and are sent
			// with the deviceid parameter in the token request.
			String comid = entity.getCompany_id(); // 公司id

			// 请求Token
			mAbHttpUtil.post("https://api.example/index.php/Service/Tour/getTourDeviceToken.json", params,
					new TourTokenResponseListener(), MApplication.context, true,
					name, userid, comid);
		} else {
			showToast("网络不给力哦！请检查网络");
		}

	}

	class TourTokenResponseListener extends AbStringHttpResponseListener {
		@Override
		public void onSuccess(int statusCode, String content) {

			System.out.println("content  success  ");

			GetToken token = (GetToken) new Token_parser().parse(content);
			// When parsing yields null nothing more happens, and onFinish still closes the
			// progress dialog.
			if (token != null) {
				String path = "/Pictures/kdb";
				// The SDK save path is set again before setDevice on each successful token reply.
				SdkConfig.setSavePath(path);

				String devicename = devices_name;
				String deviceUid = devices_id;
				String devicetoken = token.getResult();
				String userName = "admin";
				String passWord = "";

				boolean isSetOk = SdkConfig.setDevice(devicename, deviceUid, devicetoken,
						userName, passWord, currentChannel); // nvr
				if (isSetOk) {
					Intent intent = null;
					// On tablets the intent stays null, so a valid token configures the SDK but
					// opens no screen.
					if (!RoundShop_Devices_info.isTablet(mContext)) {
						intent = new Intent(mContext, CameraActivity.class);
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
			}
		}

		@Override
		public void onStart() {
			showProgressDialog();

		}

		@Override
		public void onFailure(int statusCode, String content,
							  Throwable error) {
			// The "登录失败" (login failed) toast is shown for any failed token request.
			showToast("登录失败");
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
		}

		@Override
		public void onFinish() {
			// Closes the dialog after both success and failure; onFailure also closes it first.
			removeProgressDialog();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.roundinfo_back:
				finish();
				break;


		}
	}

}
