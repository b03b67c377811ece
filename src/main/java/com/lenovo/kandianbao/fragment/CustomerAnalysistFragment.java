/*
 * Shows customer age and sex statistics for the shop chosen in MainActivity as two chart pages,
 * switched by radio buttons or by swiping. Each switch sets dataType and calls requestServer,
 * which posts the shop, date fields and data type with the logged-in user's details.
 * ResponseLinstenner parses the reply and stores either the age-band lists or the male and female
 * totals. The HTML charts in the two WebViews read these values back through the Line2JS and
 * Pie2JS bridges. A drop-down chooses all, men or women for the age chart by setting tag_showSex,
 * and that value decides which lists the bridge returns.
 */
package com.lenovo.kandianbao.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.MainActivity;
import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.adapter.CustomerDropdownAdapter;
import com.lenovo.kandianbao.adapter.MyPagerAdapter;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.CustomerInfoBean;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.parser.CustomerJsonParser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾客分析界面
 */
public class CustomerAnalysistFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Static, so the last chosen chart type is kept across fragment instances; loadData uses it to
	 * pick the starting radio button.
	 */
	private  static String dataType="11";
	/**
	 * Drop-down labels: positions 0, 1 and 2 become tag_showSex 1, 2 and 3 in onItemClick.
	 */
	private  static String[] data = { "全部", "男","女" };
	private TextView tv_shopName;
	private RadioGroup radioGP;
	private ListView mlistview_drop;
	private ViewPager pager;
	private RadioButton rbtn_age,rbtn_sex;
	private List<View> views;
	private MyPagerAdapter adapter;
	private ImageView image_cursor_age,image_cursor_sex,image_background;
	private View view_age,view_sex;
	private WebView web_sex,web_age;
	/**
	 * Age-band series from the last age reply. The plain lists are for all customers; the _M and
	 * _W lists are used when tag_showSex is 2 or 3. Each list is indexed by the same position as
	 * timelines.
	 */
	private List<Integer> list_10_20,list_20_30,list_30_50,list_50_70,list_10_20_M,list_20_30_M,list_30_50_M,list_50_70_M,list_10_20_W,list_20_30_W,list_30_50_W,list_50_70_W;
	private List<String> timelines;
	/**
	 * Axis labels used in place of timelines when dateType is "3"; an index must fall between 0
	 * and 6.
	 */
	private String[] weekk = { "周一", "周二", "周三","周四",  "周五","周六",  "周日" };
	private CustomerDropdownAdapter cdAdapter;
	private String shop_name="";
	public String dateType;
	public String startdate, enddate;
	public boolean isFirstIn = true;
	public String shopId="";
	private AbHttpUtil util;
	private AbRequestParams params;
	private boolean IS_REQUESTING = false;
	/**
	 * Totals from the last sex reply, read by the pie page through Pie2JS.
	 */
	private int sum_men,sum_women;
	private CustomerInfoBean agebean,sexbean;
	/**
	 * TAG_LIST_SHOW is set to 1 when the sex chart is chosen, so the next click on the age button
	 * clears it instead of opening the list. tag_showSex starts at 1, which selects the
	 * all-customers series.
	 */
	private int TAG_LIST_SHOW,tag_showSex=1;


	@Override
	protected int loadLayout() {
		return R.layout.customeranalysis;
	}

	@Override
	protected void findView(View view) {
		tv_shopName = (TextView)view.findViewById(R.id.text_shopName_customfragment);
		radioGP = (RadioGroup)view.findViewById(R.id.radioGP_customerAnalysist);
		mlistview_drop = (ListView)view.findViewById(R.id.listview_customer_conditionselect);
		image_background = (ImageView)view.findViewById(R.id.image_background);
		rbtn_age = (RadioButton)view.findViewById(R.id.rbtn_ageanalysist_customfragment);
		rbtn_sex = (RadioButton)view.findViewById(R.id.rbtn_sexanalysist_customfragment);
		image_cursor_age = (ImageView)view.findViewById(R.id.image_cursor_ageAnalysist);
		image_cursor_sex = (ImageView)view.findViewById(R.id.image_cursor_sexAnalysist);
		image_background = (ImageView)view.findViewById(R.id.image_background);
		// These extra pages are inflated with mContext, which BaseFragment sets before calling
		// findView.
		view_age = LayoutInflater.from(mContext).inflate(R.layout.customer_age_analysist, null);
		view_sex = LayoutInflater.from(mContext).inflate(R.layout.customer_sex_analysist, null);
		web_sex = (WebView)view_sex.findViewById(R.id.webview_customer_sex);
		web_age = (WebView)view_age.findViewById(R.id.webview_customer_age);
		pager = (ViewPager)view.findViewById(R.id.viewpager_customerAnalysist);
		

	}

	@Override
	protected void regListener() {
		radioGP.setOnCheckedChangeListener(this);
		pager.setOnPageChangeListener(new MyOnPageChangeLinstenner());
		rbtn_age.setOnClickListener(this);
		mlistview_drop.setOnItemClickListener(this);
		image_background.setOnClickListener(this);
	}

	@Override
	protected void loadData(LayoutInflater inflater) {
		initViews();
		cdAdapter = new CustomerDropdownAdapter(mContext, data);
		mlistview_drop.setAdapter(cdAdapter);
		// The shop name and id come from static fields on MainActivity.
		shop_name = MainActivity.shopName_Analysist;
		tv_shopName.setText(shop_name);
		shopId = MainActivity.shopId_Analysist;
		// regListener has already run, so checking a button here that was not checked before
		// reaches onCheckedChanged, which moves the pager and sends a request.
		if (dataType.equals("11")) {
			rbtn_age.setChecked(true);
		} else if (dataType.equals("12")) {
			rbtn_sex.setChecked(true);
		} 

	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initViews() {
		views = new ArrayList<View>();                        
		//启用支持javascript  
		web_sex.getSettings().setJavaScriptEnabled(true);
		web_age.getSettings().setJavaScriptEnabled(true);
		web_age.loadUrl("file:///android_asset/multi-line.html"); // 加载url
		// The pages call back into Java under the names line2js and pie2js.
		web_age.addJavascriptInterface(new Line2JS(),"line2js");
		web_sex.loadUrl("file:///android_asset/pie.html"); // 加载url
		web_sex.addJavascriptInterface(new Pie2JS(), "pie2js"); 
		web_sex.getSettings().setSupportZoom(false);  
		web_age.getSettings().setSupportZoom(false);  
		// Page 0 is age and page 1 is sex, matching the indexes used in onPageSelected and
		// setCurrentItem.
		views.add(view_age);
		views.add(view_sex);
		adapter = new MyPagerAdapter(views);
		pager.setAdapter(adapter);
	}
	@SuppressLint("WorldReadableFiles")
	@Override
	public void onResume() {
		// The values are read again on every resume, so changes made in MainActivity appear and
		// are requested when the user returns.
		shop_name = MainActivity.shopName_Analysist;
		tv_shopName.setText(shop_name);
		shopId = MainActivity.shopId_Analysist;
		if(shopId!=null){
			requestServer();
		}
		super.onResume();
	}
	@Override
	public void requestServer() {
		if(! NetUtil.hasNetwork(mContext)){
			Toast.makeText(mContext, "请检查网络连接状况", Toast.LENGTH_SHORT).show();
		}else{
			// Only one request at a time; the flag is cleared in onSuccess, onFailure and
			// onFinish, and a tab changed while a request runs is asked for from onFinish.
			if (!IS_REQUESTING){
				IS_REQUESTING = true;
				Login_singleton single;
				single = Login_singleton.getInfo();
				Login_Entity entity = single.getEntity();
				String name = entity.getUsername();
				String userid = entity.getId();
				String comid = entity.getCompany_id();
				util = AbHttpUtil.getInstance(MApplication.context);
				// Both ends of the range take the same MainActivity value; the period is chosen by
				// datetype.
				dateType = MainActivity.queryType_customAnalysist+"";
				startdate = MainActivity.param_currentTime_customerAnaylisist;
				enddate =  MainActivity.param_currentTime_customerAnaylisist;
				params = new AbRequestParams();
				params.put("datetype", dateType);
				params.put("datatype", dataType);
				params.put("shopid",shopId);
				params.put("startdate", startdate);
				params.put("enddate", enddate);
				// The last three arguments pass the user name, user id and company id read above.
				util.post("https://report.service.example/index.php/Service/Report/multidata.json", params, new ResponseLinstenner(), MApplication.context,true,name,userid,comid);
			}
		}
		
	}
	class MyOnPageChangeLinstenner implements ViewPager.OnPageChangeListener{
		public MyOnPageChangeLinstenner() {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:// 年龄
				// Swiping to age resets the drop-down to position 0 and tag_showSex to 1, so the
				// chart shows all customers.
				cdAdapter.selectedPosition = 0;
				cdAdapter.notifyDataSetChanged();
				tag_showSex = 1;
				dataType = "11";
				requestServer();
				// If this changes the checked button, onCheckedChanged runs and calls
				// requestServer again. While the first request is running, that second call does
				// nothing.
				radioGP.check(R.id.rbtn_ageanalysist_customfragment);
				break;
			case 1:// 性别
				// Hides the drop-down and sets TAG_LIST_SHOW, so the next age-button click does
				// not toggle the list.
				mlistview_drop.setVisibility(View.GONE);
				TAG_LIST_SHOW = 1;
				dataType = "12";
				requestServer();
				radioGP.check(R.id.rbtn_sexanalysist_customfragment);
				break;

			default:
				break;
			}
		}
	
	}
	class ResponseLinstenner extends AbStringHttpResponseListener{
		/** The data type this request asked for: "11" age, "12" sex. */
		private final String type = dataType;
		@Override
		public void onStart() {
			// The dialog closes on error, through a page calling removeProgress, or in onFinish
			// when the tab changed.
			showProgressDialog();
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("顾客属性信息》》》》》》》》》》》》"+content);
			// A null result means the reply could not be parsed and leads to the toast below.
			CustomerInfoBean infobean = CustomerJsonParser.doCustomJsonParse(content);
			if(infobean!=null){
				if(infobean.status){
					// The type asked for decides which chart gets the data, so a reply that
					// arrives after a tab switch is stored for the tab it was asked for.
					switch (type) {
					case "11":
						cdAdapter.selectedPosition = 0;
						cdAdapter.notifyDataSetChanged();
						agebean = infobean;
						timelines = agebean.getTimeline();
						list_10_20 = agebean.getAll_10_20();
						list_20_30 = agebean.getAll_20_30();
						list_30_50 = agebean.getAll_30_50();
						list_50_70 = agebean.getAll_50_70();
						list_10_20_M = agebean.getMan_10_20();
						list_20_30_M = agebean.getMan_20_30();
						list_30_50_M = agebean.getMan_30_50();
						list_50_70_M = agebean.getMan_50_70();
						list_10_20_W = agebean.getWoman_10_20();
						list_20_30_W = agebean.getWoman_20_30();
						list_30_50_W = agebean.getWoman_30_50();
						list_50_70_W = agebean.getWoman_50_70();
						// Every redraw in this class runs these three page functions in this
						// order; the page pulls its values through Line2JS.
						web_age.loadUrl("javascript:refreshChart()");
						web_age.loadUrl("javascript:addData()");
						web_age.loadUrl("javascript:showChart()");
						break;
					case "12":
						sexbean = infobean;
						sum_men = sexbean.getSum_men();
						sum_women = sexbean.getSum_women();
						// Reloading the pie page lets it read the new totals through pie2js.
						web_sex.loadUrl("file:///android_asset/pie.html");
						break;
					default:
						break;
					}
				}else{
					Toast.makeText(mContext, infobean.getResultinfo(), Toast.LENGTH_LONG).show();
					removeProgressDialog();
				}
			}else{
				showToast("数据获取失败");
				removeProgressDialog();
			}
			IS_REQUESTING = false;
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			showToast("数据获取失败");
			removeProgressDialog();
			IS_REQUESTING = false;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			IS_REQUESTING = false;
			// For example, if an "11" request is running and the user picks sex, requestServer
			// skips the call. Here "11" differs from "12", so the dialog is closed and a "12"
			// request is sent.
			if (!type.equals(dataType)) {
				removeProgressDialog();
				requestServer();
			}
		}

	}

	class Line2JS{
		public Line2JS() {}

		@JavascriptInterface
		public int getAxies() {
			// The number of x-axis points. It needs an age reply to have set timelines.
			return timelines.size();
		}
		@JavascriptInterface
		public String getItem(int arg0) {
			if(dateType.equals("3")){
				return weekk[arg0];
			}else{
				return timelines.get(arg0);
			}
		}
		@JavascriptInterface
		public int getItem1(int arg0){
			int sum = 0;
			// tag_showSex 1, 2 and 3 choose the all, men and women series, and any other value
			// returns 0. For example, after drop-down item 1 sets tag 2, getItem1(3) returns
			// list_10_20_M.get(3).
			switch (tag_showSex) {
			case 1:
				Log.d("kdb", "第"+arg0+"条数据是："+list_10_20.get(arg0));
				sum = list_10_20.get(arg0);
				
				break;
			case 2:
				sum = list_10_20_M.get(arg0);
				break;
			case 3:
				sum = list_10_20_W.get(arg0);
				break;
			default:
				break;
			}
			return sum;

		}
		@JavascriptInterface
		public int getItem2(int arg0){
			int sum = 0;
			switch (tag_showSex) {
			case 1:
				sum = list_20_30.get(arg0);
				break;
			case 2:
				sum = list_20_30_M.get(arg0);
				break;
			case 3:
				sum = list_20_30_W.get(arg0);
				break;
			default:
				break;
			}
			return sum;
		}
		@JavascriptInterface
		public int getItem3(int arg0){
			int sum = 0;
			switch (tag_showSex) {
			case 1:
				sum = list_30_50.get(arg0);
				break;
			case 2:
				sum = list_30_50_M.get(arg0);
				break;
			case 3:
				sum = list_30_50_W.get(arg0);
				break;
			default:
				break;
			}
			return sum;
		}
		@JavascriptInterface
		public int getItem4(int arg0){
			int sum = 0;
			switch (tag_showSex) {
			case 1:
				sum = list_50_70.get(arg0);
				break;
			case 2:
				sum = list_50_70_M.get(arg0);
				break;
			case 3:
				sum = list_50_70_W.get(arg0);
				break;
			default:
				break;
			}

			return sum;
		}
		@JavascriptInterface
		@SuppressLint("NewApi")
		public void show(){
			// The page calls this on the bridge's own thread; the WebViews are driven from the UI thread.
			web_age.post(new Runnable() {
				public void run() {
					// The animation calls run only on SDK levels above 19; the redraw runs on
					// every level.
					if(Build.VERSION.SDK_INT>19){
						web_age.loadUrl("javascript:showanimation()");
						web_sex.loadUrl("javascript:showanimation()");
					}
					web_age.loadUrl("javascript:refreshChart()");
					web_age.loadUrl("javascript:addData()");
					web_age.loadUrl("javascript:showChart()");
				}
			});
		}
		@JavascriptInterface
		public void removeProgress(){
			// Exposed to the page so it can close the progress dialog.
			removeProgressDialog();
		}
	}
	class Pie2JS{
		public Pie2JS() {}
		
		@JavascriptInterface
		public int getSumMen(){
			return sum_men;
		}
		@JavascriptInterface
		public int getSumWomen(){
			return sum_women;
		}
		@JavascriptInterface
		public void removeProgress(){
			removeProgressDialog();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbtn_ageanalysist_customfragment:
			// A value of 1 means the sex chart was just selected. That click only clears the flag
			// and leaves the list hidden; later clicks toggle the list and its background overlay
			// together.
			if(TAG_LIST_SHOW == 1){
				TAG_LIST_SHOW = 0;
			}else{
				if (mlistview_drop.getVisibility() == View.GONE){
					mlistview_drop.setVisibility(View.VISIBLE); 
					image_background.setVisibility(View.VISIBLE);
				}else{
					mlistview_drop.setVisibility(View.GONE); 
					image_background.setVisibility(View.GONE);
				}
			}
			break;
		// Tapping the overlay closes the drop-down.
		case R.id.image_background:
			mlistview_drop.setVisibility(View.GONE); 
			image_background.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtn_ageanalysist_customfragment:
			cdAdapter.selectedPosition = 0;
			cdAdapter.notifyDataSetChanged();
			tag_showSex = 1;
			dataType = "11";
			pager.setCurrentItem(0);
			// The highlighted cursor marks the active tab.
			image_cursor_sex.setBackgroundColor(Color.WHITE);
			image_cursor_age.setBackgroundColor(Color.parseColor("#57bada"));
			requestServer();
			break;
		case R.id.rbtn_sexanalysist_customfragment:
			// Hides the overlay; the list itself is hidden by onPageSelected when the pager moves
			// to page 1.
			image_background.setVisibility(View.GONE);
			dataType = "12";
			TAG_LIST_SHOW = 1;
			pager.setCurrentItem(1);
			image_cursor_sex.setBackgroundColor(Color.parseColor("#57bada"));
			image_cursor_age.setBackgroundColor(Color.WHITE);
			requestServer();
            break;

		default:
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		cdAdapter.selectedPosition = position;
		cdAdapter.notifyDataSetChanged();
		mlistview_drop.setVisibility(View.GONE); 
		image_background.setVisibility(View.GONE);
		// Maps the list position to the series, for example "女" at position 2 gives tag_showSex 3.
		switch (position) {
		case 0:
			tag_showSex = 1;
			break;
		case 1:
			tag_showSex = 2;
			break;
		case 2:
			tag_showSex = 3;
			break;

		default:
			break;
		}
		// Redraws from lists already stored, since an age reply holds all three series, so no new
		// request is sent.
		web_age.loadUrl("javascript:refreshChart()");
		web_age.loadUrl("javascript:addData()");
		web_age.loadUrl("javascript:showChart()");
	}
	

}
