package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.AttentionSelect_Entity;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.bean.Shops_info_entity;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.AbTimeExchange;
import com.lenovo.kandianbao.util.NetUtil;
import com.lenovo.kandianbao.util.ScreenShot;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shop report screen: shows the metric tiles for one shop over a chosen day, week, month, quarter
 * or year. It lets the user follow or unfollow the shop, share a screenshot, or open a tile's
 * detail report for the same period.
 */
@SuppressLint("WorldReadableFiles")
public class BusinessDetailsOneActivity extends BaseActivity implements
		View.OnClickListener {

	// Views
	private ImageView mBreak;
	private ImageView mSoucangBtn;
	private ImageView mShareBtn;

	private TextView mShopname;
	private TextView mKeliuliangName;
	private TextView mKeliuliangValue;
	private TextView mTidailvName;
	private TextView mTidailvValue;
	private TextView mXiaoshoueName;
	private TextView mXiaoshoueValue;
	private TextView mChengdanshuName;
	private TextView mChengdanshuValue;
	private TextView mKeliumiduName;
	private TextView mKeliumiduValue;
	private TextView mZhiliuliangName;
	private TextView mZhiliuliangValue;
	private TextView mKedanjiaName;
	private TextView mKedanjiaValue;
	private TextView mPingxiaoName;
	private TextView mPingxiaoValue;
	private TextView mGongshibiName;
	private TextView mGongshibiValue;
	private TextView mJikeliName;
	private TextView mJikeliValue;
	private TextView mPingjuntingliuName;
	private TextView mPingjuntingliuValue;

	private RadioButton mTimeday;
	private RadioButton mTimeWeek;
	private RadioButton mTimeMonth;
	private RadioButton mTimeSeason;
	private RadioButton mTimeYear;

	private RelativeLayout mKeliuliang;
	private RelativeLayout mTidailv;
	private RelativeLayout mXiaoshoue;
	private RelativeLayout mChengdanshu;
	private RelativeLayout mKeliumidu;
	private RelativeLayout mZhiliuliang;
	private RelativeLayout mKedanjia;
	private RelativeLayout mPingxiao;
	private RelativeLayout mGongshibi;
	private RelativeLayout mJikeli;
	private RelativeLayout mPingjuntingliushijian;

	private List<String> mQlist;
	private List<Shops_info_entity> mlistt;
	private List<AttentionSelect_Entity> mSelectList;

	private boolean isCollect = false;
	private int rd_selected = 4;

	private AbHttpUtil mAbHttpUtil;

	private String mShopidStr;
	private String mShopnameStr;
	private String dateType;
	private String startdate;
	private String enddate;
	private String dateTypes;
	private String name;
	private String userid;
	private String comid;

	/**
	 * These date fields are computed once, when the activity instance is created. They never
	 * refresh, so a screen left open past midnight keeps querying the old day, week or month.
	 */
	Calendar c = Calendar.getInstance();
	int year = c.get(Calendar.YEAR); // 获取当前年份
	/**
	 * Calendar.MONTH is zero-based, so 1 is added to get the human month, 1 to 12, which the month
	 * and quarter branches of onClick compare against.
	 */
	int month = c.get(Calendar.MONTH) + 1;// 获取当前月份
	int day = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
	/**
	 * WEEK_OF_YEAR follows the default locale's rules for the first day of the week and the first
	 * week of the year, so the same date can give different week numbers on different devices.
	 */
	int week = c.get(Calendar.WEEK_OF_YEAR); // 获取当前周数

	@Override
	protected int loadLayout() {
		return R.layout.activity_business_details_one;
	}

	@Override
	protected void findView() {
		mKeliuliangValue = (TextView) findViewById(R.id.data_keliuliang_numbers);
		mKeliuliangName = (TextView) findViewById(R.id.data_keliuliang_names);
		mKeliuliang = (RelativeLayout) findViewById(R.id.gridview_item_keliuliang_relative);
		mTidailvName = (TextView) findViewById(R.id.data_tidailv_names);
		mTidailvValue = (TextView) findViewById(R.id.data_tidailv_numbers);
		mTidailv = (RelativeLayout) findViewById(R.id.gridview_item_tidailv_relative);
		mXiaoshoueName = (TextView) findViewById(R.id.data_xiaoshoue_names);
		mXiaoshoueValue = (TextView) findViewById(R.id.data_xiaoshoue_numbers);
		mXiaoshoue = (RelativeLayout) findViewById(R.id.gridview_item_xiaoshoue_relative);

		mSoucangBtn = (ImageView) findViewById(R.id.shangye_data_shoucang_btn);
		mShareBtn = (ImageView) findViewById(R.id.shangye_data_share_btn);

		mShopname = (TextView) findViewById(R.id.shangye_data_title_shopselect);
		mBreak = (ImageView) findViewById(R.id.shangye_data_title_break);

		mChengdanshuName = (TextView) findViewById(R.id.data_chengdanshu_names);
		mChengdanshuValue = (TextView) findViewById(R.id.data_chengdanshu_numbers);
		mChengdanshu = (RelativeLayout) findViewById(R.id.gridview_item_chengdanshu_relative);

		mTimeday = (RadioButton) findViewById(R.id.shangye_radiobtn_day);
		mTimeWeek = (RadioButton) findViewById(R.id.shangye_radiobtn_week);
		mTimeMonth = (RadioButton) findViewById(R.id.shangye_radiobtn_month);
		mTimeSeason = (RadioButton) findViewById(R.id.shangye_radiobtn_season);
		mTimeYear = (RadioButton) findViewById(R.id.shangye_radiobtn_year);

		mPingjuntingliuValue = (TextView) findViewById(R.id.pingjuntingliu_info);
		mPingjuntingliuName = (TextView) findViewById(R.id.pingjuntingliu_text);
		mPingjuntingliushijian = (RelativeLayout) findViewById(R.id.pingjuntingliu_relative);
		mJikeliName = (TextView) findViewById(R.id.jikeli_text);
		mJikeliValue = (TextView) findViewById(R.id.jikeli_info);
		mJikeli = (RelativeLayout) findViewById(R.id.jikeli_relative);
		mZhiliuliangName = (TextView) findViewById(R.id.zhiliuliang_text);
		mZhiliuliangValue = (TextView) findViewById(R.id.zhiliuliang_info);
		mZhiliuliang = (RelativeLayout) findViewById(R.id.zhiliuliang_relative);
		mKeliumiduName = (TextView) findViewById(R.id.keliumidu_text);
		mKeliumiduValue = (TextView) findViewById(R.id.keliumidu_info);
		mKeliumidu = (RelativeLayout) findViewById(R.id.keliumidu_relative);
		mPingxiaoName = (TextView) findViewById(R.id.pingxiao_text);
		mPingxiaoValue = (TextView) findViewById(R.id.pingxiao_info);
		mPingxiao = (RelativeLayout) findViewById(R.id.pingxiao_relative);
		mKedanjiaName = (TextView) findViewById(R.id.kedanjia_text);
		mKedanjiaValue = (TextView) findViewById(R.id.kedanjia_info);
		mKedanjia = (RelativeLayout) findViewById(R.id.kedanjia_relative);
		mGongshibiName = (TextView) findViewById(R.id.gongshibi_text);
		mGongshibiValue = (TextView) findViewById(R.id.gongshibi_info);
		mGongshibi = (RelativeLayout) findViewById(R.id.gongshibi_relative);
	}

	protected void regListener() {
		mSoucangBtn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mBreak.setOnClickListener(this);
		mShopname.setOnClickListener(this);
		mTimeday.setOnClickListener(this);
		mTimeWeek.setOnClickListener(this);
		mJikeli.setOnClickListener(this);
		mZhiliuliang.setOnClickListener(this);
		mTimeMonth.setOnClickListener(this);
		mTimeSeason.setOnClickListener(this);
		mTimeYear.setOnClickListener(this);
		mTidailv.setOnClickListener(this);
		mKeliuliang.setOnClickListener(this);
		mPingjuntingliushijian.setOnClickListener(this);
		mKeliumidu.setOnClickListener(this);
		mPingxiao.setOnClickListener(this);
		mXiaoshoue.setOnClickListener(this);
		mChengdanshu.setOnClickListener(this);
		mKedanjia.setOnClickListener(this);
		mGongshibi.setOnClickListener(this);
		mPingxiao.setOnClickListener(this);
	}

	protected void loadData() {
		// 单例模式，获取单例对象
		Login_singleton sin = Login_singleton.getInfo();
		Login_Entity entity = sin.getEntity();
		mQlist = entity.getRoot();
		mlistt = new ArrayList<Shops_info_entity>();

		// The second assignment replaces the first, so MApplication.context ends up holding the
		// application context rather than this activity.
		MApplication.context = this.getApplication();
		MApplication.context = this.getApplicationContext();

		// 获取传递过来的数据，商铺的id
		Intent intent = getIntent();
		mShopidStr = intent.getStringExtra("shopid");
		mShopnameStr = intent.getStringExtra("shopname");

		dateType = "3";
		// The screen opens on the week view, datetype "3", with start and end both set to the
		// current week. Week 7 gives "<year>-7", with no leading zero.
		startdate = String.valueOf(year) + "-" + String.valueOf(week);
		enddate = String.valueOf(year) + "-" + String.valueOf(week);

		mShopname.setText(mShopnameStr);

		name = entity.getUsername();
		userid = entity.getId();
		comid = entity.getCompany_id();

		List<String> root = entity.getRoot();
		// The user's root list decides which metric ids are requested. Both "1" and "2" give the
		// full set, and either one alone gives its subset. With neither, dateTypes stays null when
		// reqServer runs.
		if ((root.contains("1")) & (root.contains("2"))) {
			dateTypes = "1,2,3,4,5,6,7,8,9,10,19";

		} else if (root.contains("1")) {
			dateTypes = "1,2,3,4,5,19";
		} else if (root.contains("2")) {
			dateTypes = "6,9,10,8";
		}

		// Both requests are started from here, the follow-state lookup first and then the report
		// data for the default week.
		reqSelect();
		reqServer();

	}

	/**
	 * Sends the current shop, metric ids and date range. Every period button sets dateType,
	 * startdate and enddate before calling this, so the request always uses the latest selection.
	 */
	protected void reqServer() {
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);

			AbRequestParams params = new AbRequestParams();
			
			params.put("shopid", mShopidStr);
			params.put("datatype", dateTypes);
			params.put("datetype", dateType);
			params.put("startdate", startdate);
			params.put("enddate", enddate);

			// The user name, id and company id come from the fields filled in loadData. reqCancel
			// and reqSelect instead read them fresh from the login singleton.
			mAbHttpUtil.post("https://api.storereport.example/index.php/Service/Report/multidata.json",
					params, new AbFileHttpResponseListenerImpl(),
					MApplication.context, true, name, userid, comid);

		} else {
			showToast("网络不给力哦！请检查网络");
		}
	}

	/**
	 * Marks the shop as followed. It is only called from the follow button after isCollect has
	 * already been switched to true.
	 */
	protected void reqCommit() {
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);

			AbRequestParams params = new AbRequestParams();

			params.put("shopId", mShopidStr);

			mAbHttpUtil.post("https://api.storereport.example/index.php/Service/Shops/concernshop.json", params,
					new AbFileHttpResponseListenerImpl2(), MApplication.context,
					true, name, userid, comid);

		} else {
			showToast("网络不给力哦！请检查网络");
		}
	}

	/**
	 * Removes the follow. The button image and isCollect have already been switched back before
	 * this runs.
	 */
	protected void reqCancel() {
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);

			AbRequestParams params = new AbRequestParams();

			params.put("shopId", mShopidStr);

			// 获取存储的用户基本信息。
			Login_singleton sin = Login_singleton.getInfo();
			Login_Entity entity = sin.getEntity();
			String name = entity.getUsername();
			String userid = entity.getId();
			String companyid = entity.getCompany_id();

			mAbHttpUtil.post("https://api.storereport.example/index.php/Service/Shops/delconcernshop.json",
					params, new AbFileHttpResponseListenerImpl3(),
					MApplication.context, true, name, userid, companyid);

		} else {
			showToast("网络不给力哦！请检查网络");
		}
	}

	/**
	 * Asks which shops the user follows; its shopId parameter comes from the "shopid" intent
	 * extra.
	 */
	protected void reqSelect() {
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);

			AbRequestParams params = new AbRequestParams();

			params.put("shopId", mShopidStr);
			System.out.println(mShopidStr);

			// 获取存储的用户基本信息。
			Login_singleton sin = Login_singleton.getInfo();
			Login_Entity entity = sin.getEntity();
			String name = entity.getUsername();
			String userid = entity.getId();
			String companyid = entity.getCompany_id();
			mAbHttpUtil.post("https://api.storereport.example/index.php/Service/Shops/concernshoplist.json",
					params, new AbFileHttpResponseListenerImpl4(),
					MApplication.context, true, name, userid, companyid);

		} else {
			showToast("网络不给力哦！请检查网络");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shangye_data_title_break:
			finish();
			break;
		case R.id.shangye_data_title_shopselect:
			Intent intent = new Intent(this, ShopArea.class);
			// rd_selected is only set at its declaration in this class, so the shop picker always
			// receives 4 here.
			intent.putExtra("id", rd_selected);
			intent.putExtra("shopid", mShopidStr);
			intent.putExtra("shopname", mShopnameStr);
			startActivity(intent);
			// This screen closes when the picker opens, so coming back means a new instance of
			// this screen is started rather than returning to this one.
			finish();
			break;
		case R.id.shangye_data_share_btn:
			AbTimeExchange abTimeExchange = new AbTimeExchange();
			// The screenshot file is named from the current time, so each share writes a new file
			// under Pictures/kdb on external storage.
			Integer toTimestamp1 = abTimeExchange.StringToTimestamp(getDate());
			String path1 = Environment.getExternalStorageDirectory()
					+ "/Pictures/kdb/" + toTimestamp1 + ".png";
			// The screenshot is taken before ShareInfoActivity starts, so it captures this screen,
			// and the file path is handed over as the "path" extra.
			ScreenShot.shoot(this, path1);
			intentTo(ShareInfoActivity.class, path1);
			break;
		case R.id.shangye_data_shoucang_btn:
			// The icon and isCollect flip right away, before the server answers. A failed request
			// or no network still leaves the new state showing.
			if (isCollect) {
				isCollect = false;
				mSoucangBtn.setBackgroundResource(R.drawable.collect);
				reqCancel();
			} else {
				isCollect = true;
				mSoucangBtn.setBackgroundResource(R.drawable.selected_collect);
				reqCommit();
			}
			break;
		case R.id.shangye_radiobtn_day:
			// Day view: both ends are the same day, built without zero padding, so March 5 gives
			// "<year>-3-5".
			dateType = "2";
			startdate = String.valueOf(year) + "-" + String.valueOf(month)
					+ "-" + String.valueOf(day);
			enddate = String.valueOf(year) + "-" + String.valueOf(month) + "-"
					+ String.valueOf(day);
			System.out.println("按天查询：" + startdate);
			System.out.println("按天查询：" + enddate);
			reqServer();
			break;
		case R.id.shangye_radiobtn_week:
			dateType = "3";
			// Weeks 1 to 9 get a leading zero: week 5 gives "<year>-05", and week 12 gives
			// "<year>-12".
			if (1 <= week && week <= 9) {
				startdate = String.valueOf(year) + "-" + "0"
						+ String.valueOf(week);
				enddate = String.valueOf(year) + "-" + "0" + String.valueOf(week);
			} else {
				startdate = String.valueOf(year) + "-" + String.valueOf(week);
				enddate = String.valueOf(year) + "-" + String.valueOf(week);
			}
			System.out.println("按周查询：" + startdate);
			System.out.println("按周查询：" + enddate);
			reqServer();
			break;
		case R.id.shangye_radiobtn_month:
			dateType = "4";
			if (1 <= month && month <= 9) {
				startdate = String.valueOf(year) + "-" + "0"
						+ String.valueOf(month);
				enddate = String.valueOf(year) + "-" + "0"
						+ String.valueOf(month);
			}
			// These plain assignments run after the padding branch and decide the final month
			// value, so month 3 is sent as "<year>-3".
			startdate = String.valueOf(year) + "-" + String.valueOf(month);
			enddate = String.valueOf(year) + "-" + String.valueOf(month);
			System.out.println("按月查询：" + startdate);
			System.out.println("按月查询：" + enddate);
			reqServer();
			break;
		case R.id.shangye_radiobtn_season:
			dateType = "6";
			// The month is mapped to its quarter, 1 to 4. For example, month 8 falls in 7 to 9 and
			// sends "<year>-3" with datetype "6".
			if (1 <= month && month <= 3) {
				startdate = String.valueOf(year) + "-" + String.valueOf(1);
				enddate = String.valueOf(year) + "-" + String.valueOf(1);
				System.out.println("按季查询：" + startdate);
				System.out.println("按季查询：" + enddate);
			} else if (4 <= month && month <= 6) {
				startdate = String.valueOf(year) + "-" + String.valueOf(2);
				enddate = String.valueOf(year) + "-" + String.valueOf(2);
				System.out.println("按季查询：" + startdate);
				System.out.println("按季查询：" + enddate);
			} else if (7 <= month && month <= 9) {
				startdate = String.valueOf(year) + "-" + String.valueOf(3);
				enddate = String.valueOf(year) + "-" + String.valueOf(3);
				System.out.println("按季查询：" + startdate);
				System.out.println("按季查询：" + enddate);
			} else if (10 <= month && month <= 12) {
				startdate = String.valueOf(year) + "-" + String.valueOf(4);
				enddate = String.valueOf(year) + "-" + String.valueOf(4);
				System.out.println("按季查询：" + startdate);
				System.out.println("按季查询：" + enddate);
			}

			reqServer();
			break;
		case R.id.shangye_radiobtn_year:
			// Year view sends just the four-digit year as both start and end.
			dateType = "5";
			startdate = String.valueOf(year);
			enddate = String.valueOf(year);
			System.out.println("按年查询：" + startdate);
			System.out.println("按年查询：" + enddate);
			reqServer();
			break;
		// Each tile opens the same detail screen with its own js_baobiaoid. It also passes the
		// current datetype and range so the detail report covers the period shown here.
		case R.id.jikeli_relative:
			Intent intent3 = new Intent(this, BusinessDetailsTwoActivity.class);
			intent3.putExtra("js_baobiaoid", "3");
			intent3.putExtra("shopid", mShopidStr);
			intent3.putExtra("shopname", mShopnameStr);
			intent3.putExtra("datetype", dateType);
			intent3.putExtra("startdate", startdate);
			intent3.putExtra("enddate", enddate);
			startActivity(intent3);
			break;
		case R.id.zhiliuliang_relative:
			Intent intent4 = new Intent(this, BusinessDetailsTwoActivity.class);
			intent4.putExtra("js_baobiaoid", "4");
			intent4.putExtra("shopid", mShopidStr);
			intent4.putExtra("shopname", mShopnameStr);
			intent4.putExtra("datetype", dateType);
			intent4.putExtra("startdate", startdate);
			intent4.putExtra("enddate", enddate);
			startActivity(intent4);
			break;
		case R.id.keliumidu_relative:
			Intent intent5 = new Intent(this, BusinessDetailsTwoActivity.class);
			intent5.putExtra("js_baobiaoid", "5");
			intent5.putExtra("shopid", mShopidStr);
			intent5.putExtra("shopname", mShopnameStr);
			intent5.putExtra("datetype", dateType);
			intent5.putExtra("startdate", startdate);
			intent5.putExtra("enddate", enddate);
			startActivity(intent5);
			break;
		case R.id.pingjuntingliu_relative:
			Intent intent2 = new Intent(this, BusinessDetailsTwoActivity.class);
			intent2.putExtra("js_baobiaoid", "2");
			intent2.putExtra("shopid", mShopidStr);
			intent2.putExtra("shopname", mShopnameStr);
			intent2.putExtra("datetype", dateType);
			intent2.putExtra("startdate", startdate);
			intent2.putExtra("enddate", enddate);
			startActivity(intent2);
			break;
		case R.id.pingxiao_relative:
			Intent intent10 = new Intent(this, BusinessDetailsTwoActivity.class);
			intent10.putExtra("js_baobiaoid", "10");
			intent10.putExtra("shopid", mShopidStr);
			intent10.putExtra("shopname", mShopnameStr);
			intent10.putExtra("datetype", dateType);
			intent10.putExtra("startdate", startdate);
			intent10.putExtra("enddate", enddate);
			startActivity(intent10);
			break;
		case R.id.kedanjia_relative:
			Intent intent8 = new Intent(this, BusinessDetailsTwoActivity.class);
			intent8.putExtra("js_baobiaoid", "8");
			intent8.putExtra("shopid", mShopidStr);
			intent8.putExtra("shopname", mShopnameStr);
			intent8.putExtra("datetype", dateType);
			intent8.putExtra("startdate", startdate);
			intent8.putExtra("enddate", enddate);
			startActivity(intent8);
			break;
		case R.id.gongshibi_relative:
			Intent intent19 = new Intent(this, BusinessDetailsTwoActivity.class);
			intent19.putExtra("js_baobiaoid", "19");
			intent19.putExtra("shopid", mShopidStr);
			intent19.putExtra("shopname", mShopnameStr);
			intent19.putExtra("datetype", dateType);
			intent19.putExtra("startdate", startdate);
			intent19.putExtra("enddate", enddate);
			startActivity(intent19);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the current time to the millisecond, for example "yyyy-MM-dd HH:mm:ss.SSS". A new
	 * formatter is made on each call because SimpleDateFormat is not thread-safe.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		Date dt = new Date();
		String time = formatter.format(dt);
		return time;
	}

	/**
	 * Starts the given screen with the screenshot path as the "path" extra.
	 */
	private void intentTo(Class<?> clas, String path) {
		Intent intent = new Intent(mContext, clas);
		intent.putExtra("path", path);
		mContext.startActivity(intent);
	}

}
