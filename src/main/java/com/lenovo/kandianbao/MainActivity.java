/*
 * Hosts the main screen: three bottom tabs (business data, round shop, customer flow) swap
 * fragments into R.id.content, a DragLayout side menu opens other screens, and a title bar shows
 * the selected time period. Each tab keeps its own display label, server time parameter and query
 * type in public static fields, and switching tabs copies that tab's trio into current_time,
 * current_param and queryType. The calendar screen (request 9999) and the shop list (request 123,
 * or the ShopAreaFragment callback) write results back into these fields. Permission codes in root
 * decide which tabs and search are usable.
 */
package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.fragment.BusinessDataFragment;
import com.lenovo.kandianbao.fragment.CustomerAnalysistFragment;
import com.lenovo.kandianbao.fragment.NoRoot_fragment;
import com.lenovo.kandianbao.fragment.RoundShop_fragment;
import com.lenovo.kandianbao.fragment.ShopAreaFragment;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.view.DragLayout;
import com.lenovo.kandianbao.view.customcalendar.CustomCalendar;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnShopSelectLinstenner so a shop picked in ShopAreaFragment (f5) is reported back
 * through onShopSelected.
 */
@SuppressLint({ "WorldWriteableFiles", "ShowToast" })
public class MainActivity extends FragmentActivity implements View.OnClickListener,ShopAreaFragment.OnShopSelectLinstenner {

	/** 底部Tab注释 :1：营业数据  2：圈店 3：客流 */
	public int TAG_TAB = 1;

	/**
	 * 客流标志位：true 为尚未选择商店，显示商店区域列表；false 为已选择商店
	 */
	private boolean Analysist2Shop = true;
	// Assigned in init before the first replacefragment call, which needs it.
	private FragmentManager fragmentManager;
	/** 系统默认启动时加载 */
	private Fragment f1;
	/** 圈店 分店pager */
	private Fragment f2;
	/** 客流分析，选择商店后加载 */
	private Fragment f3;
	/** 无权限时显示 */
	private Fragment f4;
	/** 客流，选择商店区域 */
	private Fragment f5;
	/** rd 选择按钮的id ：1,营业数据；2圈店;3 客流 */
	private int rd_selected;
	// Title bar (R.id.maintitle); hidden while the shop area list fills the customer flow tab,
	// shown again once a shop is chosen.
	private RelativeLayout relativeLayout;
	// Search button in the title bar, hidden whenever the current tab or the user's root codes
	// give it nothing to open.
	private TextView Serach;
	/** 标题栏的时间 */
	private TextView tv_time;
	private TextView cl_uname;
	private TextView cl_rolename;

	// The drag listener below uses edit, which is assigned only at the end of this method; that
	// works because the callbacks run later, after onCreate has returned.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Kept for intentTo and the update callback, where this would refer to the anonymous
		// listener.
		mContext =this;
		((MApplication) getApplication()).addActivity(this);
		
		init();
		// "open_close"/op_cl starts false and is then kept in step with the side menu by the drag
		// listener.
		SharedPreferences sh = getSharedPreferences("open_close",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sh.edit();
		ed.putBoolean("op_cl", false);
		ed.commit();
		// 判断滑动菜单是否开关
		dl = (DragLayout) findViewById(R.id.dl);

		// Opening the menu sets both op_cl and the "refresh" req flag to true; closing resets only
		// op_cl, so req stays true until a tab switch or time selection clears it.
		dl.setDragListener(new DragLayout.DragListener() {
			@Override
			public void onOpen() {

				edit.putBoolean("req", true);
				edit.commit();
				ed.putBoolean("op_cl", true);
				ed.commit();

			}

			@Override
			public void onClose() {
				ed.putBoolean("op_cl", false);
				ed.commit();
			}

			@Override
			public void onDrag(float percent) {
				// Fades the head image as the menu opens: at 30% dragged its alpha is 0.7, and it
				// is fully transparent when open.
				ViewHelper.setAlpha(slidingmenuImage, 1 - percent);
			}
		});

		// req starts false; only onOpen sets it true, while every tab click and select_time set it
		// back to false.
		share = getSharedPreferences("refresh", Context.MODE_PRIVATE);
		edit = share.edit();
		edit.putBoolean("req", false);
		edit.commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		((MApplication) getApplication()).removeActivity(this);
		super.onDestroy();
	}

	// Shows the business data tab first, wires the clicks, builds the current-week label and
	// parameter, and reads permissions from the login singleton.
	private void init() {
		this.rd_selected = 1;
		mCalendar = Calendar.getInstance();
		fragmentManager = getSupportFragmentManager();
		if (f1 == null) {
			f1 = new BusinessDataFragment();
		}
		replacefragment(f1);

		relativeLayout = (RelativeLayout) findViewById(R.id.maintitle);
		Serach = (TextView) findViewById(R.id.serach);

		findViewById(R.id.businessData).setOnClickListener(this);
		findViewById(R.id.roundShop).setOnClickListener(this);
		findViewById(R.id.customerAnalyst).setOnClickListener(this);
		findViewById(R.id.select_time).setOnClickListener(this);
		cl_uname = (TextView) findViewById(R.id.username);
		cl_rolename = (TextView) findViewById(R.id.rolename);
		findViewById(R.id.localfile).setOnClickListener(this);
	
		findViewById(R.id.nouns).setOnClickListener(this);
		findViewById(R.id.knowclass).setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);
		findViewById(R.id.option).setOnClickListener(this);
		findViewById(R.id.check).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
		findViewById(R.id.cl_head).setOnClickListener(this);
		Serach.setOnClickListener(this);
		tv_time = (TextView) findViewById(R.id.time);
		// A Sunday is counted with the preceding week: if WEEK_OF_YEAR reports 10 on a Sunday, the
		// label uses week 9. Week 1 is not lowered, so it never becomes 0.
		int reallyWeek = mCalendar.get(Calendar.WEEK_OF_YEAR);
		if (Calendar.SUNDAY == mCalendar.get(Calendar.DAY_OF_WEEK))
			if(reallyWeek!=1)
			reallyWeek--;
		
		// All three tabs start on the same label, for example "Y年第9周", and the same server
		// parameter "Y-9".
		current_time_business = mCalendar.get(Calendar.YEAR) + "年第"
				+ reallyWeek + "周";
		current_time_roundShop = current_time_business;
		current_time_customerAnaylisist = current_time_business;
		current_time = current_time_business;
		tv_time.setText(current_time_business);
		//初始化查看时间
		current_param = mCalendar.get(Calendar.YEAR) + "-"
				+ reallyWeek;
		param_currentTime_business = current_param;
		param_currentTime_roundShop = current_param;
		param_currentTime_customerAnaylisist = current_param;
		//初始化查看类型为周
		queryType_business = 3;
		// Type 3 is the week mode, matching the "year-week" format built for case 3 in
		// onActivityResult.
		queryType = queryType_business;
		
		slidingmenuImage = (ImageView) findViewById(R.id.slidinghead);
		slidingmenuImage.setOnClickListener(this);
		// Stays 3 only when no login entity exists, in which case search keeps its default
		// visibility.
		int flag_info = 3;
		
		Login_singleton sin = Login_singleton.getInfo();
		if(sin!=null){
			Login_Entity entity = sin.getEntity();
			if(entity!=null){
				// root stays null when there is no singleton or entity; the tab and search
				// branches of onClick call root.contains, so they rely on it being set here.
				root = entity.getRoot();
			// Yields 1 only when root holds neither "1" nor "2": for ["3","5"] it is 1&1 = 1 and
			// search is hidden, for ["2"] it is 1&0 = 0.
			flag_info = (!root.contains("1")?1:0) & (!root.contains("2")?1:0);
			
			if(flag_info!=0){
				Serach.setVisibility(View.GONE);
			}
			cl_uname.setText(entity.getUsername());
			// An empty role name shows the fixed administrator label instead.
			if(entity.getRolename().length() != 0){
				cl_rolename.setText(entity.getRolename());
			}else{
				cl_rolename.setText("企业管理员");
			}
			}
		}
	}

	// Time in ms of the last back press that showed the exit hint; 0 until the first press.
	private long time;

	@Override
	public void onBackPressed() {
		long t = System.currentTimeMillis();
		// Two presses within 2000 ms exit the whole application: a press at 5000 shows the hint
		// and stores 5000, and a press at 6500 (gap 1500) exits. super is never called, so back
		// stack entries added by replacefragment are not popped by the back key.
		if (t - time > 2000) {
			Toast.makeText(this, "再按一次退出", 0).show();
			time = t;
		} else {
			MApplication application = (MApplication) getApplication();
			application.exit();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击头像并进入
		case R.id.cl_head:
			intentTo(User_Info_Activity.class);
			break;
		// 本地文件
		case R.id.localfile:
			intentTo(Local_Activity.class);
			break;
		// 名词解释
		case R.id.nouns:
			intentTo(Nouns_Activity.class);
			break;
		// 知识分类
		case R.id.knowclass:
			intentTo(KnowledgeClass.class);
			break;
		// 帮助
		case R.id.help:
			intentTo(Help_Activity.class);
			break;
		// 选项
		case R.id.option:
			intentTo(Option_Activity.class);
			break;
		// 检查新版本
		case R.id.check:
			// The listener is registered before update() so the result is routed here; status 0
			// shows the update dialog, and 1–3 show toasts for up to date, no Wi-Fi and timeout.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(mContext, "您的版本已是最新版本",Toast.LENGTH_SHORT).show();
						break;
					case 2: // none wifi
						Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新",Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(mContext, "连接超时", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			UmengUpdateAgent.update(this);
			break;
		// 退出登陆
		case R.id.exit:
			SharedPreferences sha = getSharedPreferences("login_info", Context.MODE_PRIVATE);

			SharedPreferences.Editor ed = sha.edit();
			ed.putBoolean("login_flag", false);//不自动登录
			ed.commit();
			
			intentTo(LoginActivity.class);
			// Closes this screen so the user lands on the login screen rather than returning here.
			finish();
			break;
		// 滑动菜单
		case R.id.slidinghead:

			dl.open();

			break;
		// 选择时间
		case R.id.select_time:
			/**
			 * 重置刷新标志
			 */
			edit.putBoolean("req", false);
			edit.commit();
			/**
			 * 和root的数组里有的时候才可进入
			 */
			if (TAG_TAB == 2 && (!root.contains("3") && !root.contains("4"))) {

			} else {
				// Passes the active tab's query type and label so the calendar can open on them;
				// the answer comes back to onActivityResult with request 9999 and result 1000.
				Intent intent2 = new Intent(this, CustomCalendar.class);
				Bundle bundle = new Bundle();
				bundle.putInt("queryType", queryType);
				bundle.putString("time", current_time);
				intent2.putExtra("bundle", bundle);
				startActivityForResult(intent2, 9999);
				overridePendingTransition(R.anim.customcalendar_intranslate, 0);
			}
			break;
		// 搜索时
		case R.id.serach:
			/**
			 * 和root的数组里有的时候才可进入
			 */
			if (TAG_TAB == 2 && (!root.contains("3") && !root.contains("4"))) {

			} else {
				if(TAG_TAB == 3){
					getInfoFromShopArea();
				}else{
					intentTo(ShopArea.class, rd_selected);
				}
			}
			break;
		// 营业数据
		case R.id.businessData:
			// Same rule as in init, but here search is also made visible again when root has "1"
			// or "2".
			int flag_info = (!root.contains("1")?1:0) & (!root.contains("2")?1:0);
			if(flag_info!=0){
				Serach.setVisibility(View.GONE);
			}else{
				Serach.setVisibility(View.VISIBLE);
			}
			relativeLayout.setVisibility(View.VISIBLE);
			TAG_TAB = 1;
			edit.putBoolean("req", false);
			edit.commit();

			if (f1 == null) {
				f1 = new BusinessDataFragment();
			}

			// Restores the business tab's own saved time label, parameter and query type, so each
			// tab remembers its last selection.
			this.rd_selected = 1;
			current_time = current_time_business;
			current_param = param_currentTime_business;
			queryType = queryType_business;
			tv_time.setText(current_time);
			replacefragment(f1);
		
			break;
		// 圈店
		case R.id.roundShop:
			// 圈店的头部
			relativeLayout.setVisibility(View.VISIBLE);
			TAG_TAB = 2;
			edit.putBoolean("req", false);
			edit.commit();
			// Round shop content needs code "3" or "4"; otherwise the no-permission fragment f4 is
			// shown and search is hidden.
			if (root.contains("3")||root.contains("4")) {
				if (f2 == null) {
					f2 = new RoundShop_fragment();
				}
				Serach.setVisibility(View.VISIBLE);
				replacefragment(f2);
			} else {
				if (f4 == null) {
					f4 = new NoRoot_fragment();
				}
				Serach.setVisibility(View.GONE);//去掉右上角的搜索
				replacefragment(f4);
			}
			// rd_selected is later passed as the "id" extra when search opens ShopArea from this
			// tab.
			this.rd_selected = 2;
			current_time = current_time_roundShop;
			current_param = param_currentTime_roundShop;
			queryType = queryType_roundShop;
			tv_time.setText(current_time);
			break;
		// 客流
		case R.id.customerAnalyst:
			// rd_selected is not changed here; search on this tab goes through getInfoFromShopArea
			// with id 3 instead.
			TAG_TAB = 3;
			edit.putBoolean("req", false);
			edit.commit();
			// Customer flow needs code "5". Until a shop has been chosen the shop area list is
			// shown with the title bar hidden; afterwards the analysis fragment is reused.
			if(root.contains("5")){
				// 尚未选择商店时显示商店区域列表
				if (Analysist2Shop) {
					if (f5 == null) {
						// 加载地点列表
						f5 = new ShopAreaFragment();
					}
					// 直接跳转到地点选择列表
					relativeLayout.setVisibility(View.GONE);
					replacefragment(f5);

				} else {
					Serach.setVisibility(View.VISIBLE);
					if (f3 == null) {
						f3 = new CustomerAnalysistFragment();
					}
					replacefragment(f3);

				}
			}else{
				if (f4 == null) {
					f4 = new NoRoot_fragment();
				}
				Serach.setVisibility(View.GONE);//去掉右上角的搜索
				replacefragment(f4);
			}
			//客流
			current_time = current_time_customerAnaylisist;
			current_param = param_currentTime_customerAnaylisist;
			queryType = queryType_customAnalysist;
			tv_time.setText(current_time);
			break;
		}
	}

	/***********************************************************
	 * 换Fragment *
	 ***********************************************************/
	public void replacefragment(Fragment fragment) {
		// Replaces whatever is in R.id.content and records the change on the back stack; the same
		// cached instances f1–f5 are reused across tab switches.
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		beginTransaction.replace(R.id.content, fragment);
		beginTransaction.addToBackStack(null);
		beginTransaction.commit();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	// <-----------------------触摸事件分发给注册的监听器------------------------

	public interface MyOnTouchListener {
		public boolean dispatchTouchEvent(MotionEvent ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every registered listener sees each event before normal dispatch; their return values
		// are ignored and super always dispatches the event.
		for (MyOnTouchListener listener : onTouchListeners) {
			listener.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		// Listeners stay in the list until unregisterMyOnTouchListener is called.
		onTouchListeners.add(myOnTouchListener);
	}

	public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.remove(myOnTouchListener);
	}

	// 已注册的触摸监听器
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(
			10);

	/**
	 * 最终使用的根据时间查询的条件
	 */
	public static int queryType;
	// Side menu layout; opened from the head image and observed by the drag listener set in
	// onCreate.
	private DragLayout dl;
	private SharedPreferences share;
	// Editor for the "refresh" preferences, shared by onCreate, the drag listener and the tab and
	// time clicks.
	private SharedPreferences.Editor edit;
	private ImageView slidingmenuImage;
	
	// Set to 3 (week) in init; the other two tabs default to 3 as well.
	public static int queryType_business;
	public static int queryType_roundShop = 3;
	public static int queryType_customAnalysist = 3;
	/***** 根据其不同的页面而改变的时间 ******/
	/**
	 * 页面的解析时间
	 */
	public static String current_time;
	/**
	 * 营业数据解析时间
	 */
	public static String current_time_business;
	/**
	 * 圈店的解析时间
	 */
	public static String current_time_roundShop;
	/**
	 * 客流的解析时间
	 */
	public static String current_time_customerAnaylisist;
	/**
	 * 访问服务器的时间
	 */
	public static String current_param;
	// Server parameters per tab, formatted by query type as shown in onActivityResult.
	public static String param_currentTime_business;
	public static String param_currentTime_roundShop;
	public static String param_currentTime_customerAnaylisist;

	// Chosen shop for customer flow, set by onShopSelected or by the ShopArea result with request
	// 123.
	public static String shopId_Analysist;

	public static String shopName_Analysist;

	// Permission codes from the login entity: "1"/"2" allow search on business data, "3"/"4" round
	// shop, "5" customer flow.
	private List<String> root;

	private Context mContext;
	private Calendar mCalendar;

	/**
	 * 相应日历返回时加载时的配置
	 */
	public int year;
	public int month;
	public int season;
	public int week;
	public int day;

	// Writes the calendar result into whichever tab TAG_TAB names. Parameters by query type: 2
	// gives "Y-M-D", 3 "Y-W", 4 "Y-M", 5 "Y", 6 "Y-S"; for type 4 with month 7 the parameter
	// becomes "Y-7" with no zero padding. An unknown type keeps the previous parameter but still
	// replaces the label and type.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9999 && resultCode == 1000) {
			Bundle bundle = data.getBundleExtra("bundle");
			year = bundle.getInt("year");
			month = bundle.getInt("month");
			season = bundle.getInt("season");
			week = bundle.getInt("week");
			day = bundle.getInt("day");
			switch (TAG_TAB) {
			case 1:
				queryType_business = bundle.getInt("queryType");
				current_time_business = bundle.getString("time");
				current_time = current_time_business;
				tv_time.setText(current_time_business);
				queryType = queryType_business;
				switch (queryType_business) {
				case 2:
					param_currentTime_business = year + "-" + month+ "-" + day;
					break;
				case 3:
					param_currentTime_business = year + "-" + week;
					break;
				case 4:
					param_currentTime_business = year + "-" + month;
					break;
				case 5:
					param_currentTime_business = year + "";
					break;
				case 6:
					param_currentTime_business = year + "-" + season;
					break;
				default:
					break;
				}
				break;
			case 2:
				queryType_roundShop = bundle.getInt("queryType");
				current_time_roundShop = bundle.getString("time");
				tv_time.setText(current_time_roundShop);
				current_time = current_time_roundShop;
				queryType = queryType_roundShop;
				switch (queryType_roundShop) {
				case 2:
					param_currentTime_roundShop = year + "-" + month+ "-" + day;
					break;
				case 3:
					param_currentTime_roundShop = year + "-" + week;
					break;
				case 4:
					param_currentTime_roundShop = year + "-" + month;
					break;
				case 5:
					param_currentTime_roundShop = year + "";
					break;
				case 6:
					param_currentTime_roundShop = year + "-" + season;
					break;
				default:
					break;
				}
				break;
			case 3:
				queryType_customAnalysist = bundle.getInt("queryType");
				current_time_customerAnaylisist = bundle.getString("time");
				tv_time.setText(current_time_customerAnaylisist);
				current_time = current_time_customerAnaylisist;
				queryType = queryType_customAnalysist;
				switch (queryType_customAnalysist) {
				case 2:
					param_currentTime_customerAnaylisist = year + "-" + month+ "-" + day;
					break;
				case 3:
					param_currentTime_customerAnaylisist = year + "-" + week;
					break;
				case 4:
					param_currentTime_customerAnaylisist = year + "-" + month;
					break;
				case 5:
					param_currentTime_customerAnaylisist = year + "";
					break;
				case 6:
					param_currentTime_customerAnaylisist = year + "-" + season;
					break;
				default:
					break;
				}
				break;
				
			default:
				break;
			}
		} else if (requestCode == 123 && resultCode == 321) {
			// Result from the shop list opened by getInfoFromShopArea: only the static id and name
			// change; no fragment is swapped here.
			Bundle bundle = data.getBundleExtra("bundle");
			shopId_Analysist = bundle.getString("id");
			shopName_Analysist = bundle.getString("name");
		}
	}

	/***********
	 * 跳转
	 ***************/
	private void intentTo(Class<?> clas, int id) {
		// The int extra "id" tells the opened screen which tab it came from, for example 1 for
		// business data or 2 for round shop.
		Intent intent = new Intent(mContext, clas);
		intent.putExtra("id", id);
		mContext.startActivity(intent);
	}

	private void intentTo(Class<?> clas) {
		Intent intent = new Intent(mContext, clas);
		mContext.startActivity(intent);
	}

	private void getInfoFromShopArea() {
		Intent intent = new Intent(this, ShopArea.class);
		// id 3 marks the customer flow tab; the choice returns through onActivityResult with
		// request 123 and result 321.
		intent.putExtra("id", 3);
		startActivityForResult(intent, 123);
	}

	@Override
	public void onShopSelected(String id, String name) {
		// Accepted when either value is non-null. Clearing Analysist2Shop makes later customer
		// flow clicks go straight to the analysis fragment.
		if (id != null || name != null) {
			shopId_Analysist = id;
			shopName_Analysist = name;
			if (f3 == null) {
				f3 = new CustomerAnalysistFragment();
			}
			replacefragment(f3);
			relativeLayout.setVisibility(View.VISIBLE);
			Analysist2Shop = false;
		}

	}
}
