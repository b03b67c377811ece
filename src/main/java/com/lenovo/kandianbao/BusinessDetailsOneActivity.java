/*
 * Loads a report for one shop and the current period, then lets the user change the period, follow
 * the shop or open one metric in detail. loadData takes the user's root codes and identity from
 * the login singleton and the shop from the intent, picks the metric ids, fixes the opening period
 * to the current week, and sends the follow-list and report requests. The period buttons in
 * onClick rewrite dateType, startdate and enddate and resend the report; the tile handlers read
 * those same fields when tapped, so a detail screen always gets the period last chosen. Four inner
 * listeners turn the responses into tile text, tile visibility and the follow icon, and keep a
 * progress dialog up while each request runs.
 */
package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.AttentionCommitBean;
import com.lenovo.kandianbao.bean.AttentionSelectBean;
import com.lenovo.kandianbao.bean.AttentionSelect_Entity;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.bean.ShopInfo_entity;
import com.lenovo.kandianbao.bean.Shops_info_entity;
import com.lenovo.kandianbao.parser.AttentionCommit_parser;
import com.lenovo.kandianbao.parser.AttentionSelect_parser;
import com.lenovo.kandianbao.parser.ShopInfo_parser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.AbTimeExchange;
import com.lenovo.kandianbao.util.NetUtil;
import com.lenovo.kandianbao.util.ScreenShot;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shop report screen: shows the metric tiles for one shop over a chosen day, week, month, quarter
 * or year. It lets the user follow or unfollow the shop, share a screenshot, or open a tile's
 * detail report for the same period.
 * Suppresses the lint warning about world-readable files for this screen.
 */
@SuppressLint("WorldReadableFiles")
public class BusinessDetailsOneActivity extends BaseActivity implements
		View.OnClickListener {

	// Views
	private ImageView mBreak;
	/**
	 * Follow toggle. Its background drawable is the only on-screen sign of isCollect: onClick
	 * switches it between collect and selected_collect, and the follow-list response can switch it
	 * to selected_collect.
	 */
	private ImageView mSoucangBtn;
	private ImageView mShareBtn;

	/**
	 * Title showing the shop name from the intent; tapping it leaves this screen for ShopArea.
	 */
	private TextView mShopname;
	/**
	 * Each metric tile has three views: a name view filled from the server's getDataNameN, a value
	 * view filled with the formatted getTotalN, and a container layout that the report response
	 * hides, shows or gives a click listener, depending on the root codes.
	 */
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

	/**
	 * Period selectors. Each click rewrites dateType, startdate and enddate from the calendar
	 * fields and re-requests the report. No code here checks any of them, and the first request is
	 * always the weekly one.
	 */
	private RadioButton mTimeday;
	private RadioButton mTimeWeek;
	private RadioButton mTimeMonth;
	private RadioButton mTimeSeason;
	private RadioButton mTimeYear;

	/**
	 * Tile containers. The report response decides per root code which of them are visible, and
	 * replaces the click listener of four of them.
	 */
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

	/**
	 * Root codes of the logged-in user, read from the login singleton. The values "1" and "2"
	 * decide both which metric ids loadData requests and which branch of the report response fills
	 * the tiles.
	 */
	private List<String> mQlist;
	/**
	 * Holds the parsed report rows after a successful response; the rendering code reads the rows
	 * again through sy.getList() rather than through this field.
	 */
	private List<Shops_info_entity> mlistt;
	/**
	 * Followed shops from the last follow-list response; they are scanned by name to set the
	 * initial follow state.
	 */
	private List<AttentionSelect_Entity> mSelectList;

	/**
	 * Follow state as last set by a tap or by the follow-list response; onClick reads it to choose
	 * between reqCancel and reqCommit. It starts false, and the follow-list response can only turn
	 * it true.
	 */
	private boolean isCollect = false;
	/**
	 * Sent to ShopArea as the "id" extra; nothing in this class changes it from 4.
	 */
	private int rd_selected = 4;

	/**
	 * Reassigned from AbHttpUtil.getInstance at the start of every request method and used only
	 * inside that method.
	 */
	private AbHttpUtil mAbHttpUtil;

	/**
	 * Shop id and name from the launching intent's "shopid" and "shopname" extras. Both go into
	 * every request and into each intent for ShopArea and the detail screen.
	 */
	private String mShopidStr;
	private String mShopnameStr;
	/**
	 * Period code sent as "datetype": "2" for day, "3" for week, "4" for month, "6" for quarter
	 * and "5" for year, as set in loadData and onClick. startdate and enddate are always given the
	 * same string, so each request covers exactly one period.
	 */
	private String dateType;
	private String startdate;
	private String enddate;
	/**
	 * Comma-separated metric ids sent as "datatype". loadData chooses them from the root codes,
	 * and the field stays null when the user has neither code.
	 */
	private String dateTypes;
	/**
	 * User name, user id and company id copied from the login entity in loadData. reqServer and
	 * reqCommit pass them to every post call along with the params.
	 */
	private String name;
	private String userid;
	private String comid;

	/**
	 * Created once together with the activity, so year, month, day and week describe the moment
	 * the screen opened. A screen left open across midnight keeps querying the earlier day, week
	 * or month.
	 */
	Calendar c = Calendar.getInstance();
	int year = c.get(Calendar.YEAR); // 获取当前年份
	/**
	 * Calendar.MONTH counts from zero, hence the +1: the third month of the year gives 3, which is
	 * the form the day, month and quarter strings in onClick expect.
	 */
	int month = c.get(Calendar.MONTH) + 1;// 获取当前月份
	int day = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
	/**
	 * WEEK_OF_YEAR follows the default locale's rules for the first day of the week and the first
	 * week of the year, so the same date can give different week numbers on different devices.
	 * A Sunday belongs to the week before, as in MainActivity and CustomCalendar.
	 */
	int week = c.get(Calendar.WEEK_OF_YEAR) - (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && c.get(Calendar.WEEK_OF_YEAR) != 1 ? 1 : 0); // 获取当前周数

	/**
	 * Supplies the layout that must contain every id findView looks up.
	 */
	@Override
	protected int loadLayout() {
		return R.layout.activity_business_details_one;
	}

	/**
	 * Binds every view field to its layout id. Each cast assumes the id belongs to a widget of the
	 * matching type. regListener, onClick and the response listeners all dereference these fields,
	 * so findView must have run before any of them.
	 */
	@Override
	protected void findView() {
		// Keliuliang, tidailv, xiaoshoue and chengdanshu use data_* and gridview_item_* ids.
		// onClick has no case for these four, so tapping them does nothing until the report
		// response gives them their own click listeners.
		mKeliuliangValue = (TextView) findViewById(R.id.data_keliuliang_numbers);
		mKeliuliangName = (TextView) findViewById(R.id.data_keliuliang_names);
		mKeliuliang = (RelativeLayout) findViewById(R.id.gridview_item_keliuliang_relative);
		mTidailvName = (TextView) findViewById(R.id.data_tidailv_names);
		mTidailvValue = (TextView) findViewById(R.id.data_tidailv_numbers);
		mTidailv = (RelativeLayout) findViewById(R.id.gridview_item_tidailv_relative);
		mXiaoshoueName = (TextView) findViewById(R.id.data_xiaoshoue_names);
		mXiaoshoueValue = (TextView) findViewById(R.id.data_xiaoshoue_numbers);
		mXiaoshoue = (RelativeLayout) findViewById(R.id.gridview_item_xiaoshoue_relative);

		// Follow and share buttons in the title bar, next to the shop name and the back arrow.
		mSoucangBtn = (ImageView) findViewById(R.id.shangye_data_shoucang_btn);
		mShareBtn = (ImageView) findViewById(R.id.shangye_data_share_btn);

		mShopname = (TextView) findViewById(R.id.shangye_data_title_shopselect);
		mBreak = (ImageView) findViewById(R.id.shangye_data_title_break);

		mChengdanshuName = (TextView) findViewById(R.id.data_chengdanshu_names);
		mChengdanshuValue = (TextView) findViewById(R.id.data_chengdanshu_numbers);
		mChengdanshu = (RelativeLayout) findViewById(R.id.gridview_item_chengdanshu_relative);

		// The five period buttons all go to onClick, which builds the period string from the year,
		// month, day and week captured at construction.
		mTimeday = (RadioButton) findViewById(R.id.shangye_radiobtn_day);
		mTimeWeek = (RadioButton) findViewById(R.id.shangye_radiobtn_week);
		mTimeMonth = (RadioButton) findViewById(R.id.shangye_radiobtn_month);
		mTimeSeason = (RadioButton) findViewById(R.id.shangye_radiobtn_season);
		mTimeYear = (RadioButton) findViewById(R.id.shangye_radiobtn_year);

		// The other seven tiles use *_text, *_info and *_relative ids; onClick switches on the
		// *_relative ids to open the detail screen straight away.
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

	/**
	 * Routes clicks on the header, the five period buttons and all eleven tiles to onClick.
	 * mPingxiao is registered twice; the second call only sets the same listener again. The
	 * response handler later replaces this listener on the four gridview tiles.
	 */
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

	/**
	 * Reads the session and the intent, sets the opening weekly period and the metric list, then
	 * sends the follow-list query and the report query. Each request reports back through its own
	 * listener. The two listeners touch separate state: the follow icon and isCollect for one, the
	 * tiles for the other.
	 */
	protected void loadData() {
		// 单例模式，获取单例对象
		Login_singleton sin = Login_singleton.getInfo();
		// Assumes a login has already filled the singleton: the entity and its root list are used
		// here directly, with no check.
		Login_Entity entity = sin.getEntity();
		mQlist = entity.getRoot();
		mlistt = new ArrayList<Shops_info_entity>();

		// The second assignment overwrites the first, so MApplication.context ends up as the
		// application context. That context is passed to every post call in this class.
		MApplication.context = this.getApplication();
		MApplication.context = this.getApplicationContext();

		// 获取传递过来的数据，商铺的id
		Intent intent = getIntent();
		mShopidStr = intent.getStringExtra("shopid");
		mShopnameStr = intent.getStringExtra("shopname");

		// Starts on the current week, code "3", with the year and the week number joined by a dash
		// and no padding: week 5 gives year-5.
		dateType = "3";
		startdate = String.valueOf(year) + "-" + String.valueOf(week);
		enddate = String.valueOf(year) + "-" + String.valueOf(week);

		mShopname.setText(mShopnameStr);

		name = entity.getUsername();
		userid = entity.getId();
		comid = entity.getCompany_id();

		// Picks the metric ids by root code. Both codes give all eleven ids; code 1 alone gives
		// ids 1 to 5 and 19; code 2 alone gives 6, 8, 9 and 10. Id 7 appears only when both codes
		// are present, which matches the response handler filling tile 7 only in that case. The
		// single & evaluates both contains calls, but the result is the same as with &&.
		List<String> root = entity.getRoot();
		if ((root.contains("1")) & (root.contains("2"))) {
			dateTypes = "1,2,3,4,5,6,7,8,9,10,19";

		} else if (root.contains("1")) {
			dateTypes = "1,2,3,4,5,19";
		} else if (root.contains("2")) {
			dateTypes = "6,9,10,8";
		}

		// The follow query goes out first, then the report. Each checks the network on its own, so
		// with no network the user sees the offline toast twice.
		reqSelect();
		reqServer();

	}

	/**
	 * Posts the report query for the current shop, metric list and period. It runs again on every
	 * period button and on the retry button of either failure dialog. Each call builds fresh
	 * params from the fields, so it always sends the latest dateType, startdate and enddate.
	 */
	protected void reqServer() {
		// With no network, only a toast is shown. No request is queued for later, and the tiles
		// keep whatever values they last showed.
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);

			AbRequestParams params = new AbRequestParams();
			
			params.put("shopid", mShopidStr);
			params.put("datatype", dateTypes);
			params.put("datetype", dateType);
			params.put("startdate", startdate);
			params.put("enddate", enddate);

			// The reply goes to AbFileHttpResponseListenerImpl, which parses it against mQlist and
			// fills the tiles; name, userid and comid come from the fields set in loadData.
			mAbHttpUtil.post("https://api.storereport.example/index.php/Service/Report/multidata.json",
					params, new AbFileHttpResponseListenerImpl(),
					MApplication.context, true, name, userid, comid);

		} else {
			showToast("网络不给力哦！请检查网络");
		}
	}

	/**
	 * Adds the shop to the user's follow list. onClick calls it after isCollect and the icon have
	 * already switched, and its listener only shows a toast, so the response never changes the
	 * icon or isCollect.
	 */
	protected void reqCommit() {
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);

			AbRequestParams params = new AbRequestParams();

			// The follow endpoints take the key "shopId" with a capital I, while the report query
			// sends "shopid".
			params.put("shopId", mShopidStr);

			mAbHttpUtil.post("https://api.storereport.example/index.php/Service/Shops/concernshop.json", params,
					new AbFileHttpResponseListenerImpl2(), MApplication.context,
					true, name, userid, comid);

		} else {
			showToast("网络不给力哦！请检查网络");
		}
	}

	/**
	 * Removes the shop from the follow list. It reloads the user's name, id and company id from
	 * the login singleton into locals that shadow the fields of the same meaning.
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
	 * Fetches the shops the user follows so AbFileHttpResponseListenerImpl4 can mark this shop as
	 * followed. It is called once, from loadData, before the report query.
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

	/**
	 * One handler for the header, the period buttons and seven of the tiles. Period cases only
	 * rewrite the three period fields and call reqServer. Tile cases read those fields at tap
	 * time, so the detail screen opens on the period last chosen, even if the report for it has
	 * not arrived yet.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shangye_data_title_break:
			finish();
			break;
		// Opens ShopArea with rd_selected and the current shop, then finishes, so going back from
		// ShopArea does not return to this screen.
		case R.id.shangye_data_title_shopselect:
			Intent intent = new Intent(this, ShopArea.class);
			intent.putExtra("id", rd_selected);
			intent.putExtra("shopid", mShopidStr);
			intent.putExtra("shopname", mShopnameStr);
			startActivity(intent);
			finish();
			break;
		// Takes a screenshot, then opens ShareInfoActivity with its path. The file name is the
		// number that AbTimeExchange derives from getDate's millisecond time string, placed under
		// Pictures/kdb on external storage. The shot is taken before the next activity starts, so
		// it shows this report.
		case R.id.shangye_data_share_btn:
			AbTimeExchange abTimeExchange = new AbTimeExchange();
			Integer toTimestamp1 = abTimeExchange.StringToTimestamp(getDate());
			String path1 = Environment.getExternalStorageDirectory()
					+ "/Pictures/kdb/" + toTimestamp1 + ".png";
			ScreenShot.shoot(this, path1);
			intentTo(ShareInfoActivity.class, path1);
			break;
		// Flips isCollect and the icon first, then sends the matching request. Every tap flips
		// once, so two quick taps send a follow and then an unfollow.
		case R.id.shangye_data_shoucang_btn:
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
		// Day period, code "2": year, month and day joined by dashes with no zero-padding, so the
		// third month and seventh day give year-3-7.
		case R.id.shangye_radiobtn_day:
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
			// Week period, code "3": weeks 1 to 9 get a leading zero, so week 5 gives year-05 and
			// week 23 gives year-23.
			dateType = "3";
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
			// Month period, code "4", built from the month captured when the screen opened.
			dateType = "4";
			if (1 <= month && month <= 9) {
				startdate = String.valueOf(year) + "-" + "0"
						+ String.valueOf(month);
				enddate = String.valueOf(year) + "-" + "0"
						+ String.valueOf(month);
			}
			startdate = String.valueOf(year) + "-" + String.valueOf(month);
			enddate = String.valueOf(year) + "-" + String.valueOf(month);
			System.out.println("按月查询：" + startdate);
			System.out.println("按月查询：" + enddate);
			reqServer();
			break;
		case R.id.shangye_radiobtn_season:
			// Quarter period, code "6": the month picks quarter 1 to 4 in blocks of three months,
			// so month 5 gives year-2 and month 11 gives year-4. month always lies in 1 to 12, so
			// exactly one branch matches.
			dateType = "6";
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
			// Year period, code "5": the year alone, with no dash.
			dateType = "5";
			startdate = String.valueOf(year);
			enddate = String.valueOf(year);
			System.out.println("按年查询：" + startdate);
			System.out.println("按年查询：" + enddate);
			reqServer();
			break;
		// Each of the seven tile cases opens BusinessDetailsTwoActivity with a report id and the
		// current shop and period. The ids are 3 jikeli, 4 zhiliuliang, 5 keliumidu, 2
		// pingjuntingliu, 10 pingxiao, 8 kedanjia and 19 gongshibi, the same numbers as the tile's
		// getTotalN and its entry in dateTypes.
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
		// Report id 2 matches the tile filled from getDataName2 and getTotal2.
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
		// Report id 10 matches getTotal10, which the response fills only when the user has root
		// code 2.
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
		// Report id 8 matches getTotal8, which is also filled only under root code 2.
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
		// Report id 19 matches getTotal19, which is filled only under root code 1.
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
	 * Returns the current local time as year-month-day hour:minute:second.millisecond; this class
	 * uses it only to name the share screenshot. A new SimpleDateFormat is built on every call,
	 * because instances of that class are not safe to share across threads.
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
	 * Starts the given activity with a single "path" extra; the share case uses it to give
	 * ShareInfoActivity the screenshot file.
	 */
	private void intentTo(Class<?> clas, String path) {
		Intent intent = new Intent(mContext, clas);
		intent.putExtra("path", path);
		mContext.startActivity(intent);
	}

	/**
	 * Handles the shop statistics response: shows or hides each statistic row by permission,
	 * formats the numbers for display and wires rows to open the detail screen.
	 * Listener for the initial data request: a failed request opens a dialog where the positive
	 * button retries via reqServer() and the negative button closes this activity.
	 */
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener{
		/**
		 * Parses the content using the user's root codes, then renders it. A null parse result
		 * leaves the screen as it was. A false status opens the retry dialog. Otherwise exactly
		 * one of four root-code branches runs. Every branch reads only element 0 of the list, so a
		 * successful response must contain at least one row.
		 */
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("JJJ content  success  "+content);
			ShopInfo_parser mShopInfo_parser = new ShopInfo_parser();
			ShopInfo_entity sy = (ShopInfo_entity) mShopInfo_parser.parse(content, mQlist);
			if (sy != null) {
				// A response that parses but reports failure gets the same retry-or-close dialog
				// as a transport failure; retrying resends the period currently held in the
				// fields.
				if (sy.isStatus() == false) {
					showDialogs("提示", "数据获取失败",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										reqServer();
									} else if (which == DialogInterface.BUTTON_NEGATIVE) {
										finish();
									}
								}
							});
				} else {
					// Stores the rows in mlistt; the rendering below still reads them through
					// sy.getList().
					mlistt = sy.getList();
					mlistt.size();

					// Root code 1 without code 2: kedanjia and pingxiao are hidden. The sales,
					// order and tidailv tiles stay visible but show 无此权限, and they keep the
					// regListener listener, which has no case for them.
					if (mQlist.contains("1")&&!mQlist.contains("2")) {//客流权限

						mKedanjia.setVisibility(View.GONE);
						mXiaoshoueValue.setText("无此权限");
						mPingxiao.setVisibility(View.GONE);
						mChengdanshuValue.setText("无此权限");
						mTidailvValue.setText("无此权限");

						// Every tile below follows the same pattern: the name from getDataNameN,
						// the total cut to an int, then an else-if chain over the double total.
						// From 10,000 to 99,998, the int string is split into its first digit, a
						// dot and the next three digits, then rounded half-up to two places: 12345
						// gives 1.234, then 1.23, shown as 1.23万人.
						mKeliuliangName.setText(sy.getList().get(0).getDataName1());
						int dan = (int)sy.getList().get(0).getTotal1();
						// The bounds are strict on both sides, so exactly 99999, 999999, 9999999
						// or 99999999 matches no branch and the view keeps its earlier text.
						// Negative totals, and totals of a billion or more, match no branch
						// either.
						if (9999 < sy.getList().get(0).getTotal1()&& sy.getList().get(0).getTotal1()< 99999 ) {  //1万到10万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
						}else if (99999 < sy.getList().get(0).getTotal1()&& sy.getList().get(0).getTotal1()< 999999 ) {  //10万到100万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (999999 < sy.getList().get(0).getTotal1()&& sy.getList().get(0).getTotal1()< 9999999 ) {  //100万到1000万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (9999999 < sy.getList().get(0).getTotal1()&& sy.getList().get(0).getTotal1()< 99999999.0 ) {  //1000万到1亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (99999999.0 < sy.getList().get(0).getTotal1()&& sy.getList().get(0).getTotal1()< 999999999.0 ) {  //1亿到10亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"亿人");
					}else if (0==sy.getList().get(0).getTotal1()) {
						mKeliuliangValue.setText("0人");
					}else if (9999==sy.getList().get(0).getTotal1()) {
						mKeliuliangValue.setText("9999人");
					}else if (sy.getList().get(0).getTotal1()>0&&sy.getList().get(0).getTotal1()<9999) {   //000--9999之间的数
						int yy3=(int) sy.getList().get(0).getTotal1();
						if (0.0==sy.getList().get(0).getTotal1()-yy3) {
							mKeliuliangValue.setText(yy3+"人");
						}else {
							mKeliuliangValue.setText(sy.getList().get(0).getTotal1()+"人");
						}
					}

					// Replaces the regListener listener on this tile with one that opens report id
					// 1. The intent reads the period fields when tapped, so it follows any later
					// period change.
					mKeliuliang.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("js_baobiaoid", 1+"");
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					// Tile 3 uses the unit 人/平米: 45678 becomes 4.567, shown as 4.57万人/平米.
					mJikeli.setVisibility(View.VISIBLE);
					mJikeliName.setText(sy.getList().get(0).getDataName3());
					int ji=(int)sy.getList().get(0).getTotal3();
					if (sy.getList().get(0).getTotal3()>9999&&sy.getList().get(0).getTotal3()<99999) {  //1万到10万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
						}else if (sy.getList().get(0).getTotal3()>99999&&sy.getList().get(0).getTotal3()<999999) {  //10万到100万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>999999&&sy.getList().get(0).getTotal3()<9999999) {  //100万到1000万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>9999999&&sy.getList().get(0).getTotal3()<99999999.0) {  //1000万到1亿之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>99999999.0&&sy.getList().get(0).getTotal3()<999999999.0) {  //1亿到10亿之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"亿人/平米");
					}else if (0==sy.getList().get(0).getTotal3()) {
						mJikeliValue.setText("0人/平米");
					}else if (9999==sy.getList().get(0).getTotal3()) {
						mJikeliValue.setText("9999人/平米");
					}else if (sy.getList().get(0).getTotal3()>0&&sy.getList().get(0).getTotal3()<9999) {   //000--9999之间的数
						int yy3=(int) sy.getList().get(0).getTotal3();
						if (0.0==sy.getList().get(0).getTotal3()-yy3) {
							mJikeliValue.setText(yy3+"人/平米");
						}else {
							mJikeliValue.setText(sy.getList().get(0).getTotal3()+"人/平米");
						}
					}

					// Tile 5 runs the same chain with the same unit, 人/平米, as tile 3.
					mKeliumidu.setVisibility(View.VISIBLE);
					mKeliumiduName.setText(sy.getList().get(0).getDataName5());
					int km=(int)sy.getList().get(0).getTotal5();

					// 10001 becomes 1.000, shown as 1.00万人/平米; a total such as 10004.9 is cut to
					// 10004 first and gives the same text.
					if (sy.getList().get(0).getTotal5()>9999&&sy.getList().get(0).getTotal5()<99999) {  //1万到10万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
						}else if (sy.getList().get(0).getTotal5()>99999&&sy.getList().get(0).getTotal5()<999999) {  //10万到100万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>999999&&sy.getList().get(0).getTotal5()<9999999) {  //100万到1000万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>9999999&&sy.getList().get(0).getTotal5()<99999999.0) {  //1000万到1亿之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>99999999.0&&sy.getList().get(0).getTotal5()<999999999.0) {  //1亿到10亿之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"亿人/平米");
					}else if (0==sy.getList().get(0).getTotal5()) {
						mKeliumiduValue.setText("0人/平米");
					}else if (9999==sy.getList().get(0).getTotal5()) {
						mKeliumiduValue.setText("9999人/平米");
					}else if (sy.getList().get(0).getTotal5()>0&&sy.getList().get(0).getTotal5()<9999) {   //000--9999之间的数
						int yy5=(int) sy.getList().get(0).getTotal5();
						if (0.0==sy.getList().get(0).getTotal5()-yy5) {
							mKeliumiduValue.setText(yy5+"人/平米");
						}else {
							mKeliumiduValue.setText(sy.getList().get(0).getTotal5()+"人/平米");
						}
					}

					// Tile 4 uses the unit 人: 20000 becomes 2.000, shown as 2.00万人.
					mZhiliuliang.setVisibility(View.VISIBLE);
					mZhiliuliangName.setText(sy.getList().get(0).getDataName4());
					int zl=(int)sy.getList().get(0).getTotal4();
					if (sy.getList().get(0).getTotal4()>9999&&sy.getList().get(0).getTotal4()<99999) {  //1万到10万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
						}else if (sy.getList().get(0).getTotal4()>99999&&sy.getList().get(0).getTotal4()<999999) {  //10万到100万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>999999&&sy.getList().get(0).getTotal4()<9999999) {  //100万到1000万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>9999999&&sy.getList().get(0).getTotal4()<99999999.0) {  //1000万到1亿之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>99999999.0&&sy.getList().get(0).getTotal4()<999999999.0) {  //1亿到10亿之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"亿人");
					}else if (0==sy.getList().get(0).getTotal4()) {
						mZhiliuliangValue.setText("0人");
					}else if (9999==sy.getList().get(0).getTotal4()) {
						mZhiliuliangValue.setText("9999人");
					}else if (sy.getList().get(0).getTotal4()>0&&sy.getList().get(0).getTotal4()<9999) {   //000--9999之间的数
						int yy5=(int) sy.getList().get(0).getTotal4();
						  int zhi_ve = yy5;
						 mZhiliuliangValue.setText(zhi_ve+"人");
						}

					// Tile 2 uses the unit 分: 12345 shows as 1.23万分.
					mPingjuntingliushijian.setVisibility(View.VISIBLE);
					mPingjuntingliuName.setText(sy.getList().get(0).getDataName2());
					int pj=(int)sy.getList().get(0).getTotal2();
					if (sy.getList().get(0).getTotal2()>9999&&sy.getList().get(0).getTotal2()<99999) {  //1万到10万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
						}else if (sy.getList().get(0).getTotal2()>99999&&sy.getList().get(0).getTotal2()<999999) {  //10万到100万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>999999&&sy.getList().get(0).getTotal2()<9999999) {  //100万到1000万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>9999999&&sy.getList().get(0).getTotal2()<99999999.0) {  //1000万到1亿之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>99999999.0&&sy.getList().get(0).getTotal2()<999999999.0) {  //1亿到10亿之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"亿分");
					}else if (0==sy.getList().get(0).getTotal2()) {
						mPingjuntingliuValue.setText("0分");
					}else if (9999==sy.getList().get(0).getTotal2()) {
						mPingjuntingliuValue.setText("9999分");
					}else if (sy.getList().get(0).getTotal2()>0&&sy.getList().get(0).getTotal2()<9999) {   //000--9999之间的数
						int yy2=(int) sy.getList().get(0).getTotal2();
						if (0.0==sy.getList().get(0).getTotal2()-yy2) {
							mPingjuntingliuValue.setText(yy2+"分");
						}else {
							mPingjuntingliuValue.setText(sy.getList().get(0).getTotal2()+"分");
						}
					}

					// Tile 19 uses the unit 人次/时: 33333 becomes 3.333, shown as 3.33万人次/时.
					mGongshibi.setVisibility(View.VISIBLE);
					mGongshibiName.setText(sy.getList().get(0).getDataName19());
					int gs=(int)sy.getList().get(0).getTotal19();
					if (sy.getList().get(0).getTotal19()>9999&&sy.getList().get(0).getTotal19()<99999) {  //1万到10万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
						}else if (sy.getList().get(0).getTotal19()>99999&&sy.getList().get(0).getTotal19()<999999) {  //10万到100万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>999999&&sy.getList().get(0).getTotal19()<9999999) {  //100万到1000万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>9999999&&sy.getList().get(0).getTotal19()<99999999.0) {  //1000万到1亿之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>99999999.0&&sy.getList().get(0).getTotal19()<999999999.0) {  //1亿到10亿之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"亿人次/时");
					}else if (0==sy.getList().get(0).getTotal19()) {
						mGongshibiValue.setText("0人次/时");
					}else if (9999==sy.getList().get(0).getTotal19()) {
						mGongshibiValue.setText("9999人次/时");
					}else if (sy.getList().get(0).getTotal19()>0&&sy.getList().get(0).getTotal19()<9999) {   //000--9999之间的数
						int yy19=(int) sy.getList().get(0).getTotal19();
						if (0.0==sy.getList().get(0).getTotal19()-yy19) {
							mGongshibiValue.setText(yy19+"人次/时");
						}else {
							mGongshibiValue.setText(sy.getList().get(0).getTotal19()+"人次/时");
						}
					}

				} else if (mQlist.contains("2")&&!mQlist.contains("1")) {//销售权限

					mJikeli.setVisibility(View.GONE);
					mZhiliuliang.setVisibility(View.GONE);
					mGongshibi.setVisibility(View.GONE);
					mPingjuntingliushijian.setVisibility(View.GONE);
					mKeliumidu.setVisibility(View.GONE);

					mKeliuliangValue.setText("无此权限");
					mTidailvValue.setText("无此权限");

					// The sales chain tests zero and the below-9999 range before the scaled
					// ranges, and those scaled ranges compare the truncated int dan. So 9999.5 is
					// cut to 9999, matches no scaled range, and leaves the text unchanged.
					mXiaoshoueName.setText(sy.getList().get(0).getDataName6());
					int dan=(int)sy.getList().get(0).getTotal6();
					if (0.0==sy.getList().get(0).getTotal6()) {
						mXiaoshoueValue.setText("0元");
					}else if (sy.getList().get(0).getTotal6()>0&&sy.getList().get(0).getTotal6()<9999) {   //000--9999之间的数
						int yy6=(int) sy.getList().get(0).getTotal6();
						if (0.0==sy.getList().get(0).getTotal6()-yy6) {
							mXiaoshoueValue.setText(yy6+"元");
						}else {
							mXiaoshoueValue.setText(sy.getList().get(0).getTotal6()+"元");
						}
					}else if (9999==sy.getList().get(0).getTotal6()) {
						mXiaoshoueValue.setText("9999元");
					}else if (9999<dan&&dan<99999) {//1万到10万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (99999<dan&&dan<999999) {//10万到100万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (999999<dan&&dan<9999999) {//100万到1000万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (9999999<dan&&dan<99999999) {//1000万到1亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (99999999<dan&&dan<999999999) {//1亿到10亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"亿元");
					}

					// Report id 6; replaces the regListener listener on the sales tile, in the
					// same way tile 1 is handled under root code 1.
					mXiaoshoue.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 6+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					// Tile 9 counts orders in 单, using the same chain order as sales: 3 orders
					// shows 3单.
					mChengdanshuName.setText(sy.getList().get(0).getDataName9());
					int dan9=(int)sy.getList().get(0).getTotal9();
					if (0.0==sy.getList().get(0).getTotal9()) {
						mChengdanshuValue.setText("0单");
					}else if (sy.getList().get(0).getTotal9()>0&&sy.getList().get(0).getTotal9()<9999) {   //000--9999之间的数
						int yy9=(int) sy.getList().get(0).getTotal9();
						if (0.0==sy.getList().get(0).getTotal9()-yy9) {
							mChengdanshuValue.setText(yy9+"单");
						}else {
							mChengdanshuValue.setText(sy.getList().get(0).getTotal9()+"单");
						}
					}else if (9999==sy.getList().get(0).getTotal9()) {
						mChengdanshuValue.setText("9999单");
					}else if (9999<dan9&&dan9<99999) {//1万到10万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (99999<dan9&&dan9<999999) {//10万到100万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (999999<dan9&&dan9<9999999) {//100万到1000万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (9999999<dan9&&dan9<99999999) {//1000万到1亿之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (99999999<dan9&&dan9<999999999) {//1亿到10亿之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"亿单");
					}

					// Report id 9; replaces the regListener listener on the order tile.
					mChengdanshu.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 9+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					// Tile 8 in 元 checks the scaled ranges first, then zero, 9999 and the values
					// below it: 15000 becomes 1.500, shown as 1.50万元.
					mKedanjia.setVisibility(View.VISIBLE);
					mKedanjiaName.setText(sy.getList().get(0).getDataName8());
					int kdj=(int)sy.getList().get(0).getTotal8();
					if (sy.getList().get(0).getTotal8()>9999&&sy.getList().get(0).getTotal8()<99999) {  //1万到10万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
						}else if (sy.getList().get(0).getTotal8()>99999&&sy.getList().get(0).getTotal8()<999999) {  //10万到100万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>999999&&sy.getList().get(0).getTotal8()<9999999) {  //100万到1000万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>9999999&&sy.getList().get(0).getTotal8()<99999999.0) {  //1000万到1亿之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>99999999.0&&sy.getList().get(0).getTotal8()<999999999.0) {  //1亿到10亿之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"亿元");
					}else if (0==sy.getList().get(0).getTotal8()) {
						mKedanjiaValue.setText("0元");
					}else if (9999==sy.getList().get(0).getTotal8()) {
						mKedanjiaValue.setText("9999元");
					}else if (sy.getList().get(0).getTotal8()>0&&sy.getList().get(0).getTotal8()<9999) {   //000--9999之间的数
						int yy8=(int) sy.getList().get(0).getTotal8();
						if (0.0==sy.getList().get(0).getTotal8()-yy8) {
							mKedanjiaValue.setText(yy8+"元");
						}else {
							mKedanjiaValue.setText(sy.getList().get(0).getTotal8()+"元");
						}
					}

					// Tile 10 in 元/平米: 123456 becomes 12.345, shown as 12.35万元/平米; 88.0 shows
					// 88元/平米.
					mPingxiao.setVisibility(View.VISIBLE);
					mPingxiaoName.setText(sy.getList().get(0).getDataName10());
					int px=(int)sy.getList().get(0).getTotal10();
					if (sy.getList().get(0).getTotal10()>9999&&sy.getList().get(0).getTotal10()<99999) {  //1万到10万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
						}else if (sy.getList().get(0).getTotal10()>99999&&sy.getList().get(0).getTotal10()<999999) {  //10万到100万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>999999&&sy.getList().get(0).getTotal10()<9999999) {  //100万到1000万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>9999999&&sy.getList().get(0).getTotal10()<99999999.0) {  //1000万到1亿之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>99999999.0&&sy.getList().get(0).getTotal10()<999999999.0) {  //1亿到10亿之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"亿元/平米");
					}else if (0==sy.getList().get(0).getTotal10()) {
						mPingxiaoValue.setText("0元/平米");
					}else if (9999==sy.getList().get(0).getTotal10()) {
						mPingxiaoValue.setText("9999元/平米");
					}else if (sy.getList().get(0).getTotal10()>0&&sy.getList().get(0).getTotal10()<9999) {   //000--9999之间的数
						int yy10=(int) sy.getList().get(0).getTotal10();
						if (0.0==sy.getList().get(0).getTotal10()-yy10) {
							mPingxiaoValue.setText(yy10+"元/平米");
						}else {
							mPingxiaoValue.setText(sy.getList().get(0).getTotal10()+"元/平米");
						}
					}

				} else if (mQlist.contains("2")&&mQlist.contains("1")) {

					mXiaoshoueName.setText(sy.getList().get(0).getDataName6());
					int xs=(int)sy.getList().get(0).getTotal6();
					if (0.0==sy.getList().get(0).getTotal6()) {
						mXiaoshoueValue.setText("0元");
					}else if (sy.getList().get(0).getTotal6()>0&&sy.getList().get(0).getTotal6()<9999) {   //000--9999之间的数
						int yy6=(int) sy.getList().get(0).getTotal6();
						if (0.0==sy.getList().get(0).getTotal6()-yy6) {
							mXiaoshoueValue.setText(yy6+"元");
						}else {
							mXiaoshoueValue.setText(sy.getList().get(0).getTotal6()+"元");
						}
					}else if (9999==sy.getList().get(0).getTotal6()) {
						mXiaoshoueValue.setText("9999元");
					}else if (9999<sy.getList().get(0).getTotal6()&&sy.getList().get(0).getTotal6()<99999) {//1万到10万之间
						String str =xs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (99999<sy.getList().get(0).getTotal6()&&sy.getList().get(0).getTotal6()<999999) {//10万到100万之间
						String str =xs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (999999<sy.getList().get(0).getTotal6()&&sy.getList().get(0).getTotal6()<9999999) {//100万到1000万之间
						String str =xs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (9999999<sy.getList().get(0).getTotal6()&&sy.getList().get(0).getTotal6()<99999999.0) {//1000万到1亿之间
						String str =xs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"万元");
					}else if (99999999.0<sy.getList().get(0).getTotal6()&&sy.getList().get(0).getTotal6()<999999999.0) {//1亿到10亿之间
						String str =xs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mXiaoshoueValue.setText(mData +"亿元");
					}

					// Report id 6 again; under both root codes, the sales tile opens the same
					// detail report.
					mXiaoshoue.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 6+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					mChengdanshuName.setText(sy.getList().get(0).getDataName9());
					// Orders here compare the double total but split the int dan9: 456789.0 gives
					// 45.678, rounded to 45.68万单.
					int dan9=(int)sy.getList().get(0).getTotal9();
					if (0.0==sy.getList().get(0).getTotal9()) {
						mChengdanshuValue.setText("0单");
					}else if (sy.getList().get(0).getTotal9()>0&&sy.getList().get(0).getTotal9()<9999) {   //000--9999之间的数
						int yy9=(int) sy.getList().get(0).getTotal9();
						if (0.0==sy.getList().get(0).getTotal9()-yy9) {
							mChengdanshuValue.setText(yy9+"单");
						}else {
							mChengdanshuValue.setText(sy.getList().get(0).getTotal9()+"单");
						}
					}else if (9999==sy.getList().get(0).getTotal9()) {
						mChengdanshuValue.setText("9999单");
					}else if (9999<sy.getList().get(0).getTotal9()&&sy.getList().get(0).getTotal9()<99999) {//1万到10万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (99999<sy.getList().get(0).getTotal9()&&sy.getList().get(0).getTotal9()<999999) {//10万到100万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (999999<sy.getList().get(0).getTotal9()&&sy.getList().get(0).getTotal9()<9999999) {//100万到1000万之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (9999999<sy.getList().get(0).getTotal9()&&sy.getList().get(0).getTotal9()<99999999.0) {//1000万到1亿之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"万单");
					}else if (99999999.0<sy.getList().get(0).getTotal9()&&sy.getList().get(0).getTotal9()<999999999.0) {//1亿到10亿之间
						String str =dan9+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mChengdanshuValue.setText(mData +"亿单");
					}

					mChengdanshu.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 9+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					// Same tile 8 chain as under root code 2 alone; 999999.0 matches no range
					// because both bounds around it are strict.
					mKedanjia.setVisibility(View.VISIBLE);
					mKedanjiaName.setText(sy.getList().get(0).getDataName8());
					int kdj=(int)sy.getList().get(0).getTotal8();
					if (sy.getList().get(0).getTotal8()>9999&&sy.getList().get(0).getTotal8()<99999) {  //1万到10万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
						}else if (sy.getList().get(0).getTotal8()>99999&&sy.getList().get(0).getTotal8()<999999) {  //10万到100万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>999999&&sy.getList().get(0).getTotal8()<9999999) {  //100万到1000万之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>9999999&&sy.getList().get(0).getTotal8()<99999999.0) {  //1000万到1亿之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"万元");
					}else if (sy.getList().get(0).getTotal8()>99999999.0&&sy.getList().get(0).getTotal8()<999999999.0) {  //1亿到10亿之间
						String str =kdj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKedanjiaValue.setText(mData +"亿元");
					}else if (0==sy.getList().get(0).getTotal8()) {
						mKedanjiaValue.setText("0元");
					}else if (9999==sy.getList().get(0).getTotal8()) {
						mKedanjiaValue.setText("9999元");
					}else if (sy.getList().get(0).getTotal8()>0&&sy.getList().get(0).getTotal8()<9999) {   //000--9999之间的数
						int yy8=(int) sy.getList().get(0).getTotal8();
						if (0.0==sy.getList().get(0).getTotal8()-yy8) {
							mKedanjiaValue.setText(yy8+"元");
						}else {
							mKedanjiaValue.setText(sy.getList().get(0).getTotal8()+"元");
						}
					}

					// Same tile 10 chain as under root code 2 alone: 5000000 becomes 500.000,
					// shown as 500.00万元/平米.
					mPingxiao.setVisibility(View.VISIBLE);
					mPingxiaoName.setText(sy.getList().get(0).getDataName10());
					int px=(int)sy.getList().get(0).getTotal10();
					if (sy.getList().get(0).getTotal10()>9999&&sy.getList().get(0).getTotal10()<99999) {  //1万到10万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
						}else if (sy.getList().get(0).getTotal10()>99999&&sy.getList().get(0).getTotal10()<999999) {  //10万到100万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>999999&&sy.getList().get(0).getTotal10()<9999999) {  //100万到1000万之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>9999999&&sy.getList().get(0).getTotal10()<99999999.0) {  //1000万到1亿之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"万元/平米");
					}else if (sy.getList().get(0).getTotal10()>99999999.0&&sy.getList().get(0).getTotal10()<999999999.0) {  //1亿到10亿之间
						String str =px+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingxiaoValue.setText(mData +"亿元/平米");
					}else if (0==sy.getList().get(0).getTotal10()) {
						mPingxiaoValue.setText("0元/平米");
					}else if (9999==sy.getList().get(0).getTotal10()) {
						mPingxiaoValue.setText("9999元/平米");
					}else if (sy.getList().get(0).getTotal10()>0&&sy.getList().get(0).getTotal10()<9999) {   //000--9999之间的数
						int yy10=(int) sy.getList().get(0).getTotal10();
						if (0.0==sy.getList().get(0).getTotal10()-yy10) {
							mPingxiaoValue.setText(yy10+"元/平米");
						}else {
							mPingxiaoValue.setText(sy.getList().get(0).getTotal10()+"元/平米");
						}
					}

					//客流权限
					mKeliuliangName.setText(sy.getList().get(0).getDataName1());
					// Here the chain opens with dan from 0 to 9998, so any total in that span
					// shows as a truncated int: 12.7 gives 12人, and -0.5 truncates to 0 and gives
					// 0人.
					int dan=(int)sy.getList().get(0).getTotal1();

					if (dan>=0&& dan< 9999 ) {  //000到9999之间
						mKeliuliangValue.setText(dan +"人");
					}else if (9999 < dan && dan< 99999 ) {  //1万到10万之间
					String str =dan+"";
					System.out.println("没有截取前"+str);
					String Sum_dan2 = str.substring(1, 2);
					String Sum_dan3 = str.substring(2, 3);
					String Sum_dan4 = str.substring(3, 4);
					BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
					mKeliuliangValue.setText(mData +"万人");
					}else if (99999<dan&&dan<999999) {//10万到100万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (999999<dan&&dan<9999999) {//100万到1000万之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (9999999<dan&&dan<99999999) {//1000万到1亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"万人");
					}else if (99999999<dan&&dan<999999999) {//1亿到10亿之间
						String str =dan+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliuliangValue.setText(mData +"亿人");
					}else if (0==sy.getList().get(0).getTotal1()) {
						mKeliuliangValue.setText("0人");
					}else if (9999==sy.getList().get(0).getTotal1()) {
						mKeliuliangValue.setText("9999人");
					}else if (sy.getList().get(0).getTotal1()>0&&sy.getList().get(0).getTotal1()<9999) {   //000--9999之间的数
						int yy1=(int) sy.getList().get(0).getTotal1();
						if (0.0==sy.getList().get(0).getTotal1()-yy1) {
							mPingxiaoValue.setText(yy1+"人");
						}else {
							mKeliuliangValue.setText(sy.getList().get(0).getTotal1()+"人");
						}
					}

					// Report id 1; gives the keliuliang tile its own listener in place of the
					// regListener one.
					mKeliuliang.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 1+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

					//给集客力赋值
					mJikeli.setVisibility(View.VISIBLE);
					// Tile 3 under both codes, same chain as under root code 1 alone: 99998.0
					// becomes 9.999, rounded half-up to 10.00万人/平米.
					mJikeliName.setText(sy.getList().get(0).getDataName3());
					int ji=(int)sy.getList().get(0).getTotal3();
					if (sy.getList().get(0).getTotal3()>9999&&sy.getList().get(0).getTotal3()<99999) {  //1万到10万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
						}else if (sy.getList().get(0).getTotal3()>99999&&sy.getList().get(0).getTotal3()<999999) {  //10万到100万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>999999&&sy.getList().get(0).getTotal3()<9999999) {  //100万到1000万之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>9999999&&sy.getList().get(0).getTotal3()<99999999.0) {  //1000万到1亿之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal3()>99999999.0&&sy.getList().get(0).getTotal3()<999999999.0) {  //1亿到10亿之间
						String str =ji+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mJikeliValue.setText(mData +"亿人/平米");
					}else if (0==sy.getList().get(0).getTotal3()) {
						mJikeliValue.setText("0人/平米");
					}else if (9999==sy.getList().get(0).getTotal3()) {
						mJikeliValue.setText("9999人/平米");
					}else if (sy.getList().get(0).getTotal3()>0&&sy.getList().get(0).getTotal3()<9999) {   //000--9999之间的数
						int yy3=(int) sy.getList().get(0).getTotal3();
						if (0.0==sy.getList().get(0).getTotal3()-yy3) {
							mJikeliValue.setText(yy3+"人/平米");
						}else {
							mJikeliValue.setText(sy.getList().get(0).getTotal3()+"人/平米");
						}
					}

					mKeliumidu.setVisibility(View.VISIBLE);
					// Tile 5 under both codes: 1000001 becomes 100.000, shown as 100.00万人/平米.
					mKeliumiduName.setText(sy.getList().get(0).getDataName5());
					int km=(int)sy.getList().get(0).getTotal5();
					if (sy.getList().get(0).getTotal5()>9999&&sy.getList().get(0).getTotal5()<99999) {  //1万到10万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
						}else if (sy.getList().get(0).getTotal5()>99999&&sy.getList().get(0).getTotal5()<999999) {  //10万到100万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>999999&&sy.getList().get(0).getTotal5()<9999999) {  //100万到1000万之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>9999999&&sy.getList().get(0).getTotal5()<99999999.0) {  //1000万到1亿之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"万人/平米");
					}else if (sy.getList().get(0).getTotal5()>99999999.0&&sy.getList().get(0).getTotal5()<999999999.0) {  //1亿到10亿之间
						String str =km+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mKeliumiduValue.setText(mData +"亿人/平米");
					}else if (0==sy.getList().get(0).getTotal5()) {
						mKeliumiduValue.setText("0人/平米");
					}else if (9999==sy.getList().get(0).getTotal5()) {
						mKeliumiduValue.setText("9999人/平米");
					}else if (sy.getList().get(0).getTotal5()>0&&sy.getList().get(0).getTotal5()<9999) {   //000--9999之间的数
						int yy5=(int) sy.getList().get(0).getTotal5();
						if (0.0==sy.getList().get(0).getTotal5()-yy5) {
							mKeliumiduValue.setText(yy5+"人/平米");
						}else {
							mKeliumiduValue.setText(sy.getList().get(0).getTotal5()+"人/平米");
						}
					}

					//滞留力赋值
					mZhiliuliang.setVisibility(View.VISIBLE);
					// Tile 4 under both codes also truncates below 9999, so 8.9 shows 8人.
					mZhiliuliangName.setText(sy.getList().get(0).getDataName4());
					int zl=(int)sy.getList().get(0).getTotal4();
					if (sy.getList().get(0).getTotal4()>9999&&sy.getList().get(0).getTotal4()<99999) {  //1万到10万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
						}else if (sy.getList().get(0).getTotal4()>99999&&sy.getList().get(0).getTotal4()<999999) {  //10万到100万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>999999&&sy.getList().get(0).getTotal4()<9999999) {  //100万到1000万之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>9999999&&sy.getList().get(0).getTotal4()<99999999.0) {  //1000万到1亿之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"万人");
					}else if (sy.getList().get(0).getTotal4()>99999999.0&&sy.getList().get(0).getTotal4()<999999999.0) {  //1亿到10亿之间
						String str =zl+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mZhiliuliangValue.setText(mData +"亿人");
					}else if (0==sy.getList().get(0).getTotal4()) {
						mZhiliuliangValue.setText("0人");
					}else if (9999==sy.getList().get(0).getTotal4()) {
						mZhiliuliangValue.setText("9999人");
					}else if (sy.getList().get(0).getTotal4()>0&&sy.getList().get(0).getTotal4()<9999) {   //000--9999之间的数
						int yy5=(int) sy.getList().get(0).getTotal4();
						  int zhi_ve = yy5;
						 mZhiliuliangValue.setText(zhi_ve+"人");
						}

					//平均停留时长
					mPingjuntingliushijian.setVisibility(View.VISIBLE);
					// Tile 2 under both codes: 600.0 shows 600分, 600.25 shows 600.25分.
					mPingjuntingliuName.setText(sy.getList().get(0).getDataName2());
					int pj=(int)sy.getList().get(0).getTotal2();
					if (sy.getList().get(0).getTotal2()>9999&&sy.getList().get(0).getTotal2()<99999) {  //1万到10万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
						}else if (sy.getList().get(0).getTotal2()>99999&&sy.getList().get(0).getTotal2()<999999) {  //10万到100万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>999999&&sy.getList().get(0).getTotal2()<9999999) {  //100万到1000万之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>9999999&&sy.getList().get(0).getTotal2()<99999999.0) {  //1000万到1亿之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"万分");
					}else if (sy.getList().get(0).getTotal2()>99999999.0&&sy.getList().get(0).getTotal2()<999999999.0) {  //1亿到10亿之间
						String str =pj+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mPingjuntingliuValue.setText(mData +"亿分");
					}else if (0==sy.getList().get(0).getTotal2()) {
						mPingjuntingliuValue.setText("0分");
					}else if (9999==sy.getList().get(0).getTotal2()) {
						mPingjuntingliuValue.setText("9999分");
					}else if (sy.getList().get(0).getTotal2()>0&&sy.getList().get(0).getTotal2()<9999) {   //000--9999之间的数
						int yy2=(int) sy.getList().get(0).getTotal2();
						if (0.0==sy.getList().get(0).getTotal2()-yy2) {
							mPingjuntingliuValue.setText(yy2+"分");
						}else {
							mPingjuntingliuValue.setText(sy.getList().get(0).getTotal2()+"分");
						}
					}

					//给公时比赋值
					mGongshibi.setVisibility(View.VISIBLE);
					// Tile 19 under both codes: 77777777 becomes 7777.777, rounded to
					// 7777.78万人次/时.
					mGongshibiName.setText(sy.getList().get(0).getDataName19());
					int gs=(int)sy.getList().get(0).getTotal19();
					if (sy.getList().get(0).getTotal19()>9999&&sy.getList().get(0).getTotal19()<99999) {  //1万到10万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
						}else if (sy.getList().get(0).getTotal19()>99999&&sy.getList().get(0).getTotal19()<999999) {  //10万到100万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(2, 3);
						String Sum_dan3 = str.substring(3, 4);
						String Sum_dan4 = str.substring(4, 5);
						BigDecimal mData=new BigDecimal(str.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>999999&&sy.getList().get(0).getTotal19()<9999999) {  //100万到1000万之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(3, 4);
						String Sum_dan3 = str.substring(4, 5);
						String Sum_dan4 = str.substring(5, 6);
						BigDecimal mData=new BigDecimal(str.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>9999999&&sy.getList().get(0).getTotal19()<99999999.0) {  //1000万到1亿之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(4, 5);
						String Sum_dan3 = str.substring(5, 6);
						String Sum_dan4 = str.substring(6, 7);
						BigDecimal mData=new BigDecimal(str.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"万人次/时");
					}else if (sy.getList().get(0).getTotal19()>99999999.0&&sy.getList().get(0).getTotal19()<999999999.0) {  //1亿到10亿之间
						String str =gs+"";
						System.out.println("没有截取前"+str);
						String Sum_dan2 = str.substring(1, 2);
						String Sum_dan3 = str.substring(2, 3);
						String Sum_dan4 = str.substring(3, 4);
						BigDecimal mData=new BigDecimal(str.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mGongshibiValue.setText(mData +"亿人次/时");
					}else if (0==sy.getList().get(0).getTotal19()) {
						mGongshibiValue.setText("0人次/时");
					}else if (9999==sy.getList().get(0).getTotal19()) {
						mGongshibiValue.setText("9999人次/时");
					}else if (sy.getList().get(0).getTotal19()>0&&sy.getList().get(0).getTotal19()<9999) {   //000--9999之间的数
						int yy19=(int) sy.getList().get(0).getTotal19();
						if (0.0==sy.getList().get(0).getTotal19()-yy19) {
							mGongshibiValue.setText(yy19+"人次/时");
						}else {
							mGongshibiValue.setText(sy.getList().get(0).getTotal19()+"人次/时");
						}
					}

				// Tile 7 is filled only in this both-codes branch; the single-code branches put
				// 无此权限 in it instead. Its unit is %, and zero is tested before any other case.
				mTidailvName.setText(sy.getList().get(0).getDataName7());
				int t7=(int)sy.getList().get(0).getTotal7();
				// tt7 is the text of the truncated total and is split like the other tiles' str:
				// 250000 gives 25.000, shown as 25.00万%.
				String tt7=t7+"";

				if (sy.getList().get(0).getTotal7()==0.0) {
						mTidailvValue.setText("0%");
					}else if (sy.getList().get(0).getTotal7()>9999&&sy.getList().get(0).getTotal7()<99999) {//1万到10万之间
						String Sum_dan2 = tt7.substring(1, 2);
						String Sum_dan3 = tt7.substring(2, 3);
						String Sum_dan4 = tt7.substring(3, 4);
						BigDecimal mData=new BigDecimal(tt7.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mTidailvValue.setText(mData +"万%");
					}else if (sy.getList().get(0).getTotal7()>99999&&sy.getList().get(0).getTotal7()< 999999) {//10万到100万之间
						String Sum_dan2 = tt7.substring(2, 3);
						String Sum_dan3 = tt7.substring(3, 4);
						String Sum_dan4 = tt7.substring(4, 5);
						BigDecimal mData=new BigDecimal(tt7.substring(0, 2)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
					mTidailvValue.setText(mData +"万%");
					}else if (sy.getList().get(0).getTotal7()>999999&&sy.getList().get(0).getTotal7()<9999999) {//100万到1000万之间
						String Sum_dan2 = tt7.substring(3, 4);
						String Sum_dan3 = tt7.substring(4, 5);
						String Sum_dan4 = tt7.substring(5, 6);
						BigDecimal mData=new BigDecimal(tt7.substring(0, 3)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mTidailvValue.setText(mData +"万%");
					}else if (sy.getList().get(0).getTotal7()>9999999&&sy.getList().get(0).getTotal7()<99999999.0) {//1000万到1亿之间
						String Sum_dan2 = tt7.substring(4, 5);
						String Sum_dan3 = tt7.substring(5, 6);
						String Sum_dan4 = tt7.substring(6, 7);
						BigDecimal mData=new BigDecimal(tt7.substring(0, 4)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mTidailvValue.setText(mData +"万%");
					}else if (sy.getList().get(0).getTotal7()>99999999.0&&sy.getList().get(0).getTotal7()<999999999.0) {//1亿到10亿之间
						String Sum_dan2 = tt7.substring(1, 2);
						String Sum_dan3 = tt7.substring(2, 3);
						String Sum_dan4 = tt7.substring(3, 4);
						BigDecimal mData=new BigDecimal(tt7.substring(0, 1)+"."+Sum_dan2+Sum_dan3+Sum_dan4).setScale(2, BigDecimal.ROUND_HALF_UP);
						mTidailvValue.setText(mData +"亿%");
					}else if (sy.getList().get(0).getTotal7()>0&&sy.getList().get(0).getTotal7()<9999) {   //000--9999之间的数
						int yy7=(int) sy.getList().get(0).getTotal7();
						if (0.0==sy.getList().get(0).getTotal7()-yy7) {
							mTidailvValue.setText(yy7+"%");
						}else {
							mTidailvValue.setText(sy.getList().get(0).getTotal7()+"%");
						}
					}else if (sy.getList().get(0).getTotal7()==9999) {
						mTidailvValue.setText("9999%");
					}

					// Report id 7; this tile gets a listener only when both root codes are
					// present.
					mTidailv.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						Intent intent = new Intent(BusinessDetailsOneActivity.this,BusinessDetailsTwoActivity.class);
							intent.putExtra("js_baobiaoid", 7+"");
							intent.putExtra("shopid", mShopidStr);
							intent.putExtra("shopname", mShopnameStr);
							intent.putExtra("datetype", dateType);
							intent.putExtra("startdate", startdate);
							intent.putExtra("enddate", enddate);
							startActivity(intent);
						}
					});

				} else if (!mQlist.contains("2")&&!mQlist.contains("1")) {

					mKedanjia.setVisibility(View.GONE);
					mXiaoshoueValue.setText("无此权限");
					mPingxiao.setVisibility(View.GONE);
					mChengdanshuValue.setText("无此权限");

					mJikeli.setVisibility(View.GONE);
					mZhiliuliang.setVisibility(View.GONE);
					mGongshibi.setVisibility(View.GONE);
					mPingjuntingliushijian.setVisibility(View.GONE);
					mKeliumidu.setVisibility(View.GONE);

					mKeliuliangValue.setText("无此权限");
					mTidailvValue.setText("无此权限");
				}
				}
			}
		}

		// 开始执行前
		@Override
		public void onStart() {
			// The dialog opened here is closed again by removeProgressDialog in onFinish.
			showProgressDialog();
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			System.out.println("content  shibai  " + content);
			// Retry calls reqServer, which re-reads the period fields, so it repeats the period
			// the user last chose rather than the one that failed.
			showDialogs("提示", "数据获取失败", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) { // positive
																	// button
																	// clicked
						reqServer();
					} else if (which == DialogInterface.BUTTON_NEGATIVE) { // negative
																			// button
																			// clicked
						BusinessDetailsOneActivity.this.finish();
					}
				}
			});
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}

	/**
	 * Handles the follow request. Both status outcomes are shown the same way: the server's result
	 * text in a long toast near the top, 50 pixels down, with the load_succeed image placed before
	 * the text. A null parse result shows nothing, and the icon set in onClick is never touched.
	 */
	class AbFileHttpResponseListenerImpl2 extends AbStringHttpResponseListener {

		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("提交content  success  " + content);
			AttentionCommitBean att = (AttentionCommitBean) new AttentionCommit_parser()
					.parse(content);
			if (att != null) {
				if (att.isStatus()) {
					Toast msg = Toast.makeText(
							BusinessDetailsOneActivity.this,
							att.getResult(), Toast.LENGTH_LONG);
					// Moves the toast to the top edge, 50 pixels down, and halves its current
					// horizontal offset.
					msg.setGravity(Gravity.TOP, msg.getXOffset() / 2, 50);
					// The cast assumes the toast's default view is a LinearLayout; index 0 places
					// the image before the message text.
					LinearLayout toastView = (LinearLayout) msg.getView();
					ImageView imageCodeProject = new ImageView(
							getApplicationContext());
					imageCodeProject.setImageResource(R.drawable.load_succeed);
					toastView.addView(imageCodeProject, 0);
					msg.show();
				} else {
					Toast msg = Toast.makeText(
							BusinessDetailsOneActivity.this,
							att.getResult(), Toast.LENGTH_LONG);
					msg.setGravity(Gravity.TOP, msg.getXOffset() / 2, 50);
					LinearLayout toastView = (LinearLayout) msg.getView();
					ImageView imageCodeProject = new ImageView(
							getApplicationContext());
					imageCodeProject.setImageResource(R.drawable.load_succeed);
					toastView.addView(imageCodeProject, 0);
					msg.show();
				}
			}
		}

		// 开始执行前
		@Override
		public void onStart() {
			showProgressDialog();
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// Shows 查询失败 and closes the progress dialog at once; onFinish calls
			// removeProgressDialog again afterwards.
			BusinessDetailsOneActivity.this.showToast("查询失败");
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}

	/**
	 * Handles the unfollow request with fixed texts: 取消关注成功！ when the status is true and 取消关注失败！
	 * otherwise, in the same top toast with the same image as the follow handler. Like the follow
	 * handler, it leaves isCollect and the icon as onClick set them.
	 */
	class AbFileHttpResponseListenerImpl3 extends AbStringHttpResponseListener {

		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("content  success  " + content);
			AttentionCommitBean att = (AttentionCommitBean) new AttentionCommit_parser()
					.parse(content);
			if (att != null) {
				if (att.isStatus()) {
					Toast msg = Toast.makeText(
							BusinessDetailsOneActivity.this, "取消关注成功！",
							Toast.LENGTH_LONG);
					msg.setGravity(Gravity.TOP, msg.getXOffset() / 2, 50);
					LinearLayout toastView = (LinearLayout) msg.getView();
					ImageView imageCodeProject = new ImageView(
							getApplicationContext());
					imageCodeProject.setImageResource(R.drawable.load_succeed);
					toastView.addView(imageCodeProject, 0);
					msg.show();

				} else {
					Toast msg = Toast.makeText(
							BusinessDetailsOneActivity.this, "取消关注失败！",
							Toast.LENGTH_LONG);
					msg.setGravity(Gravity.TOP, msg.getXOffset() / 2, 50);
					LinearLayout toastView = (LinearLayout) msg.getView();
					ImageView imageCodeProject = new ImageView(
							getApplicationContext());
					imageCodeProject.setImageResource(R.drawable.load_succeed);
					toastView.addView(imageCodeProject, 0);
					msg.show();
				}
			}
		}

		// 开始执行前
		@Override
		public void onStart() {
			showProgressDialog();
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// A transport failure on unfollow shows the toast text 登录失败 and closes the progress
			// dialog.
			BusinessDetailsOneActivity.this.showToast("登录失败");
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}

	/**
	 * Handles the follow-list query. It can mark the shop as followed but never clears that state,
	 * so isCollect keeps its false default unless a match is found.
	 */
	class AbFileHttpResponseListenerImpl4 extends AbStringHttpResponseListener {

		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("查询content  success  " + content);
			AttentionSelectBean att2 = (AttentionSelectBean) new AttentionSelect_parser()
					.parse(content);
			if (att2 != null) {
				if (att2.isStatus()) {
					// Marks the shop as followed when any followed shop's name contains this
					// shop's name as a substring: a followed name "AB" also matches a current name
					// "A". The match is by name, not by id, and the loop keeps scanning after a
					// hit.
					mSelectList = att2.getmList();
					for (int i = 0; i < mSelectList.size(); i++) {
						if (mSelectList.get(i).getShop_name()
								.contains(mShopnameStr)) {
							mSoucangBtn
									.setBackgroundResource(R.drawable.selected_collect);
							isCollect = true;
						}
					}
				}
			}
		}

		// 开始执行前
		@Override
		public void onStart() {
			showProgressDialog();
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// A failed list query leaves isCollect false, so the icon shows not-followed and the
			// next tap sends a follow request.
			BusinessDetailsOneActivity.this.showToast("登录失败");
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}

}
