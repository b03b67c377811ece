/*
 * Shows one metric for one shop as a line chart in a WebView, with a list of periods below it, at
 * day, week, month, season or year granularity. loadData reads the shop, metric code and period
 * type from the launching Intent, derives two date ranges and calls reqServer, whose single
 * request asks for a series over the current period and a series over a longer run of periods
 * ending at it. The first response handler fills the list with that run and reloads the chart
 * page, which pulls its axis, values, colors and titles back through the Line2JS bridge. Tapping a
 * row calls reqServer2 for that one period, and the pos flag tells the bridge which pair of lists
 * to read. The radio buttons recompute the ranges in place, while picking another metric restarts
 * this activity with new extras.
 */
package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.adapter.BusinessDetailsTwoAdapter;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.ActionItem;
import com.lenovo.kandianbao.bean.HuanbiTimeline;
import com.lenovo.kandianbao.bean.Huanbivalue;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.bean.ShopInfo_entity;
import com.lenovo.kandianbao.bean.ShopInfos_entity;
import com.lenovo.kandianbao.bean.Timeline1_Bean;
import com.lenovo.kandianbao.bean.Timeline2_Bean;
import com.lenovo.kandianbao.bean.Value1_Bean;
import com.lenovo.kandianbao.bean.Value2_Bean;
import com.lenovo.kandianbao.parser.ShopInfo2_parser;
import com.lenovo.kandianbao.parser.ShopInfos_parser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.AbTimeExchange;
import com.lenovo.kandianbao.util.NetUtil;
import com.lenovo.kandianbao.util.ScreenShot;
import com.lenovo.kandianbao.view.TitlePopup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 商铺数据---图表
 */
public class BusinessDetailsTwoActivity extends BaseActivity implements
        View.OnClickListener, TitlePopup.OnItemOnClickListener {
    /**
     * Metric code taken from the js_baobiaoid extra; reqServer and getTitle map 1 to 10 and 19 to
     * labels, and colorstr parses it with Integer.parseInt, so it has to be a whole number in text
     * form.
     */
    private String dataType; // 选择的数据类型
    /**
     * Period type of the screen: "2" day, "3" week, "4" month, "5" year, "6" season, as the radio
     * buttons and the loadData branches use it. It is also sent as the date type of the second
     * series in reqServer and passed on when another metric or shop is picked.
     */
    private String dateType1; // 时间类型
    private ImageView mShare; // 分享
    private TextView mDataNameText; // 画面数据的名字
    private TextView mDateNameText; // 画面时间的名字
    private ListView mListView; // 画面listview
    private RadioButton mTimeday; // 日
    private WebView mView;
    private RadioButton mTimeWeek; // 周
    private RadioButton mTimeMonth; // 月
    private RadioButton mTimeSeason; // 季
    private RadioButton mTimeYear; // 年
    private ImageView mBreak;// 返回图标
    /**
     * Adapter for the period list; the first response handler replaces it with one built on
     * mlistvalue1 and mlisttime1, and the row click updates its selected row.
     */
    private BusinessDetailsTwoAdapter mDetailAdapter;// 适配器
    /**
     * Initial selected row handed to every new adapter; nothing here changes it, so each new list
     * starts on row 0.
     */
    private int po = 0;
    /**
     * Time axis and values of the current-period series from reqServer's response; the chart reads
     * them while pos is true.
     */
    private List<Timeline1_Bean> mlisttime0;
    /**
     * Time axis of the run of periods from reqServer's response, shown as list rows; the row click
     * reads it back to front, so row 0 is its last entry.
     */
    private List<Timeline2_Bean> mlisttime1;
    /**
     * Time axis and values from reqServer2's response for one tapped period; the chart reads them
     * while pos is false.
     */
    private List<HuanbiTimeline> mlisttime2;
    private List<Value1_Bean> mlistvalue0;
    private List<Value2_Bean> mlistvalue1;
    private List<Huanbivalue> mlistvalue2;
    private TextView mShopSelect; // 店铺选择
    private ImageView mDownpopBtn;
    private String mShopnameStr; // 店铺名字
    private String mShopidStr;
    private String mJSname; // 数据画面选择后在title中的名字
    private String mTitles; // 传递的折线图名称
    /**
     * Line color in hex and its 20% opacity fill in rgba for the current metric, written by
     * colorstr and read by the page through getColor1 and getColor2.
     */
    private String color1;
    private String color2;
    /**
     * Monday-first labels that getItem returns for the x axis in week mode instead of the server's
     * time text, so in that mode the axis index has to stay between 0 and 6.
     */
    private String[] weekk = {"周一", "周二", "周三", "周四",
            "周五", "周六", "周日"};
    /**
     * Metric menu opened under the title; its item order is fixed in loadData and has to match the
     * position cases in onItemClick.
     */
    private TitlePopup titlePopup;
    /**
     * Role codes of the logged-in user; "1" alone, "2" alone or both decide which metrics the
     * popup lists. With neither code the popup gets no items and onItemClick does nothing.
     */
    private List<String> mQlist;
    /**
     * Tells the bridge which lists to chart: true after reqServer, false after reqServer2. It is
     * set when a request starts, before its response arrives and reloads the page.
     */
    public boolean pos = true;
    /**
     * Sent unchanged as the id extra when the shop chooser is opened.
     */
    private int rd_selected = 7;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Date type of the current-period series in reqServer: "1" for day, "2" for week and month,
     * "4" for season and year.
     */
    private String dateType0;
    /**
     * Date type for reqServer2, set by the row click: "1" for a day row, "2" for week and month
     * rows, "4" for season and year rows.
     */
    private String dateType2;
    /**
     * Range of the current-period series in reqServer, and the single range of reqServer2 once a
     * row click overwrites it. The text form depends on the period, for example 2015-5-20 for a
     * day, 2015-05-01 for a month start and 2015-4 for a season start.
     */
    private String startdate1;
    private String enddate1;
    /**
     * Range of the run of periods in reqServer that becomes the list: a month of days, about a
     * year of weeks, twelve months, four quarters or four years, each ending at the current
     * period.
     */
    private String startdate2;
    private String enddate2;
    /**
     * 获取当前日期 *
     */
    Calendar c = Calendar.getInstance();
    /**
     * These date fields are computed once when the activity object is built, and every range
     * derived later, in loadData or onClick, uses these same values.
     */
    int year = c.get(Calendar.YEAR);// 当前的年份
    int year2 = c.get(Calendar.YEAR) - 1;// 上一年
    int month = c.get(Calendar.MONTH) + 1;// 当前月份
    /**
     * Previous month as a 1-based number, which is 0 in January; the branches that use it handle
     * January on their own.
     */
    int month_min = c.get(Calendar.MONTH);// 上个月
    /**
     * Next month as a 1-based number, 13 in December; the month branches use it only when the
     * current month is not December.
     */
    int month2 = c.get(Calendar.MONTH) + 2;
    int day = c.get(Calendar.DATE);// 当前日期
    /**
     * Previous day's number, 0 on the first of a month; date() then rolls it into the last day of
     * the month before.
     */
    int day2 = c.get(Calendar.DATE) - 1;// 前一天
    /**
     * For example, if WEEK_OF_YEAR reports 21 on a Sunday, week becomes 20, but in week 1 nothing
     * is subtracted. How WEEK_OF_YEAR counts depends on the default locale's first day of week.
     */
    int week = c.get(Calendar.WEEK_OF_YEAR) - (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && c.get(Calendar.WEEK_OF_YEAR) != 1 ? 1 : 0);// 得到本年第几周（周日属上一周）
    int week2 = week + 1;// 下一周

    /**
     * 加载布局
     */
    @Override
    protected int loadLayout() {
        return R.layout.activity_business_details_two;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void findView() {
        mShare = (ImageView) findViewById(R.id.shangye_data_share_btn);
        mDataNameText = (TextView) findViewById(R.id.shangye_details_huanbi_data_text);
        mDateNameText = (TextView) findViewById(R.id.shangye_details_huanbi_time_text);
        mListView = (ListView) findViewById(R.id.shangye_detail_listview);
        mTimeday = (RadioButton) findViewById(R.id.shangye_details_radiobtn_day);
        mView = (WebView) findViewById(R.id.shangye_details_WebView);
        mTimeWeek = (RadioButton) findViewById(R.id.shangye_details_radiobtn_week);
        mTimeMonth = (RadioButton) findViewById(R.id.shangye_details_radiobtn_month);
        mTimeSeason = (RadioButton) findViewById(R.id.shangye_details_radiobtn_season);
        mTimeYear = (RadioButton) findViewById(R.id.shangye_details_radiobtn_year);
        mBreak = (ImageView) findViewById(R.id.shangye_details_title_break);
        mDownpopBtn = (ImageView) findViewById(R.id.shangye_details_down_pop_btn);
        mShopSelect = (TextView) findViewById(R.id.shangye_details_title_shopselect);
    }

    /**
     * 点击事件的监听
     */
    @Override
    protected void regListener() {
        // Every button routes through onClick; list rows get their own listener below.
        mDownpopBtn.setOnClickListener(this);
        mBreak.setOnClickListener(this);
        mShopSelect.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mTimeday.setOnClickListener(this);
        mTimeWeek.setOnClickListener(this);
        mTimeMonth.setOnClickListener(this);
        mTimeSeason.setOnClickListener(this);
        mTimeYear.setOnClickListener(this);
        // Rows exist only after the first response handler has attached an adapter, so mlisttime1
        // is filled whenever this runs. Each branch turns the tapped row into one period's range
        // in startdate1 and enddate1 and asks reqServer2 for it, which redraws the chart for that
        // period only.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Row 0 and the other rows set different adapter flags before the list is redrawn;
                // what the flags change on screen is decided inside the adapter.
                if (arg2 == 0) {
                    mDetailAdapter.setPo(arg2);
                    mDetailAdapter.setFlag(false);
                    mDetailAdapter.notifyDataSetChanged();
                } else {
                    mDetailAdapter.setPo(arg2);
                    mDetailAdapter.setFlag(true);
                    mDetailAdapter.setFlag2(true);
                    mDetailAdapter.notifyDataSetChanged();
                }
                // Rows map to entries from the last one down: with 30 entries, row 0 reads index
                // 29 and row 5 reads index 24.
                int len = mlisttime1.size();
                // Day row: the tapped entry's own text is used as both start and end of a one-day
                // range.
                if (dateType1.equals("2")) {// 日
                    String daytime = mlisttime1.get(len - 1 - arg2)
                            .getTimeline2();
                    dateType2 = "1";// 日
                    startdate1 = daytime;
                    enddate1 = daytime;
                    reqServer2();
                } else if (dateType1.equals("3")) {// 周
                    dateType2 = "2";
                    // Week row: row n stands for n weeks before the current week, so row 2 gives
                    // the Monday and Sunday two weeks back; the entry's own text is not read.
                    String enddateweek = getSunday(-arg2);
                    String startweek = getPreviousMonday(-arg2);
                    // The length test holds when every character encodes to a single byte in the
                    // default charset; otherwise the 年 and 月 markers become dashes and 日 and
                    // spaces are dropped, so text such as 2015年5月18日 becomes 2015-5-18.
                    if (startweek.getBytes().length == startweek.length()) {
                        startdate1 = startweek;
                        enddate1 = enddateweek;
                    } else {
                        String h1 = startweek.replace("年", "-").trim();
                        String h2 = h1.replace("月", "-").trim();
                        String h3 = h2.replace("日", "").trim();
                        startdate1 = h3.replaceAll(" ", "");
                        String hh1 = enddateweek.replace("年", "-").trim();
                        String hh2 = hh1.replace("月", "-").trim();
                        String hh3 = hh2.replace("日", "").trim();
                        enddate1 = hh3.replaceAll(" ", "");
                    }
                    reqServer2();
                } else if (dateType1.equals("4")) {// 月
                    dateType2 = "2";
                    String daytime = mlisttime1.get(len - 1 - arg2)
                            .getTimeline2();
                    // Month row: the entry has to start with a four-digit year, one separator and
                    // a two-digit month, for example 2015-04, or the substring and parse calls
                    // throw.
                    String yeartime = daytime.substring(0, 4);
                    String yuetime = daytime.substring(5, 7);
                    int yue = Integer.parseInt(yuetime);
                    int nian = Integer.parseInt(yeartime);
                    // Both calendars start from now and only year, month and day are replaced; the
                    // yyyy-MM-dd format keeps the time of day out of the result.
                    Calendar c1 = Calendar.getInstance();
                    Calendar c2 = Calendar.getInstance();
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // Months with 31 days end on the 31st; April 2015 falls through to the final
                    // branch and gives 2015-04-01 to 2015-04-30.
                    if (yue == 3 || yue == 5 || yue == 7 || yue == 8 || yue == 10
                            || yue == 12) {
                        c2.set(nian, yue - 1, 31);
                        c1.set(nian, yue - 1, 1);
                        startdate1 = sdf.format(c1.getTime());
                        enddate1 = sdf2.format(c2.getTime());
                        reqServer2();
                    } else if (yue == 2) {
                        // February ends on the 28th here, so 2015-02 gives 2015-02-01 to
                        // 2015-02-28.
                        c2.set(nian, yue - 1, 28);
                        c1.set(nian, yue - 1, 1);
                        startdate1 = sdf.format(c1.getTime());
                        enddate1 = sdf2.format(c2.getTime());
                        reqServer2();
                    } else if (yue == 1) {
                        // January is set as month index 12 of the year before, which the lenient
                        // calendar rolls into January of nian: 2015-01 gives 2015-01-01 to
                        // 2015-01-31.
                        c2.set(nian - 1, 12, 31);
                        c1.set(nian - 1, 12, 1);
                        startdate1 = sdf.format(c1.getTime());
                        enddate1 = sdf2.format(c2.getTime());
                        reqServer2();
                    } else {
                        c2.set(nian, yue - 1, 30);
                        c1.set(nian, yue - 1, 1);
                        startdate1 = sdf.format(c1.getTime());
                        enddate1 = sdf2.format(c2.getTime());
                        reqServer2();
                    }
                } else if (dateType1.equals("6")) {// 季
                    String daytime = mlisttime1.get(len - 1 - arg2)
                            .getTimeline2();
                    String yeartime = daytime.substring(0, 4);
                    // Season row: the sixth character is the quarter digit, so 2015-2 gives the
                    // months 2015-4 to 2015-6; any other digit sends no request.
                    String jitime = daytime.substring(5, 6);
                    dateType2 = "4";
                    if (jitime.equals("1")) {
                        startdate1 = yeartime + "-" + 1;
                        enddate1 = yeartime + "-" + 3;
                        reqServer2();
                    } else if (jitime.equals("2")) {
                        startdate1 = yeartime + "-" + 4;
                        enddate1 = yeartime + "-" + 6;
                        reqServer2();
                    } else if (jitime.equals("3")) {
                        startdate1 = yeartime + "-" + 7;
                        enddate1 = yeartime + "-" + 9;
                        reqServer2();
                    } else if (jitime.equals("4")) {
                        startdate1 = yeartime + "-" + 10;
                        enddate1 = yeartime + "-" + 12;
                        reqServer2();
                    }
                } else if (dateType1.equals("5")) {// 年
                    // Year row: only the leading four digits count, so 2014 gives 2014-1 to
                    // 2014-12.
                    String daytime2 = mlisttime1.get(len - 1 - arg2)
                            .getTimeline2();
                    int nian = Integer.parseInt(daytime2.substring(0, 4));
                    dateType2 = "4";
                    startdate1 = nian + "-" + 1;
                    enddate1 = nian + "-" + 12;
                    reqServer2();
                }
            }
        });
    }

    /**
     * webview支持、ListView的实例化、TitlePopup添加条目
     */
    @SuppressLint({"WorldReadableFiles", "SetJavaScriptEnabled",
            "SimpleDateFormat"})
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    protected void loadData() {
        // A cache color hint of 0 is transparent, so the list background stays visible while
        // scrolling.
        mListView.setCacheColorHint(0);
        mListView.setAlwaysDrawnWithCacheEnabled(true);
        // This adapter is built before the extras are read and is never attached to the list; the
        // first response handler builds the one the list shows.
        mDetailAdapter = new BusinessDetailsTwoAdapter(mContext, mlistvalue1,
                mlisttime1, false, po, dataType);
        // The launching Intent has to carry shopid, shopname, js_baobiaoid and datetype; intentTo2
        // sends all four in these keys.
        Intent intent = getIntent();
        mShopidStr = intent.getStringExtra("shopid");
        mShopnameStr = intent.getStringExtra("shopname");
        mShopSelect.setText(mShopnameStr);
        Intent intent2 = getIntent();
        dataType = intent2.getStringExtra("js_baobiaoid");
        Intent intent3 = getIntent();
        dateType1 = intent3.getStringExtra("datetype");
        // Each branch checks the matching radio button, sets the current-period range and the run
        // range, then requests both. Day: the current period is today alone, for example 2015-5-20
        // to 2015-5-20.
        if (dateType1.equals("2")) {// 日
            mTimeday.setChecked(true);
            dateType0 = "1";// 日
            SimpleDateFormat format;
            format = new SimpleDateFormat("yyyy-MM-dd");
            String dangqian = year + "-" + month + "-" + day;
            startdate1 = dangqian;
            enddate1 = dangqian;
            enddate2 = dangqian;
            // The comparison series ends today and starts one month earlier. For 2015-5-20 it
            // starts at 2015-4-20. In January it starts in December of the previous year. A day
            // the earlier month lacks rolls over: 2015-5-31 gives 2015-5-1, 2015-3-1 gives 2015-1-31.
            if (month == 1) {
                startdate2 = year2 + "-" + 12 + "-" + day;
            } else if (month == 3) {
                startdate2 = date(year, month_min, day2);
            } else {
                startdate2 = date(year, month_min, day);
            }
            reqServer();
            colorstr();
        } else if (dateType1.equals("3")) {// 周
            mTimeWeek.setChecked(true);
            dateType0 = "2";// 周
            String enddateweek = getSunday(0);
            String startweek = getPreviousMonday(0);
            // Same byte-length test and marker stripping as in the week row click.
            if (startweek.getBytes().length == startweek.length()) {
                startdate1 = startweek;
                enddate1 = enddateweek;
            } else {
                String h1 = startweek.replace("年", "-").trim();
                String h2 = h1.replace("月", "-").trim();
                String h3 = h2.replace("日", "").trim();
                startdate1 = h3.replaceAll(" ", "");
                String hh1 = enddateweek.replace("年", "-").trim();
                String hh2 = hh1.replace("月", "-").trim();
                String hh3 = hh2.replace("日", "").trim();
                enddate1 = hh3.replaceAll(" ", "");
            }
            // Weeks 52 and up take this year from week 1; otherwise the run starts in the year
            // before at the week after the current number, so week 20 of 2015 gives 2014-21 to
            // 2015-20.
            if (52 <= week) {// 周
                enddate2 = year + "-" + week;
                startdate2 = year + "-" + 1;
            } else {
                enddate2 = year + "-" + week;
                startdate2 = (year - 1) + "-" + week2;
            }
            reqServer();
            colorstr();
        } else if (dateType1.equals("4")) {// 月
            mTimeMonth.setChecked(true);
            dateType0 = "2";// 周
            SimpleDateFormat sdfmonth = new SimpleDateFormat("yyyy-MM-dd");
            // The last day comes from the 1st plus one month minus one day, so February 2016 gives
            // 2016-02-01 to 2016-02-29.
            Calendar calfirst = Calendar.getInstance();
            calfirst.set(Calendar.DAY_OF_MONTH, 1);
            yue_firstday = sdfmonth.format(calfirst.getTime());
            Calendar callast = Calendar.getInstance();
            callast.set(Calendar.DATE, 1);
            callast.add(Calendar.MONTH, 1);
            callast.add(Calendar.DATE, -1);
            yue_lastday = sdfmonth.format(callast.getTime());
            startdate1 = yue_firstday;
            enddate1 = yue_lastday;
            // Twelve months ending now: May 2015 gives 2014-6 to 2015-5, and December 2015 gives
            // 2015-1 to 2015-12, which keeps month2 from being 13.
            if (month == 12) {
                startdate2 = year + "-" + 1;
                enddate2 = year + "-" + month;
            } else {
                startdate2 = (year - 1) + "-" + month2;
                enddate2 = year + "-" + month;
            }
            reqServer();
            colorstr();
        } else if (dateType1.equals("5")) {// 年
            // Year: the current period is this year's months 1 to 12; the run is four years, 2012
            // to 2015 when the year is 2015.
            mTimeYear.setChecked(true);
            dateType0 = "4";
            startdate1 = year + "-" + 1;
            enddate1 = year + "-" + 12;
            startdate2 = (year - 3) + "";
            enddate2 = year + "";
            reqServer();
            colorstr();
        } else if (dateType1.equals("6")) {// 季
            mTimeSeason.setChecked(true);
            dateType0 = "4";
            // Season: the current period is the quarter's three months; the run counts in quarter
            // numbers over four quarters ending at the current one, so May 2015 gives 2014-3 to
            // 2015-2 and the fourth quarter gives 2015-1 to 2015-4.
            if (1 <= month && month <= 3) {
                startdate1 = year + "-" + 1;
                enddate1 = year + "-" + 3;
                startdate2 = (year - 1) + "-" + 2;
                enddate2 = year + "-" + 1;
            } else if (4 <= month && month <= 6) {
                startdate1 = year + "-" + 4;
                enddate1 = year + "-" + 6;
                enddate2 = year + "-" + 2;
                startdate2 = (year - 1) + "-" + 3;
            } else if (7 <= month && month <= 9) {
                startdate1 = year + "-" + 7;
                enddate1 = year + "-" + 9;
                enddate2 = year + "-" + 3;
                startdate2 = (year - 1) + "-" + 4;
            } else if (10 <= month && month <= 12) {
                startdate1 = year + "-" + 10;
                enddate1 = year + "-" + 12;
                enddate2 = year + "-" + 4;
                startdate2 = year + "-" + 1;
            }
            reqServer();
            colorstr();
        }
        System.out.println(dataType);
        // The page loaded later calls the Line2JS methods through the name line2js, so JavaScript
        // and the bridge are set up before any response reloads the chart.
        WebSettings settings = mView.getSettings();
        settings.setJavaScriptEnabled(true);
        mView.addJavascriptInterface(new Line2JS(), "line2js");
        settings.setSupportZoom(false);
        // Item order for each role set has to match the position cases in onItemClick, where a
        // position is turned back into a metric code.
        mQlist = Login_singleton.getInfo().getEntity().getRoot();
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(this);
        if (mQlist.contains("1") && !mQlist.contains("2")) {
            titlePopup.addAction(new ActionItem(this, "客流量"));
            titlePopup.addAction(new ActionItem(this, "集客力"));
            titlePopup.addAction(new ActionItem(this, "滞留量"));
            titlePopup.addAction(new ActionItem(this, "客流密度"));
            titlePopup.addAction(new ActionItem(this, "平均滞留时间"));// 平均停留时间，分钟
            titlePopup.addAction(new ActionItem(this, "工时比"));
        } else if (!mQlist.contains("1") && mQlist.contains("2")) {
            titlePopup.addAction(new ActionItem(this, "销售额"));
            titlePopup.addAction(new ActionItem(this, "成单数"));
            titlePopup.addAction(new ActionItem(this, "坪效"));
            titlePopup.addAction(new ActionItem(this, "客单价"));
        } else if (mQlist.contains("1") && mQlist.contains("2")) {
            titlePopup.addAction(new ActionItem(this, "客流量"));
            titlePopup.addAction(new ActionItem(this, "集客力"));
            titlePopup.addAction(new ActionItem(this, "滞留量"));
            titlePopup.addAction(new ActionItem(this, "客流密度"));
            titlePopup.addAction(new ActionItem(this, "平均滞留时间"));
            titlePopup.addAction(new ActionItem(this, "销售额"));
            titlePopup.addAction(new ActionItem(this, "成单数"));
            titlePopup.addAction(new ActionItem(this, "坪效"));
            titlePopup.addAction(new ActionItem(this, "提袋率"));
            titlePopup.addAction(new ActionItem(this, "客单价"));
            titlePopup.addAction(new ActionItem(this, "工时比"));
        }
        // These calls follow a branch that already ran colorstr and reqServer, so opening the
        // screen sends the two-series request twice.
        colorstr();
        reqServer();
    }

    /**
     * Picks line and fill colors for the chart page from the metric code; codes other than 1, 6, 7
     * and 9 get the same colors as code 1. A dataType that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    public void colorstr() {
        int da = Integer.parseInt(dataType);
        color1 = "";
        switch (da) {
            case 1:
                color1 = "#57b1e6"; // 客流量
                color2 = "rgba(87,177,230,0.2)";
                break;
            case 6:
                color1 = "#ff7461"; // 销售额
                color2 = "rgba(255,116,97,0.2)";
                break;
            case 7:
                color1 = "#f6ba58"; // 提袋率
                color2 = "rgba(246,186,88,0.2)";
                break;
            case 9:
                color1 = "#56d1bd"; // 成单数
                color2 = "rgba(88,209,189,0.2)";
                break;
            default:
                color1 = "#57b1e6"; // 没选为客流量
                color2 = "rgba(87,177,230,0.2)";
                break;
        }
    }

    /**
     * 请求服务器---ListView数据
     */
    @SuppressLint("WorldReadableFiles")
    @Override
    protected void reqServer() {
        // Set before the request so that the bridge reads the current-period lists once the
        // response reloads the page.
        pos = true;
        if (NetUtil.hasNetwork(mContext)) {
            // Header labels follow the metric code and period type; an unknown code leaves the
            // previous text in place.
            if (dataType.equals("1")) {
                mDataNameText.setText("客流量(人)");
            } else if (dataType.equals("6")) {
                mDataNameText.setText("销售额(元)");
            } else if (dataType.equals("7")) {
                mDataNameText.setText("提袋率(%)");
            } else if (dataType.equals("9")) {
                mDataNameText.setText("成单数(单)");
            } else if (dataType.equals("2")) {
                mDataNameText.setText("平均停留时间(分)");
            } else if (dataType.equals("4")) {
                mDataNameText.setText("滞留量(人)");
            } else if (dataType.equals("3")) {
                mDataNameText.setText("集客力(人/平米)");
            } else if (dataType.equals("8")) {
                mDataNameText.setText("客单价(元)");
            } else if (dataType.equals("10")) {
                mDataNameText.setText("坪效(元/平米)");
            } else if (dataType.equals("19")) {
                mDataNameText.setText("工时比(人次/时)");
            } else if (dataType.equals("5")) {
                mDataNameText.setText("客流密度(人/平米)");
            }
            if (dateType1.equals("3")) {
                mDateNameText.setText("周");
            } else if (dateType1.equals("4")) {
                mDateNameText.setText("月");
            } else if (dateType1.equals("5")) {
                mDateNameText.setText("年");
            } else if (dateType1.equals("6")) {
                mDateNameText.setText("季");
            } else if (dateType1.equals("2")) {
                mDateNameText.setText("日");
            }
            // The logged-in user's name, id and company id from the login singleton go along as
            // extra arguments of the post.
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setDebug(true);
            Login_singleton sin = Login_singleton.getInfo();
            Login_Entity entity = sin.getEntity();
            String name = entity.getUsername();
            String userid = entity.getId();
            String comid = entity.getCompany_id();
            System.out.println(startdate1);
            System.out.println(enddate1);
            // One request carries two series, indexed [0] and [1]: [0] is the current period with
            // dateType0, [1] is the run of periods with dateType1, both for the same shop and
            // metric.
            AbRequestParams params = new AbRequestParams();
            params.put("shopid[0]", mShopidStr);
            params.put("datatype[0]", dataType);
            params.put("datetype[0]", dateType0);
            params.put("startdate[0]", startdate1);
            params.put("enddate[0]", enddate1);
            params.put("shopid[1]", mShopidStr);
            params.put("datatype[1]", dataType);
            params.put("datetype[1]", dateType1);
            params.put("startdate[1]", startdate2);
            params.put("enddate[1]", enddate2);
            mAbHttpUtil
                    .post("https://api.example/index.php/Service/Report/multidata.json",
                            params, new AbFileHttpResponseListenerImpl(),
                            MApplication.context, true, name, userid, comid);
        } else {
            // Without a network only a toast is shown; the lists and the chart keep their previous
            // data.
            showToast("网络不给力哦！请检查网络");
        }
    }

    /**
     * 请求服务器---指定时间请求
     */
    protected void reqServer2() {
        // Cleared before the request so that the bridge reads the tapped-period lists once the
        // response reloads the page.
        pos = false;
        if (NetUtil.hasNetwork(mContext)) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setDebug(true);
            Login_singleton sin = Login_singleton.getInfo();
            Login_Entity entity = sin.getEntity();
            String name = entity.getUsername();
            String userid = entity.getId();
            String comid = entity.getCompany_id();
            // A single unindexed series for the tapped row's range with dateType2; the header
            // labels keep what reqServer set.
            AbRequestParams params = new AbRequestParams();
            params.put("shopid", mShopidStr);
            params.put("datetype", dateType2);
            params.put("datatype", dataType);
            params.put("startdate", startdate1);
            params.put("enddate", enddate1);
            mAbHttpUtil
                    .post("https://api.example/index.php/Service/Report/multidata.json",
                            params, new AbFileHttpResponseListenerImpl2(),
                            MApplication.context, true, name, userid, comid);
        } else {
            showToast("网络不给力哦！请检查网络");
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shangye_data_share_btn:// 分享
                // The screenshot file name comes from the current time: getDate is converted by
                // AbTimeExchange, the screen is saved as Pictures/kdb/<value>.png on external
                // storage, and that path goes to ShareInfoActivity.
                AbTimeExchange time = new AbTimeExchange();
                Integer toTimestamp1 = time.StringToTimestamp(getDate());
                String path1 = Environment.getExternalStorageDirectory() + "/Pictures/kdb/" + toTimestamp1 + ".png";
                ScreenShot.shoot(BusinessDetailsTwoActivity.this, path1);
                intentTo(ShareInfoActivity.class, path1);
                break;
            case R.id.shangye_details_title_break:
                finish();
                break;
            // Opens the shop chooser with the current metric, period and shop, then closes this
            // screen, so the chart comes back only as a new instance.
            case R.id.shangye_details_title_shopselect:
                Intent intent = new Intent(this, ShopArea.class);
                intent.putExtra("datatype", dataType);
                intent.putExtra("datetype", dateType1);
                intent.putExtra("id", rd_selected);
                intent.putExtra("shopid", mShopidStr);
                intent.putExtra("shopname", mShopnameStr);
                startActivity(intent);
                finish();
                break;
            case R.id.shangye_details_down_pop_btn:// title飞出
                titlePopup.show(v);
                break;
            // The radio branches recompute the ranges for the new period type and request both
            // series again without restarting the activity; the day ranges match loadData's except
            // in March.
            case R.id.shangye_details_radiobtn_day:// 日
                SimpleDateFormat format;
                format = new SimpleDateFormat("yyyy-MM-dd");
                dateType0 = "1";// 日
                dateType1 = "2";// 日
                String dangqian = year + "-" + month + "-" + day;
                startdate1 = dangqian;
                enddate1 = dangqian;
                enddate2 = dangqian;
                // In March the start is one day earlier in February, or fixed at the 1st or 2nd of
                // March on the 30th and 31st: March 10, 2015 gives 2015-2-9, and March 30 gives
                // 2015-3-1, the same text date(2015, 2, 29) gives.
                if (month == 1) {
                    startdate2 = year2 + "-" + 12 + "-" + day;
                } else if (month == 3) {
                    if (day == 30) {
                        startdate2 = year + "-" + month + "-" + 1;
                    } else if (day == 31) {
                        startdate2 = year + "-" + month + "-" + 2;
                    } else {
                        startdate2 = date(year, month_min, day2);
                    }
                } else {
                    startdate2 = date(year, month_min, day);
                }
                reqServer();
                colorstr();
                break;
            // Same ranges as the week branch of loadData, from the same fixed week fields.
            case R.id.shangye_details_radiobtn_week:// 周
                dateType0 = "2";// 周
                dateType1 = "3";// 周
                String enddateweek = getSunday(0);
                String startweek = getPreviousMonday(0);
                if (startweek.getBytes().length == startweek.length()) {
                    startdate1 = startweek;
                    enddate1 = enddateweek;
                } else {
                    String h1 = startweek.replace("年", "-").trim();
                    String h2 = h1.replace("月", "-").trim();
                    String h3 = h2.replace("日", "").trim();
                    startdate1 = h3.replaceAll(" ", "");
                    String hh1 = enddateweek.replace("年", "-").trim();
                    String hh2 = hh1.replace("月", "-").trim();
                    String hh3 = hh2.replace("日", "").trim();
                    enddate1 = hh3.replaceAll(" ", "");
                }
                if (52 <= week) {// 周
                    enddate2 = year + "-" + week;
                    startdate2 = year + "-" + 1;
                } else {
                    enddate2 = year + "-" + week;
                    startdate2 = (year - 1) + "-" + week2;
                }
                reqServer();
                colorstr();
                break;
            // Same ranges as the month branch of loadData, including the December case.
            case R.id.shangye_details_radiobtn_month:// 月
                SimpleDateFormat sdfmonth = new SimpleDateFormat("yyyy-MM-dd");
                dateType0 = "2";// 周
                dateType1 = "4";// 月
                Calendar calfirst = Calendar.getInstance();
                calfirst.set(Calendar.DAY_OF_MONTH, 1);
                yue_firstday = sdfmonth.format(calfirst.getTime());
                Calendar callast = Calendar.getInstance();
                callast.set(Calendar.DATE, 1);
                callast.add(Calendar.MONTH, 1);
                callast.add(Calendar.DATE, -1);
                yue_lastday = sdfmonth.format(callast.getTime());
                startdate1 = yue_firstday;
                enddate1 = yue_lastday;
                if (month == 12) {
                    startdate2 = year + "-" + 1;
                    enddate2 = year + "-" + month;
                } else {
                    startdate2 = (year - 1) + "-" + month2;
                    enddate2 = year + "-" + month;
                }
                reqServer();
                colorstr();
                break;
            case R.id.shangye_details_radiobtn_season:// 季
                dateType0 = "4";
                dateType1 = "6";// 季
                if (1 <= month && month <= 3) {
                    startdate1 = year + "-" + 1;
                    enddate1 = year + "-" + 3;
                    startdate2 = (year - 1) + "-" + 2;
                    enddate2 = year + "-" + 1;
                } else if (4 <= month && month <= 6) {
                    startdate1 = year + "-" + 4;
                    enddate1 = year + "-" + 6;
                    enddate2 = year + "-" + 2;
                    startdate2 = (year - 1) + "-" + 3;
                } else if (7 <= month && month <= 9) {
                    startdate1 = year + "-" + 7;
                    enddate1 = year + "-" + 9;
                    enddate2 = year + "-" + 3;
                    startdate2 = (year - 1) + "-" + 4;
                } else if (10 <= month && month <= 12) {
                    startdate1 = year + "-" + 10;
                    enddate1 = year + "-" + 12;
                    enddate2 = year + "-" + 4;
                    startdate2 = year + "-" + 1;
                }
                reqServer();
                colorstr();
                break;
            case R.id.shangye_details_radiobtn_year:// 年
                dateType0 = "4";
                dateType1 = "5";// 年
                startdate1 = year + "-" + 1;
                enddate1 = year + "-" + 12;
                startdate2 = (year - 3) + "";
                enddate2 = year + "";
                reqServer();
                colorstr();
                break;
            default:
                break;
        }
    }

    /**
     * 获取系统时间
     *
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDate() {
        // Current time with milliseconds in the default time zone, used to name screenshots.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        return simpleDateFormat.format(new Date());
    }

    /**
     * The second argument travels as the path extra; the share button passes the screenshot file
     * path in it.
     */
    private void intentTo(Class<?> clas, String timestamp) {
        Intent intent = new Intent(mContext, clas);
        intent.putExtra("path", timestamp);
        mContext.startActivity(intent);
    }

    /**
     * JS接口
     */
    class Line2JS {
        public Line2JS() {
        }

        /**
         * Called by the chart page; above API level 19 it asks the page to run its showanim
         * function, and on older levels it does nothing.
         */
        @JavascriptInterface
        @SuppressLint("NewApi")
        public void getversion() {
            if (Build.VERSION.SDK_INT > 19) {
                // 调用JS代码, on the UI thread: the page calls this on the bridge's own thread
                mView.post(new Runnable() {
                    public void run() {
                        mView.loadUrl("javascript:showanim()");
                    }
                });
            }
        }

        // 向JS写入动画颜色
        @JavascriptInterface
        public String getColor1() {
            // Both color getters return whatever colorstr last stored.
            return color1;
        }

        @JavascriptInterface
        public String getColor2() {
            return color2;
        }

        // 向JS写入标题
        @JavascriptInterface
        public String getTitle() {
            // Full label with unit for the chart; an unknown code returns the last value stored in
            // mJSname, which onItemClick also writes.
            if (dataType.equals("1")) {// 客流量
                mJSname = "客流量(人)";
            } else if (dataType.equals("6")) {// 销售额
                mJSname = "销售额(元)";
            } else if (dataType.equals("7")) {// 提袋率
                mJSname = "提袋率(%)";
            } else if (dataType.equals("9")) {// 成单数
                mJSname = "成单数(单)";
            } else if (dataType.equals("2")) {// 平均停留时间,分钟
                mJSname = "平均滞留时间(分)";
            } else if (dataType.equals("4")) {// 滞留量
                mJSname = "滞留量(人)";
            } else if (dataType.equals("3")) {// 集客力
                mJSname = "集客力(人/平米)";
            } else if (dataType.equals("8")) {// 客单价
                mJSname = "客单价(元)";
            } else if (dataType.equals("10")) {// 坪效
                mJSname = "坪效(元/平米)";
            } else if (dataType.equals("19")) {// 工时比
                mJSname = "工时比(人次/时)";
            } else if (dataType.equals("5")) {// 客流密度
                mJSname = "客流密度(人/平米)";
            }
            return mJSname;
        }

        // 向JS写入标题
        @JavascriptInterface
        public String getTitle2() {
            // Bare metric name for the chart's series; an unknown code returns the previous
            // mTitles value, null on the first call.
            if (dataType.equals("1")) {// 客流量
                mTitles = "客流量";
            } else if (dataType.equals("6")) {// 销售额
                mTitles = "销售额";
            } else if (dataType.equals("7")) {// 提袋率
                mTitles = "提袋率";
            } else if (dataType.equals("9")) {// 成单数
                mTitles = "成单数";
            } else if (dataType.equals("2")) {// 平均停留时间,分钟
                mTitles = "平均滞留时间";
            } else if (dataType.equals("4")) {// 滞留量
                mTitles = "滞留量";
            } else if (dataType.equals("3")) {// 集客力
                mTitles = "集客力";
            } else if (dataType.equals("8")) {// 客单价
                mTitles = "客单价";
            } else if (dataType.equals("10")) {// 坪效
                mTitles = "坪效";
            } else if (dataType.equals("19")) {// 工时比
                mTitles = "工时比";
            } else if (dataType.equals("5")) {// 客流密度
                mTitles = "客流密度";
            }
            return mTitles;
        }

        // 向JS写入x轴的长度
        @JavascriptInterface
        public int getAxies() {
            // Length of the time axis of the series chosen by pos; the page uses it as the count
            // for getItem and getItemData.
            return pos ? mlisttime0.size() : mlisttime2.size();
        }

        // 向JS写入x轴数据
        @JavascriptInterface
        public String getItem(int i) {
            // In week mode the label is weekk[i] for both series; otherwise it is the time text of
            // the series chosen by pos.
            return pos ? (dateType1.equals("3")) ? weekk[i] : mlisttime0.get(i)
                    .getTimeline1() : // 当前周期的时间轴
                    // 周选择一周中的具体日期
                    (dateType1.equals("3")) ? weekk[i] : mlisttime2.get(i)
                            .getTimeLine();// 环比的时间轴
        }

        // 向JS写入Y轴的数据
        @JavascriptInterface
        public double getItemData(int i) {
            // Value at index i of the series chosen by pos; i has to be below what getAxies
            // returned.
            return pos ? mlistvalue0.get(i).getValue1() : mlistvalue2.get(i)
                    .getValue();
        }

        // 移除进度条处理JS中的结束事件
        @JavascriptInterface
        public void removeProgress() {
            // Lets the page close the progress dialog once its drawing ends.
            removeProgressDialog();
        }
    }

    // 向title写入
    @Override
    public void onItemClick(ActionItem item, int position) {

        // Each position matches the popup order that loadData built for the same role set; the
        // pick restarts this activity with the new metric and the same shop and period, then
        // closes this one.
        if (mQlist.contains("1") && !mQlist.contains("2")) {
            switch (position) {
                case 0: // 客流量
                    mJSname = "客流量";
                    dataType = "1";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 1: // 集客力
                    mJSname = "集客力";
                    dataType = "3";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 2: // 滞留量
                    mJSname = "滞留量";
                    dataType = "4";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 3: // 客流密度
                    mJSname = "客流密度";
                    dataType = "5";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 4: // 平均滞留时间
                    mJSname = "平均滞留时间";
                    dataType = "2";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 5: // 工时比
                    mJSname = "工时比";
                    dataType = "19";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
            }
        } else if (!mQlist.contains("1") && mQlist.contains("2")) {
            switch (position) {
                case 0: // 销售额
                    mJSname = "销售额";
                    dataType = "6";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 1: // 成单数
                    mJSname = "成单数";
                    dataType = "9";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 2: // 坪效
                    mJSname = "坪效";
                    dataType = "10";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 3: // 客单价
                    mJSname = "客单价";
                    dataType = "8";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
            }
        } else if (mQlist.contains("1") && mQlist.contains("2")) {
            switch (position) {
                case 0: // 客流量
                    mJSname = "客流量";
                    dataType = "1";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 1: // 集客力
                    mJSname = "集客力";
                    dataType = "3";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 2: // 滞留量
                    mJSname = "滞留量";
                    dataType = "4";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 3: // 客流密度
                    mJSname = "客流密度";
                    dataType = "5";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 4: // 平均滞留时间
                    mJSname = "平均滞留时间";
                    dataType = "2";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 5: // 销售额
                    mJSname = "销售额";
                    dataType = "6";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 6: // 成单数
                    mJSname = "成单数";
                    dataType = "9";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 7: // 坪效
                    mJSname = "平效";
                    dataType = "10";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 8: // 提袋率
                    mJSname = "提袋率";
                    dataType = "7";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 9: // 客单价
                    mJSname = "客单价";
                    dataType = "8";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
                case 10: // 工时比
                    mJSname = "工时比";
                    dataType = "19";
                    intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
                            mShopnameStr, dataType, mJSname, dateType1);
                    finish();
                    break;
            }
        }

    }

    /**
     * 请求第一次---商铺详情服务器回调 ）
     *
     */
    class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {
        // 获取数据成功会调用这里
        @Override
        public void onSuccess(int statusCode, String content) {
            // Parses the two-series response for the metric; on success it stores both series,
            // reloads the chart page so it pulls the data through the bridge, and rebuilds the
            // list from the run of periods.
            System.out.println("content  success  " + content);
            ShopInfos_entity sy = (ShopInfos_entity) new ShopInfos_parser()
                    .parse(content, dataType);
            // A response the parser cannot handle is only logged; no dialog appears and the old
            // data stays on screen.
            if (sy == null) {
                System.out.println("空");
            } else {
                if (sy.isStatus()) {
                    mlistvalue0 = sy.getMvaluelist1();
                    mlisttime0 = sy.getMtimelinelist1();
                    mlistvalue1 = sy.getMvaluelist2();
                    mlisttime1 = sy.getMtimelinelist2();
                    for (int y = 0; y < mlistvalue1.size(); y++) {
                        System.out.println(mlistvalue1.get(y).getValue2());
                    }
                    for (int y = 0; y < mlisttime1.size(); y++) {
                        System.out.println(mlisttime1.get(y).getTimeline2());
                    }
                    colorstr();
                    // Reloading the page makes it call the bridge again, which reads the
                    // current-period lists because pos is true.
                    mView.loadUrl("file:///android_asset/details_line.html");
                    mDetailAdapter = new BusinessDetailsTwoAdapter(mContext,
                            mlistvalue1, mlisttime1, false, po, dataType);
                    mListView.setAdapter(mDetailAdapter);
                    // Single choice with row 0 checked marks the last entry of the run as
                    // selected, matching the row click's back-to-front reading.
                    mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    mListView.setSelected(true);
                    mListView.setSelection(0);
                    mListView.setItemChecked(0, true);
                } else {
                    // The positive button retries the same two-series request; the negative button
                    // closes the screen.
                    showDialogs(
                            "提示",
                            "数据获取失败",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        reqServer();
                                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        finish();
                                    }
                                }
                            });
                }
            }
        }

        // 开始执行前
        @Override
        public void onStart() {
            // The progress dialog is removed in onFinish and may also be removed by the page
            // through removeProgress.
            showProgressDialog();
            super.onStart();
        }

        // 失败，调用
        @Override
        public void onFailure(int statusCode, String content,
                              Throwable error) {
            System.out.println("content  shibai  " + content);
            showDialogs("提示", "数据获取失败",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                reqServer();
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                finish();
                            }
                        }
                    });
        }

        // 完成后调用，失败，成功都调用
        @Override
        public void onFinish() {
            removeProgressDialog();
            super.onFinish();
        }
    }

    /**
     * 第二次---请求（）
     *
     */
    class AbFileHttpResponseListenerImpl2 extends AbStringHttpResponseListener {
        // 获取数据成功会调用这里
        @Override
        public void onSuccess(int statusCode, String content) {
            // Stores the tapped period's series and reloads the chart page, which then reads it
            // because pos is false; the list keeps its rows and selection.
            System.out.println("二次请求  success  " + content);
            System.out.println("content  success  " + content);
            ShopInfo_entity sy = (ShopInfo_entity) new ShopInfo2_parser()
                    .parse(content, dataType);
            if (sy == null) {
                System.out.println("空");
            } else {
                if (sy.isStatus()) {
                    mlistvalue2 = sy.getValue();
                    mlisttime2 = sy.getTimeline();
                    colorstr();
                    mView.loadUrl("file:///android_asset/details_line.html");
                } else {
                    // Retry here runs reqServer, the two-series request, which sets pos back to
                    // true and rebuilds the list, rather than repeating the single-period request.
                    showDialogs("提示", "解析出错啦，或是没网了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        reqServer();
                                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        finish();
                                    }
                                }
                            });
                }
            }
        }

        // 开始执行前
        @Override
        public void onStart() {
            showProgressDialog();
            super.onStart();
        }

        // 失败，调用
        @Override
        public void onFailure(int statusCode, String content,
                              Throwable error) {
            System.out.println("content  shibai  " + content);
            // As with the status failure above, retry reruns reqServer rather than reqServer2.
            showDialogs("提示", "数据获取失败",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                reqServer();
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                finish();
                            }
                        }
                    });
        }

        // 完成后调用，失败，成功都调用
        @Override
        public void onFinish() {
            removeProgressDialog();
            super.onFinish();
        }
    }

    /**
     * 周选择 *
     */
    @SuppressLint("SimpleDateFormat")
    public static String getMondayOfThisWeek() {
        // Monday-first week: DAY_OF_WEEK minus 1 gives Monday 1 to Saturday 6, and Sunday is moved
        // from 0 to 7. On a Wednesday, day 3, it steps back 2 days; on a Sunday it steps back 6.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + 1);
        // 本周一的日期
        return formatter.format(c.getTime());
    }

    //本周日的日期
    @SuppressLint("SimpleDateFormat")
    public static String getSundayOfThisWeek() {
        // Same day numbering, stepping forward to day 7: a Wednesday moves 4 days ahead and a
        // Sunday stays where it is.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + 7);
        return formatter.format(c.getTime());
    }
    /**
     * Offset in days from today to this week's Monday, with Sunday ending the week: Monday gives
     * 0, Saturday gives -5 and Sunday gives -6.
     */
    private int getMondayPlus() {
        Calendar cd = Calendar.getInstance();
        // 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
        // 按中国习惯以礼拜一作为一周的第一天
        if (dayOfWeek == 1) {
            return -6;
        } else {
            return 2 - dayOfWeek;
        }
    }

    //  获得当前周- 周一的日期
    public String getPreviousMonday(int weeks) {
        // Adds whole weeks to this week's Monday, so -1 gives last week's Monday; the text uses
        // the default locale's date format, which the callers convert when it holds multibyte
        // characters.
        int mondayPlus = this.getMondayPlus();
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.add(GregorianCalendar.DATE, weeks * 7 + mondayPlus);
        Date monday = currentDate.getTime();
        DateFormat df = DateFormat.getDateInstance();
        String preMonday = df.format(monday);
        return preMonday;
    }
    //  获得当前周的周日
    public String getSunday(int weeks) {
        // Same as getPreviousMonday plus six days, giving the Sunday that ends that week.
        int mondayPlus = this.getMondayPlus();
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.add(GregorianCalendar.DATE, weeks * 7 + mondayPlus + 6);
        Date monday = currentDate.getTime();
        DateFormat df = DateFormat.getDateInstance();
        String preMonday = df.format(monday);
        return preMonday;
    }

    // "y-M-d" of a month (1-based) and day, where day 0 or a day past the month's end rolls
    // into the month before or after
    private String date(int year, int month, int day) {
        // The lenient calendar does the rolling: date(2015, 2, 30) gives 2015-3-2, and date(2015,
        // 0, 15) gives 2014-12-15.
        Calendar date = new GregorianCalendar(year, month - 1, day);
        return date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DATE);
    }
    /**
     * First and last day of the current month in yyyy-MM-dd, written by the month branches before
     * they copy them into the current-period range.
     */
    private String yue_firstday, yue_lastday;

    /**
     * Starts another screen with metric, shop and period extras under the keys loadData reads;
     * jsname goes under js_baobiao.
     */
    private void intentTo2(Class<?> clas, String shopid, String shopname,
                           String jsid, String jsname, String date) {
        Intent intent = new Intent(mContext, clas);
        intent.putExtra("js_baobiao", jsname);// 数据
        intent.putExtra("js_baobiaoid", jsid);
        intent.putExtra("shopid", shopid);
        intent.putExtra("shopname", shopname);
        intent.putExtra("datetype", date);// 时间型
        mContext.startActivity(intent);
    }
}
