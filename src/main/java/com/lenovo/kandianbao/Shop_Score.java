/*
 * Shows the scoring items for one shop, lets the user change each item's score, keeps a weighted
 * total on screen and posts the scores to the server. Items come from Score_Item_Singleton when it
 * already holds a list; otherwise they come from the getScoreRules request, and that result is
 * stored back in the singleton. Each drawn row copies its item into map, keyed by item id, and
 * sends message 100. The handler for that message rebuilds itemlist from map and recomputes the
 * total shown in weight_circle. Tapping a row opens CustomCalendar to pick a new score, the commit
 * button sends itemlist through saveScore, and on destroy every item's score is set back to its
 * maximum.
 */
package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.bean.PFitem;
import com.lenovo.kandianbao.bean.Score_Item_List;
import com.lenovo.kandianbao.bean.Score_List;
import com.lenovo.kandianbao.bean.Score_result_bean;
import com.lenovo.kandianbao.parser.Score_Item_parser;
import com.lenovo.kandianbao.parser.Score_result_parser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.singleton.Score_Item_Singleton;
import com.lenovo.kandianbao.util.DataUtilWeek;
import com.lenovo.kandianbao.util.NetUtil;
import com.lenovo.kandianbao.view.customcalendar.CustomCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("HandlerLeak")
public class Shop_Score extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Scoring items shown by the adapter, taken from Score_Item_Singleton or from the
	 * getScoreRules response.
	 */
	private List<Score_Item_List> list;
	private ListView mListView;
	private ScoreItemAdapter adapter;
	private Button commitBtn;
	private TextView tv_shopname, tv_date, weight_circle,tel,keeper;
	private ImageView img_back;
	private String name, shopname, shopid, userid, companyid,scoredate;// 登录账户,当前选中的门店名及id
	private AbHttpUtil mAbHttpUtil;

	private Score_Item_Singleton score_sin;
	/**
	 * Items sent on commit, rebuilt from map by each message 100; it stays null until the first
	 * such message, and reqServers does nothing while it is null.
	 */
	private List<PFitem> itemlist;
	/**
	 * One PFitem per item id, filled as rows are drawn; a redrawn row replaces its earlier entry,
	 * so there is one entry per item id that has been shown.
	 */
	private Map<String, PFitem> map;
	/**
	 * Row index of the last tapped item, used when its new score comes back in onActivityResult.
	 */
	private int current_click;

	/**
	 * Each item's max score in list order, appended when the list is loaded; onDestroy writes
	 * these back as the scores.
	 */
	private List<String> list_max = new ArrayList<String>();

	@Override
	protected int loadLayout() {
		return R.layout.shop_score;
	}

	@Override
	protected void findView() {
		tv_shopname = (TextView) findViewById(R.id.shop_score_shopname);
		img_back = (ImageView) findViewById(R.id.shopscore_back);
		mListView = (ListView) findViewById(R.id.score_item_list);
		tv_date = (TextView) findViewById(R.id.date_score_1);
		weight_circle = (TextView) findViewById(R.id.weight_circle);
		commitBtn = (Button) findViewById(R.id.score_commit);
		
		tel = (TextView) findViewById(R.id.tel_text);
		keeper = (TextView) findViewById(R.id.score_keeper_text);
	}

	@Override
	protected void regListener() {
		img_back.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void loadData() {
		Login_singleton sin = Login_singleton.getInfo();
		Login_Entity entity = sin.getEntity();
		name = entity.getUsername();
		userid = entity.getId();
		companyid = entity.getCompany_id();
		new DataUtilWeek().setDateTime(tv_date);

		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");     
		Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间                                                                         
		// Scores are saved under today's date in yyyy-MM-dd form.
		scoredate   =   formatter.format(curDate);
		
		
		Intent in = getIntent();
		shopname = in.getStringExtra("shopname");
		shopid = in.getStringExtra("shopid");
		
		keeper.setText(in.getStringExtra("keeper"));
		tel.setText(in.getStringExtra("tel"));
		
		mListView.setCacheColorHint(0);
		tv_shopname.setText(shopname);
		score_sin = Score_Item_Singleton.getInfo();
		list = score_sin.getList();
		// A cached list is shown without any request, and message 100 is sent again after 100 ms
		// so the total is recomputed once the delay has passed.
		if (list != null) {
			int size = list.size();
			for (int i = 0; i <size; i++) {
				list_max.add(list.get(i).getMax_score());
			}
			adapter = new ScoreItemAdapter();
			mListView.setAdapter(adapter);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					handler.sendEmptyMessage(100);
				}
			}, 100);

		} else
			reqServer();
		// map is created after the adapter is set; rows add their items to it in getView.
		map = new HashMap<String, PFitem>();
	}

	@Override
	protected void reqServer() {
		// Asks for the company's scoring rules; the response is handled by
		// AbFileHttpResponseListenerImpl.
		if (NetUtil.hasNetwork(mContext)) {

			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			params.put("companyid", companyid);
			mAbHttpUtil.post("https://api.example/index.php/Service/Tour/getScoreRules.json", params,
					new AbFileHttpResponseListenerImpl(), MApplication.context,
					true, name, userid, companyid);
		} else
			showToast("网络不给力哦！请检查网络");
	}

	/**
	 * Posts the current scores for this shop and date; nothing is sent before the first total has
	 * been computed.
	 */
	protected void reqServers() {
		if (itemlist == null)
			return;
		if (NetUtil.hasNetwork(mContext)) {

			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			params.put("companyid", companyid);
			params.put("shopid", shopid);
			params.put("scoredate", scoredate);
			// Each entry becomes the pair itemid[j] and score[j] with the same j, for example
			// itemid[0] and score[0] for the first entry; j follows map's key-set order, not the
			// row order.
			for (int j = 0; j < itemlist.size(); j++) {
				PFitem item = itemlist.get(j);
				params.put("itemid[" + j + "]", item.getItemid());
				params.put("score[" + j + "]", item.getScore());
			}
			mAbHttpUtil.post("https://api.example/index.php/Service/Tour/saveScore.json", params,
					new AbFileHttpResponseListenerImpl1(), MApplication.context,
					true, name, userid, companyid);

		} else
			showToast("网络不给力哦！请检查网络");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopscore_back:
			finish();
			break;
		case R.id.score_commit:
			reqServers();
			break;

		default:
			break;
		}

	}

	/**
	 * Besides binding rows, the adapter records each bound item in map and triggers a recompute,
	 * so the total follows the scores as they are displayed.
	 */
	class ScoreItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.score_item_list, null);
				viewHolder.tv_item_name = (TextView) convertView
						.findViewById(R.id.itemname);
				viewHolder.tv_score = (TextView) convertView
						.findViewById(R.id.text_score);
				viewHolder.tv_weight = (TextView) convertView
						.findViewById(R.id.weight);

				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
			Score_Item_List item = list.get(position);
			viewHolder.tv_score.setText(item.getScore() + "分");
			viewHolder.tv_item_name.setText(item.getName());
			viewHolder.tv_weight.setText("(权重" + item.getWeight() + "%)");
			// A fresh PFitem holding the row's id, score and weight replaces any earlier one for
			// the same id.
			PFitem pfitem = new PFitem();
			pfitem.setItemid(item.getId());
			pfitem.setScore(item.getScore());
			pfitem.setWeight(item.getWeight());
			map.put(item.getId(), pfitem);
			// Every bind resends message 100, including the rebinds caused by
			// notifyDataSetChanged.
			handler.sendEmptyMessage(100);
			return convertView;
		}

		class ViewHolder {
			private TextView tv_item_name, tv_score, tv_weight;
		}

	}

	/**
	 * Copies map's values into a new list in key-set order, which for a HashMap has no relation to
	 * row order; an empty map gives an empty list.
	 */
	public List<PFitem> workByKeySet(Map<String, PFitem> map) {

		List<PFitem> list = new ArrayList<PFitem>();

		Set<String> key = map.keySet();

		for (Iterator<String> it = key.iterator(); it.hasNext();) {

			String s = it.next();

			list.add(map.get(s));

		}

		return list;

	}

	/**
	 * Handles the getScoreRules response. A parsed list replaces list, is cached in
	 * Score_Item_Singleton, has its max scores recorded and gets a new adapter; a null parse
	 * result leaves the screen as it is.
	 */
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("content  success  " + content);
			Score_Item_parser parser = new Score_Item_parser();
			Score_List score_list = (Score_List) parser.parse(content);
			if (score_list != null) {
				list = score_list.getList();
				score_sin.setList(list);
				int size = list.size();
				for (int i = 0; i < size; i++) 
					list_max.add(list.get(i).getMax_score());
				adapter = new ScoreItemAdapter();
				mListView.setAdapter(adapter);
				handler.sendEmptyMessage(100);
			}
		}

		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			showToast("登录失败");
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
		}
	}

	/**
	 * Handles the saveScore response by showing a success or failure toast from the parsed status;
	 * a null parse result shows nothing.
	 */
	class AbFileHttpResponseListenerImpl1 extends AbStringHttpResponseListener {

		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("content  success  " + content);
			Score_result_parser parser = new Score_result_parser();
			Score_result_bean result_bean = (Score_result_bean) parser
					.parse(content);
			if (result_bean != null) {
				if (result_bean.isStatus()) {
					showToast("打分成功");
				} else {
					showToast("打分失败");
				}
			}
		}

		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			System.out.println("content  shibai  " + content);
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:

				int size;
				float weight_value = 0;
				itemlist = workByKeySet(map);
				size = itemlist.size();
				for (int i = 0; i < size; i++) {
					PFitem item = itemlist.get(i);
					// Weight and score must be integer strings, because Integer.parseInt throws on
					// anything else.
					float we = Integer.parseInt(item.getWeight());
					float sc = Integer.parseInt(item.getScore());
					// Each item adds weight percent times score: weight 30 with score 85 adds
					// 25.5, and weight 70 with score 90 adds 63, for a total of 88.5.
					weight_value += we * sc / 100;
				}
				int weight_val = (int) weight_value;
				// A whole total such as 90.0 is shown as 90; any other total is shown with one
				// decimal, so 88.5 is shown as 88.5.
				if (0 == weight_value - weight_val)
					weight_circle.setText(weight_val+"");
				else
					weight_circle.setText(String
							.format("%.1f", weight_value)+"");
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Remembers the row for onActivityResult; CustomCalendar receives the item's min, max and
		// current score along with queryType 0.
		current_click = position;
		Score_Item_List item = list.get(position);
		int score = Integer.parseInt(item.getScore());
		int max = Integer.parseInt(item.getMax_score());
		int min = Integer.parseInt(item.getMin_score());
		Intent intent = new Intent(this, CustomCalendar.class);
		Bundle bundle = new Bundle();
		bundle.putInt("queryType", 0);
		bundle.putInt("min_score", min);
		bundle.putInt("max_score", max);
		bundle.putInt("score", score);
		bundle.putString("item_name", item.getName());
		intent.putExtra("bundle", bundle);
		startActivityForResult(intent, 2222);
		overridePendingTransition(R.anim.customcalendar_intranslate, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 1000 carries a new score, which is written into the tapped item; any other
		// result leaves the scores unchanged. The adapter is refreshed either way, which rebinds
		// the rows and so recomputes the total.
		if (requestCode == 2222) {
			if (resultCode == 1000) {// 返回修改打分结果
				Bundle bundle = intent.getBundleExtra("bundle");
				int score = bundle.getInt("score");
				list.get(current_click).setScore(score + "");
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		// Sets each item's score back to its max score, pairing list_max and list by index.
		int size = list_max.size();
		for (int i = 0; i < size; i++) {
			list.get(i).setScore(list_max.get(i));
		}
		super.onDestroy();
	}
}
