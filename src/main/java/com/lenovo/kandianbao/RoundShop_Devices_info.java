/*
 * Shows a shop's devices under two tabs and opens the selected device. loadData reads shopid and
 * shopname from the launching Intent and the user's identity and permission codes from
 * Login_singleton, then reqServer fetches the shop's devices. The first listener stores the full
 * list, copies cloud-storage items into listcloud, binds a DeviceAdapter and installs the item
 * click handler. The tabs swap the adapter between the two lists through the shared what flag.
 * Tapping an online device of the first requested type stores its name and id and calls req. req's
 * listener passes the returned token to the camera SDK and starts its CameraActivity; other online
 * devices open NVRDevicesListInfo.
 */
package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.lenovo.kandianbao.bean.Devices_List_Entity;
import com.lenovo.kandianbao.bean.GetToken;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.parser.Devices_parser;
import com.lenovo.kandianbao.parser.Token_parser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class RoundShop_Devices_info extends BaseActivity implements View.OnClickListener{
	private Login_Entity entity;
	/**
	 * 1 for the all-devices tab, 2 for the cloud tab. It is passed to each adapter and read by the
	 * item click handler, which opens devices only when it is 1.
	 */
	private int what;
	private AbHttpUtil mAbHttpUtil;
	private TextView tv_shopname;
	private ImageView imgBack,no_lx;
	private String shopid,shopname;
	private ListView mListView;
	/**查分按钮*/
	private Button btnScore;
	/**启动本页面的Intent*/
	private Intent in;
	private TextView tab1,tab2;
	/**
	 * Replaced by each device reply, while listcloud is only appended to with the cloud-storage
	 * items of each reply.
	 */
	private List<Device_Item_Entity> list;
	private List<Device_Item_Entity> listcloud;
	private DeviceAdapter adapter;
	/**
	 * devices_name and devices_id are set by an item click just before req. req sends devices_id,
	 * and its listener reads both.
	 */
	private String name, userid, comid,devices_name,devices_id;
	/**
	 * Permission codes from the login entity: "3" is required for scoring and "4" for opening a
	 * device.
	 */
	private List<String> root;
	
	
	@Override
	protected int loadLayout() {
		
		return R.layout.roundshop_info;
	}

	@Override
	protected void findView() {
		
		tv_shopname=(TextView)findViewById(R.id.roundinfo_shop_name);
		imgBack=(ImageView)findViewById(R.id.roundinfo_back);
		mListView=(ListView)findViewById(R.id.device_list);
		btnScore=(Button)findViewById(R.id.score_to_shop);
		tab1=(TextView)findViewById(R.id.tab1);
		tab2=(TextView)findViewById(R.id.tab2);
		no_lx=(ImageView)findViewById(R.id.no_lx);
	}

	@Override
	protected void regListener() {
		imgBack.setOnClickListener(this);
		btnScore.setOnClickListener(this);
		// tab1 starts selected to match what = 1 set in loadData.
		tab1.setSelected(true);
		tab2.setSelected(false);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		
	}

	@Override
	protected void loadData() {
		// Needs findView to have run, since tv_shopname and mListView are used here. Ends by
		// issuing the device request.
		what = 1;
		in=getIntent();
		shopid=in.getStringExtra("shopid");
		shopname=in.getStringExtra("shopname");
		tv_shopname.setText(shopname);
		list=new ArrayList<Device_Item_Entity>();
		listcloud=new ArrayList<Device_Item_Entity>();
		
		Login_singleton sin = Login_singleton.getInfo();
		entity = sin.getEntity();
		name = entity.getUsername();
		userid = entity.getId();
		comid = entity.getCompany_id();
		root = entity.getRoot();
		// A cache colour hint of 0 (transparent) keeps the list from painting a solid background
		// while it scrolls.
		mListView.setCacheColorHint(0);
		reqServer();
	}

	@Override
	protected void reqServer() {
		/**先判断设备 是否有网络*/
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			params.put("shopid", shopid);
			// Both device types are asked for in one comma-separated value; the item click later
			// tells them apart with getType.
			params.put("devicetype", "远程巡店,录像存储");
			mAbHttpUtil.post("https://api.example/index.php/Service/Shops/getShopDevice.json", params,
					new AbFileHttpResponseListenerImpl(), MApplication.context,
					true, name, userid, comid);
		} else {
			// 无网络
			showToast("网络不给力哦！请检查网络");
		}

	}

	protected void req() {
		/** 先判断设备 是否有网络 */
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			params.put("deviceid", devices_id);
			// devices_id must already be set by an item click. The token reply goes to
			// AbFileHttpResponseListenerImpl1.
			mAbHttpUtil.post("https://api.example/index.php/Service/Tour/getTourDeviceToken.json", params,
					new AbFileHttpResponseListenerImpl1(),
					MApplication.context, true, name, userid, comid);
		} else {
			// 无网络
			showToast("网络不给力哦！请检查网络");
		}

	}

	@SuppressLint("NewApi")
	public static boolean isTablet(Context context) {
		// Keeps only the size bits of screenLayout. LARGE (3) and XLARGE (4) give true, while
		// SMALL (1) and NORMAL (2) give false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
		>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.roundinfo_back:
			finish();
			break;
		case R.id.score_to_shop:
			// contains checks list membership, so only an element equal to "3" grants access.
			if (root.contains("3")) {
				intentTo(Shop_Score.class, shopname, shopid,in.getStringExtra("keeper"), in.getStringExtra("tel"));
			} else {
				showToast("无权限");
			}

			break;
		case R.id.tab1:
			tab1.setSelected(true);
			tab2.setSelected(false);
			what=1;
			// A new adapter is built on each switch so the current what reaches DeviceAdapter.
			// This tab also hides no_lx and re-shows the list that tab2 may have hidden.
			adapter = new DeviceAdapter(list, mContext,what);
			mListView.setAdapter(adapter);
			
			no_lx.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			break;
		case R.id.tab2:
			tab1.setSelected(false);
			tab2.setSelected(true);
			what=2;
			adapter = new DeviceAdapter(listcloud, mContext,what);
			mListView.setAdapter(adapter);
			// With no cloud items the list view is hidden and the no_lx image shown instead.
			if(listcloud.size()==0){
				no_lx.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 传递店铺参数后跳转页面
	 * */
	private void intentTo(Class<?> clazz,String shopname,String shop_id,String keeper,String tel){
		// onClick forwards the keeper and tel extras it was launched with, alongside the shop name
		// and id.
		Intent intent=new Intent(mContext,clazz);
		intent.putExtra("shopname", shopname);
		intent.putExtra("shopid", shop_id);
		intent.putExtra("tel",tel);
		intent.putExtra("keeper",keeper);
		mContext.startActivity(intent);
	}
	
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

		@Override
		public void onSuccess(int statusCode, String content) {
			
			System.out.println("content  success  " + content);
			Devices_parser parser = new Devices_parser();
			Devices_List_Entity entity = (Devices_List_Entity) parser.parse(content);
			
			if (entity != null) {
				// Takes the parsed list as the new full list and scans it once, adding every item
				// whose isCloud_storage is true to listcloud.
				list=entity.getList();
				int len=list.size();
				for(int i=0;i<len;i++){
					if(list.get(i).isCloud_storage() ==true){
						listcloud.add(list.get(i));
					}
				}
				// The handler is installed once per reply but reads what and adapter at click
				// time, so items resolve against whichever list the current tab bound.
				adapter = new DeviceAdapter(list, mContext,what);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id){
						// 实体类的对象 去接收 adapter中的实体
						if (what == 1) {
							if (root.contains("4")) {// 判断 有无该权限
								Device_Item_Entity iteclick = (Device_Item_Entity) adapter.getItem(position);
								// 获取点击item的实体数据
								if ("远程巡店".equals(iteclick.getType())) {// 判断是否是远程巡店
									// getSta of 1 counts as online; any other value only shows a
									// toast.
									if (iteclick.getSta() == 1) {// 判断是否在线
										devices_name = iteclick.getName();
										devices_id = iteclick.getDevice_id();
										req();
									} else {
										showToast("设备不在线");
									}
								} else {
									if (iteclick.getSta() == 1) {// 判断是否在线
										Intent i = new Intent(RoundShop_Devices_info.this,NVRDevicesListInfo.class);
										Bundle b = new Bundle();
										i.putExtra("shop_name", shopname);
										i.putExtra("device_name",iteclick.getName());
										i.putExtra("device_id",iteclick.getDevice_id());
										// The Bundle is empty, so this call adds nothing beyond
										// the three extras set above.
										i.putExtras(b);
										startActivity(i);
									} else {
										showToast("设备不在线");
									}
								}
							} else {
								showToast("无权限");
							}
						} else if(what==2){
							showToast("功能待开放");
						}

					}
				});

				
			}
		}

		@Override
		public void onStart() {
			// 开始执行前
			showProgressDialog();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// 失败，调用
			showToast("登录失败");
			// onFinish also dismisses the dialog after this runs.
			removeProgressDialog();
			System.out.println("content  shibai  " + content);

		}

		@Override
		public void onFinish() {
			// 完成后调用，失败，成功
			removeProgressDialog();
		}

	}
	
	@SuppressLint("SdCardPath")
	class AbFileHttpResponseListenerImpl1 extends AbStringHttpResponseListener {
		
		@Override
		public void onSuccess(int statusCode, String content) {

			System.out.println("content  success  " + content);
			Token_parser parser = new Token_parser();
			GetToken token = (GetToken) parser.parse(content);
			if (token != null) {
				// The save path must be set before setDevice. The token's result field is used as
				// the device token.
				SdkConfig.setSavePath("/Pictures/kdb");// 设置保存的文件路径
				String devicename = devices_name;// 设备名字
				String deviceUid = devices_id;// 设备Uid
				String devicetoken = token.getResult();// device token
				String userName = "admin";
				String passWord = "admin";
				// When setDevice returns false, nothing is launched.
				if (SdkConfig.setDevice(devicename, deviceUid, devicetoken,
						userName, passWord, 0)) {
					Intent intent = null;
					// The camera screen opens only when isTablet is false. On large screens intent
					// stays null and nothing starts.
					boolean isTable = isTablet(mContext);
					if (!isTable) {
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
			// 开始执行前
			showProgressDialog();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// 失败，调用
			showToast("登录失败");
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
		}

		/**
		 * Dismisses the progress dialog opened in onStart after either outcome of the token
		 * request.
		 */
		@Override
		public void onFinish() {
			// 完成后调用，失败，成功
			removeProgressDialog();
		}

	}
}
