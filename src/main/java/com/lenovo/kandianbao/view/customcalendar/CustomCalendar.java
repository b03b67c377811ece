/*
 * An activity that lets the user pick either a time period (day, week, month, season or year) or a
 * score on wheel pickers, and hands the choice back to the caller as a result. onCreate inflates
 * the picker into the frame layout. getData then fills the fields from today's date and overwrites
 * them from the "bundle" extra. Only after that are the radio button checked and WheelMain
 * initialised. A radio change resets the wheels to today through initDateEveryChange. Confirm
 * reads the wheels, checks date picks against today's values, returns them with setResult and
 * finishes.
 */
package com.lenovo.kandianbao.view.customcalendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.util.JudgeTimeIlleagle;

import java.util.Calendar;

public class CustomCalendar extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private  RadioGroup radioGP_CustomCalendar;			//选择查询方式单选按钮组
	private  RadioButton rbtn_day,rbtn_week,rbtn_month,rbtn_season,rbtn_year;			//单选按钮对象
	private  TextView text_calendar_cancle,text_calendar_countwaytitle,text_calendar_confirm;//取消按钮、计量方式标题、确认按钮
	private  FrameLayout frame_calendar_viewgroup;		//帧布局根布局
	private  LinearLayout linear;		//线性根布局
	
	/**
	 * Mode codes used throughout: 0 is a custom score item, 2 day, 3 week, 4 month, 5 year, 6
	 * season. Note that year is 5 and season is 6.
	 */
	private int queryType = 2;									//查询方式，默认是按日查询
	private View view;		//时间选择器View形式对象
	private WheelMain wheel;	//时间滚轮选择器对象
	private ScreenInfo info;	//手机屏幕参数			
	private Calendar calendar;	//日历对象，获得当前时间
	private int linearTop;		//线性根布局顶部坐标
	private int day,week,month,season,year,score;	//时间选择器结果 
	/**
	 * The starting selection, kept so that onCheckedChanged can put the wheels back to it when the
	 * user reselects the starting mode.
	 */
	private int unchange_day,unchange_week,unchange_month,unchange_season,unchange_year,unchange_queryType;		//时间选择器不变化的结果，用于“返回最”初的时间
	/**
	 * The score wheel range; getData replaces it from the bundle only in mode 0, and onClick adds
	 * score_min back to the wheel index.
	 */
	private int score_min = 1;	//最小杠杆
	private int score_max = 10;	//最大杠杆 
	private int score_min2=1 ; //用于重置时间选择器结果
	private int score_max2 = 10;//用于重置时间选择器结果
	/**
	 * Today's values, recomputed by initDateEveryChange on every radio change and passed to
	 * isTimeAvalable as the "now" side.
	 */
	private int day2,week2,month2,	season2,year2,score2;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.customcalendar);
		initView();
	}
	private void initView() {
		radioGP_CustomCalendar = (RadioGroup) findViewById(R.id.radioGP_customcalendar_queryType);	// 查询方式单选按钮组
		rbtn_day = (RadioButton) findViewById(R.id.radiobtn_customcalendar_days);	//按日查询单选按钮
		rbtn_week = (RadioButton) findViewById(R.id.radiobtn_customcalendar_weeks);	//按周查询单选按钮
		rbtn_month = (RadioButton) findViewById(R.id.radiobtn_customcalendar_months);//按月查询单选按钮
		rbtn_season = (RadioButton) findViewById(R.id.radiobtn_customcalendar_seasons);//按季查询单选按钮
		rbtn_year = (RadioButton) findViewById(R.id.radiobtn_customcalendar_years);	//按年查询单选按钮
		text_calendar_cancle = (TextView) findViewById(R.id.text_customcalendar_cancle);//取消文本框
		text_calendar_countwaytitle = (TextView) findViewById(R.id.text_queryType_customcalendar);	//文本框标题，显示当前按日/年/季/月/周
		text_calendar_confirm = (TextView) findViewById(R.id.text_customcalendar_confirm);//确认按钮文本框
		frame_calendar_viewgroup = (FrameLayout) findViewById(R.id.frame_customcalendar_xmlparent);//时间选择器根布局（FrameLayout）
		linear =  (LinearLayout) findViewById(R.id.layout);//根布局
		radioGP_CustomCalendar.setOnCheckedChangeListener(this);		//设置时间选择器变化监听
		text_calendar_cancle.setOnClickListener(this);			//取消按钮点击监听
		text_calendar_confirm.setOnClickListener(this);			//确认按钮点击监听
		view = LayoutInflater.from(this).inflate(R.layout.inner_calendar, null);		//获得inner_calendar布局，并定义到时间选择器对象上
		wheel = new WheelMain(view);
		frame_calendar_viewgroup.addView(view);
		
		info = new ScreenInfo(this);
		// The screen height is given to the wheel before initDateTimePicker runs.
		wheel.screenheight = info.getHeight();
		if(!getData()){
			Toast.makeText(this, "数据传输错误", Toast.LENGTH_LONG).show();
			finish();
		}
		//如果获得了数据，那就先恢复单选按钮原来状态，再初始化时间选择器
		initRadioButton(queryType);
		wheel.initDateTimePicker(day,week,month,season,year,score,score_min,score_max);
	}
	/**
	 * 初始化当前时间并读取传递来的参数
	 * @return 没有Intent时返回false
	 */
	public boolean getData() {
		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DATE);
		unchange_day = day;
		// Calendar.MONTH is 0-based, so adding one gives 1 for January.
		month = calendar.get(Calendar.MONTH)+1;
		unchange_month = month;
		year = calendar.get(Calendar.YEAR);
		unchange_year = year;
		week = calendar.get(Calendar.WEEK_OF_YEAR);
		// DAY_OF_WEEK 1 is Sunday; for example, week 10 on a Sunday becomes 9. Week 1 is left
		// alone so that the result never drops to 0.
		if(calendar.get(Calendar.DAY_OF_WEEK) == 1 && week != 1){	//如果是周日，则系统返回的week比实际大1，所以需减一； 
			week -= 1;
		}
		unchange_week = week;
		// Default score, kept in mode 0 when the bundle has no "score" key.
		score = 5;
		// Season here is 0-based: month 5 gives case 4 and season 1. onClick returns the wheel
		// index plus one instead.
		switch (month - 1) {
		case 0:
		case 1:
		case 2:
			season = 0;
			break;
		case 3:
		case 4:
		case 5:
			season = 1;
			break;
		case 6:
		case 7:
		case 8:
			season = 2;
			break;
		case 9:
		case 10:
		case 11:
			season = 3;
			break;
		}
		unchange_season = season;
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("bundle");
			// Expected keys: "queryType", plus "item_name", "min_score", "max_score" and "score"
			// in mode 0, or "time" in any other mode.
			queryType = bundle.getInt("queryType");
			String item_name = bundle.getString("item_name");
			unchange_queryType = queryType;			//记录当前queryType
			if (queryType == 0) {
				text_calendar_countwaytitle.setText(item_name);
				radioGP_CustomCalendar.setVisibility(View.GONE);	//如果是自定义计量项，则隐藏掉单选按钮组
				score_min = bundle.getInt("min_score");		//获得传递来的参数
				score_max = bundle.getInt("max_score");		//获得传递来的参数
				score = bundle.getInt("score",score);
			} else{
				String str = bundle.getString("time");
				// The bundled time string overrides only the fields that belong to the current
				// mode; the rest keep today's values.
				getDatafromStr(str);
			}
		} else{
			return false;
		}
		return true;
	}
	/**
	 * Parses by fixed positions, with the year always taken from the first four characters.
	 * Integer.parseInt throws NumberFormatException if a slice is not a number.
	 */
	public void getDatafromStr(String str){			//解析传递来的时间字符串
		switch (queryType) {
		case 2:			//按日查询
			year = Integer.parseInt(str.substring(0,4));
			unchange_year = year;
			// The month is taken from index 5 up to the last '-', and the day follows it. If that
			// '-' is at index 6, the month is the single character at 5 and the day starts at 7.
			int index = str.lastIndexOf("-");
			month = Integer.parseInt(str.substring(5,index));
			unchange_month = month;
			day = Integer.parseInt(str.substring(index+1));
			unchange_day = day; 
			break;
		case 3:				//按周查询
			year = Integer.parseInt(str.substring(0, 4));
			unchange_year = year;
			// Skips the first six characters and the last one.
			week = Integer.parseInt(str.substring(6,str.length()-1));
			unchange_week = week;
			break;
		case 4:				//按月查询
			year = Integer.parseInt(str.substring(0, 4));
			unchange_year = year;
			// Skips the first five characters and the last one.
			month = Integer.parseInt(str.substring(5,str.length()-1));
			unchange_month = month;
			break;
		case 5:				//按年查询
			year = Integer.parseInt(str.substring(0, 4));
			unchange_year = year;
			break;
		case 6:				//按季查询
			year = Integer.parseInt(str.substring(0, 4));
			unchange_year = year;
			// Drops two trailing characters and subtracts one, so the season matches the 0-based
			// value from getData.
			season = Integer.parseInt(str.substring(5,str.length()-2))-1;
			unchange_season = season;
			break;

		default:
			break;
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_customcalendar_cancle:		//如果点击取消，直接退出界面
			CustomCalendar.this.overridePendingTransition(0, R.anim.customcalendar_outtranslate);
			finish();
			break;
		case R.id.text_customcalendar_confirm:		//如果点击确定，保存查询方式选择结果
			//滚轮的当前项从0开始，所以获得时间选择器的结果时，应该给结果+1
			day = wheel.wv_day.getCurrentItem() + 1;
			week = wheel.wv_week.getCurrentItem() + 1;
			month = wheel.wv_month.getCurrentItem() + 1;
			season = wheel.wv_season.getCurrentItem() + 1;
			// The year wheel is offset by START_YEAR rather than by 1, so index 0 is START_YEAR
			// itself.
			year = wheel.wv_year.getCurrentItem() + WheelMain.START_YEAR;
			// For example, with a range of 1..10, index 4 gives score 5.
			score = wheel.wv_score.getCurrentItem() + score_min;
			// Mode 0 picks only a score, so the date check is skipped.
			if(queryType != 0){
				Log.d("kdb", "日周月季年now="+unchange_year+"-"+unchange_season+"-"+unchange_month+"-"+unchange_week+"-"+unchange_day+"queryType="+queryType);
				Log.d("kdb", "日周月季年select="+year+"-"+season+"-"+month+"-"+week+"-"+day+"queryType="+queryType);
				// season2 is 0-based and the wheel season is 1-based, hence the +1. On failure,
				// break leaves the activity open with no result set.
				if(!JudgeTimeIlleagle.isTimeAvalable(queryType, year2, year, season2+1, season, month2, month, week2, week, day2, day)){
					new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("选择日期不能大于当前日期")
					.setPositiveButton("确定", null).show();
					break;
				}
			}
			setDataResult(queryType,day,week,month,season,year,score);
			CustomCalendar.this.overridePendingTransition(0, R.anim.customcalendar_outtranslate);
			finish();
			break;
		default:
			break;
		}
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			//按返回的时候提前执行输出动画
			CustomCalendar.this.overridePendingTransition(0, R.anim.customcalendar_outtranslate);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 设置反馈的结果
	 */
	private void setDataResult(int qureyType,int day,int week,int month,int season,int year,int score) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("queryType", queryType);
		bundle.putInt("day", day);
		bundle.putInt("week", week);
		bundle.putInt("month", month);
		bundle.putInt("season", season);
		bundle.putInt("year", year);
		bundle.putInt("score", score);
		// Besides the separate numbers, the wheel's own formatted text is returned.
		bundle.putString("time", wheel.getTime());
		intent.putExtra("bundle", bundle);
		// Result code 1000 is what the caller receives in onActivityResult.
		CustomCalendar.this.setResult(1000, intent);			//设置反馈数据，同时给一个结果码
	}
	
	/*
	 * 当单选按钮变化时，重新给queryType赋值，并重置时间选择器
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch first resets the wheels to today with the default score range, then switches
		// the wheel mode and the title.
		switch (checkedId) {
		case R.id.radiobtn_customcalendar_days:
			initDateEveryChange();
			wheel.setQueryType(2);
			text_calendar_countwaytitle.setText("按日查询");
			wheel.setShowStyle(2);
			queryType = 2;
			break;
		case R.id.radiobtn_customcalendar_weeks:
			initDateEveryChange();
			wheel.setQueryType(3);
			text_calendar_countwaytitle.setText("按周查询");
			wheel.setShowStyle(3);
			queryType = 3;
			break;
		case R.id.radiobtn_customcalendar_months:
			initDateEveryChange();
			wheel.setQueryType(4);
			text_calendar_countwaytitle.setText("按月查询");
			wheel.setShowStyle(4);
			queryType = 4;
			break;
		case R.id.radiobtn_customcalendar_seasons:
			initDateEveryChange();
			wheel.setQueryType(6);
			text_calendar_countwaytitle.setText("按季查询");
			wheel.setShowStyle(6);
			queryType = 6;
			break;
		case R.id.radiobtn_customcalendar_years:
			initDateEveryChange();
			wheel.setQueryType(5);
			text_calendar_countwaytitle.setText("按年查询");
			wheel.setShowStyle(5);
			queryType = 5;
			break;

		default:
			break;
		}
		// The score arguments are 0 here. Only the date values restore the original selection.
		if(queryType == unchange_queryType){  //如果按的是当前的queryType，时间就回到初始时间
			wheel.initDateTimePicker(unchange_day,unchange_week, unchange_month, unchange_season, unchange_year,0,0,0);
		}
	}
	
	
	/**
	 * 初始化RadioButton选择状态
	 * @param queryType2 查询方式
	 */
	public void initRadioButton(int queryType2) {
		// Code 0 or any unknown code matches no case, so no button is checked.
		switch (queryType2) {
		case 2:
			rbtn_day.setChecked(true);
			break;
		case 3:
			rbtn_week.setChecked(true);
			break;
		case 4:
			rbtn_month.setChecked(true);
			break;
		case 5:
			rbtn_year.setChecked(true);
			break;
		case 6:
			rbtn_season.setChecked(true);
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent sees only touches that no view consumed. A touch above the top of
		// the picker layout closes the screen without a result.
		linearTop = (int) linear.getY();
		if (event.getY() < linearTop) {		//点击选择器上方空白处时退出界面
			CustomCalendar.this.overridePendingTransition(0, R.anim.customcalendar_outtranslate);
			finish();
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Repeats the date logic of getData, but writes into the *2 fields so that the unchange_*
	 * values survive mode switches. It then reinitialises the wheels with score 5 and range 1..10.
	 */
	public void initDateEveryChange(){
		Calendar calendar = Calendar.getInstance();
		day2 = calendar.get(Calendar.DATE);
		month2 = calendar.get(Calendar.MONTH)+1;
		year2 = calendar.get(Calendar.YEAR);
		week2 = calendar.get(Calendar.WEEK_OF_YEAR);
		if(calendar.get(Calendar.DAY_OF_WEEK) == 1 && week2 != 1){	//如果是周日，则系统返回的week比实际大1，所以需减一； 
			week2 -= 1;
		}
		score2 = 5;
		switch (month2 - 1) {
		case 0:
		case 1:
		case 2:
			season2 = 0;
			break;
		case 3:
		case 4:
		case 5:
			season2 = 1;
			break;
		case 6:
		case 7:
		case 8:
			season2 = 2;
			break;
		case 9:
		case 10:
		case 11:
			season2 = 3;
			break;
		}
		wheel.initDateTimePicker(day2,week2, month2, season2, year2,score2,score_min2,score_max2);
	}
}
