/*
 * Shows a paged, sortable list of per-shop scores fetched by HTTP POST, lets the user flip the
 * sort order or a favorites filter, and slides a header out of view on vertical swipes. requestSer
 * builds the query from fragment state (sortValue, isCollect, page) and from MainActivity's static
 * query type and date. The response listener parses the reply and posts the item list to handler
 * with the stored `what` code: 100 appends and advances page, 101 replaces the list. req_isExist
 * marks a request in flight so bottom-scroll and onResume skip new loads, and share_flag throttles
 * the share and collect buttons until Delay or a failure resets it.
 */
package com.lenovo.kandianbao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.MainActivity;
import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.RoundShop_Devices_info;
import com.lenovo.kandianbao.ShareInfoActivity;
import com.lenovo.kandianbao.adapter.RoundShopAdapter;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.bean.RoundShop_Score_Entity;
import com.lenovo.kandianbao.bean.RoundShop_Score_Item_Entity;
import com.lenovo.kandianbao.parser.RoundShop_parser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.AbTimeExchange;
import com.lenovo.kandianbao.util.NetUtil;
import com.lenovo.kandianbao.util.ScreenShot;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 巡店界面
 *
 */

@SuppressLint({ "HandlerLeak", "WorldWriteableFiles", "SimpleDateFormat" })
public class RoundShop_fragment extends BaseFragment implements
		Animator.AnimatorListener , View.OnClickListener{
	private TextView b_t;
	private TextView t_b;
	private ImageView img_b_t;
	private ImageView img_t_b;
	private TextView round_shopname;
	private RelativeLayout rl_score_up;
	private RelativeLayout rl_score_down;
	private ListView mListView;
	private RoundShopAdapter adapter;
	private List<RoundShop_Score_Item_Entity> list;

	private AbHttpUtil mAbHttpUtil;
	private String dateType;
	private String startdate;
	private String sortValue;
	private View mLayout;
	// Number of the last page merged into list, starting at 1; bottom-scroll asks for page + 1 and
	// only the append branch of handler advances it.
	private int page;
	// True while more pages may exist; cleared when a reply holds anything other than 20 rows, the
	// pagesize sent in requestSer.
	private boolean reqFlag;
	private List<String> root;
	private View mSearchlayout;

	private ImageView no_shop;

	// 请求结果交给handler时的消息类型
	private int what;

	// True while the header is slid out; toggled only when a swipe animation starts or the top
	// button resets it.
	private boolean mIsTitleHide = false;

	// Runs on the main thread and receives the parsed rows, with msg.what equal to the code given
	// to requestSer. Example: 20 rows are shown, a bottom scroll requests page 2 with code 100,
	// and 13 rows come back; page becomes 2, list grows to 33 and reqFlag turns false, so the next
	// bottom scroll only shows a toast.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			List<RoundShop_Score_Item_Entity> core = (List<RoundShop_Score_Item_Entity>) msg.obj;
			switch (msg.what) {

			case 100:
				if (core.size() != 20) {
					reqFlag = false;
				}
				page++;
				list.addAll(core);
				adapter.notifyDataSetChanged();
				break;
			case 101:
				if (core.size() != 20) {
					reqFlag = false;
				}
				list.clear();
				list.addAll(core);
				adapter.notifyDataSetChanged();
				// After a full replace, jumps back to the first row so a new sort or filter starts
				// at the top.
				mListView.setSelection(0);
				break;
			}

		};
	};
	private Button round_top;
	private SharedPreferences share;
	private SharedPreferences.Editor edit;
	private Button round_share;
	// Gate shared by the share and collect buttons; while false, their taps do nothing.
	private boolean share_flag = true;
	private RelativeLayout rl_function;
	// Sent as favorites 1 or 0 and toggled by the collect button.
	private boolean isCollect;
	private TextView top_collect;
	private TextView top_share;
	private boolean mIsAnim = false;// 动画运行标志
	// Last touch point; each MOVE measures its deltas from it and then overwrites it.
	private float lastX = 0;
	private float lastY = 0;
	private boolean req_isExist;//设置标志位：加滑动时的联网
	private MainActivity.MyOnTouchListener myOnTouchListener;
	
	@Override
	protected int loadLayout() {
		return R.layout.roundshop_fragment;
	}

	@Override
	protected void findView(View view) {
		round_shopname = (TextView) view.findViewById(R.id.round_shopname);
		mLayout = view.findViewById(R.id.roundshop_layout);
		mSearchlayout = view.findViewById(R.id.roundshop_head);

		t_b = (TextView) view.findViewById(R.id.top_buttom);
		b_t = (TextView) view.findViewById(R.id.buttom_top);
		img_b_t = (ImageView) view.findViewById(R.id.rs_item1_line1);
		img_t_b = (ImageView) view.findViewById(R.id.rs_item1_line2);
		rl_score_up = (RelativeLayout) view.findViewById(R.id.score_up);
		rl_score_down = (RelativeLayout) view.findViewById(R.id.score_down);
		no_shop = (ImageView) view.findViewById(R.id.img_noshop);
		rl_function = (RelativeLayout) view
				.findViewById(R.id.round_right_buttom_function);
		mListView = (ListView) view.findViewById(R.id.round_shop_listview);

		round_top = (Button) view.findViewById(R.id.round_top);
		round_share = (Button) view.findViewById(R.id.round_share);
		top_collect = (TextView) view.findViewById(R.id.round_top_collect);
		top_share = (TextView) view.findViewById(R.id.round_top_share);

	}

	@Override
	protected void regListener() {
		rl_score_up.setOnClickListener(this);
		rl_score_down.setOnClickListener(this);
		round_top.setOnClickListener(this);
		round_share.setOnClickListener(this);
		top_collect.setOnClickListener(this);
		top_share.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Reloads page 1 on resume unless a request is in flight or the "req" flag written by the
		// share buttons is true, so returning from the share screen keeps the current list.
		share = mContext.getSharedPreferences("refresh", Context.MODE_PRIVATE);
		edit = share.edit();
		if (share.getBoolean("req", false) || req_isExist == true ) {
			
		} else {
			page = 1;
			reqFlag = true;
			requestSer(page, 101);
		}
		super.onResume();
	}

	@Override
	protected void loadData(LayoutInflater inflater) {
		isCollect = false;
		page = 1;
		sortValue = "desc";
		req_isExist = false;
		reqFlag = true;
		mListView.setCacheColorHint(0);
		// Translation values from the header-hidden offset back to 0, replayed by the top button
		// through draweableInit.
		f_top = new float[2];
		f_top[0] = -mSearchlayout.getHeight();
		f_top[1] = 0;
		list = new ArrayList<RoundShop_Score_Item_Entity>();
		adapter = new RoundShopAdapter(list, mContext);
		mListView.setAdapter(adapter);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Paging starts only when the last row is visible, no request is in flight and
					// the list holds more than 4 rows.
					if (mListView.getLastVisiblePosition() == mListView
							.getCount() - 1 && req_isExist == false) {// 已经到达底部
						if (list.size() > 4) {
						if (reqFlag) {
							requestSer(page + 1, 100);
						} else {
							showToast("没有更多数据");
						}
					}
				}
					if (mListView.getFirstVisiblePosition() == 0) {
						// 判断第一条item是否可见

					}

					break;
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}

		});

		Login_singleton sin = Login_singleton.getInfo();
		root = sin.getEntity().getRoot();
		round_shopname.setText(sin.getEntity().getCom_name());

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			private RoundShop_Score_Item_Entity item;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				item = (RoundShop_Score_Item_Entity) adapter.getItem(position);
				intentTo(RoundShop_Devices_info.class, item.getShop_name(),
						item.getShop_id(), item.getShop_keeper(),
						item.getContact());
			}
		});
		// MainActivity forwards its dispatched touch events here, so swipes are seen even when the
		// list consumes them.
		myOnTouchListener = new MainActivity.MyOnTouchListener() {
        	
        	@Override
        	public boolean dispatchTouchEvent(MotionEvent ev) {
				return dispathTouchEvent(ev);
        	}
        };
        ((MainActivity)getActivity()).registerMyOnTouchListener(myOnTouchListener);
		}
	
	private boolean isDown = false;
	private boolean isUp = false;

	
	
	// Ignores touches while a header animation runs. On MOVE, with the "open_close" flag false and
	// more than 5 rows, a step counts as a swipe when it moves under 8 px sideways and over 8 px
	// vertically. Example: lastY 300, y 288, dx 2 gives dy 12 and an upward move, so a shown
	// header slides up by its height.
	private boolean dispathTouchEvent(MotionEvent event){
		if (!mIsAnim) {
		int action = event.getAction();
		float currentx = event.getX();
		float currenty = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = currenty;
			lastX = currentx;
			break;
		case MotionEvent.ACTION_MOVE:
			SharedPreferences share_opcl = mContext.getSharedPreferences("open_close", Context.MODE_WORLD_WRITEABLE);
			boolean isOP = share_opcl.getBoolean("op_cl", false);
			if (!isOP&&list.size()>5) {
				float dy = Math.abs(currenty - lastY);
				float dx = Math.abs(currentx - lastX);
				boolean state = (currenty > lastY);
				lastY = currenty;
				lastX = currentx;
				isUp = dx < 8 && dy > 8 && !mIsTitleHide && !state;
				isDown = dx < 8 && dy > 8 && mIsTitleHide && state;
				if (isUp) {
					ObjectAnimator animator1 = ObjectAnimator.ofFloat(mLayout, "translationY", 0, -mSearchlayout.getHeight());
					animator1.setInterpolator(new AccelerateDecelerateInterpolator());
					animator1.setDuration(200);
					animator1.start();
					animator1.addListener(this);
					// Sets the list's top margin for the hidden-header layout as the hide
					// animation starts; a show animation restores the full-height margin in
					// onAnimationEnd.
					setMarginTop(mLayout.getHeight()-mSearchlayout.getHeight());
					rl_function.setVisibility(View.VISIBLE);
				}
				else if (isDown){
					ObjectAnimator animator1 = ObjectAnimator
							.ofFloat(mLayout, "translationY",
									-mSearchlayout.getHeight(),0);
					animator1.setDuration(200);
					animator1.setInterpolator(new AccelerateDecelerateInterpolator());
					animator1.start();
					animator1.addListener(this);
					rl_function.setVisibility(View.GONE);
				}
				else {
					// Not a swipe: leaves the switch without toggling header state or locking
					// further animations.
					break;
				}
			// Flips the header state and blocks new swipes until onAnimationEnd clears mIsAnim.
			mIsTitleHide = !mIsTitleHide;
			mIsAnim = true;
				
		}
			break;
	}
	}
	// Never consumes the event, so MainActivity's normal dispatch continues.
	return false;
	}


	@Override
	public void requestServer() {

	}

	/**
	 * 请求网络加载数据
	 * 
	 * @param page
	 */
	public void requestSer(int page, int wat) {

		// Marked busy before the network check; cleared on the no-network branch or by the
		// response listener.
		req_isExist = true;
		if (NetUtil.hasNetwork(mContext)) {
			this.what = wat;
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			// Date type and query date are read from MainActivity's static fields at call time.
			dateType = "" + MainActivity.queryType;
			startdate = MainActivity.param_currentTime_roundShop;
			AbRequestParams params = new AbRequestParams();
			params.put("datetype", dateType);
			params.put("querydate", startdate);
			params.put("page", page + "");
			params.put("pagesize", "20");
			params.put("sortkey", "total");
			params.put("sortvalue", sortValue);
			if (isCollect) {
				params.put("favorites", "1");
			} else {
				params.put("favorites", "0");
			}
			

			Login_singleton sin = Login_singleton.getInfo();
			Login_Entity entity = sin.getEntity();
			String name = entity.getUsername();
			String userid = entity.getId();
			String comid = entity.getCompany_id();

			// Beside the form fields, the login entity's username, id and company id are passed to
			// the post call.
			mAbHttpUtil.post("https://api.example/index.php/Service/Tour/getShopAverage.json",
					params, new AbFileHttpResponseListenerImpl(),
					MApplication.context, true, name, userid, comid);
		} else {
			req_isExist = false;
			// Re-enables the collect and share buttons, since no response will arrive to do it.
			share_flag = true;
			showToast("网络不给力哦！请检查网络");
		}
	}

	/**
	 * 点击处理
	 */

	@Override
	public void onClick(View v) {
		// The sort tiles restyle their labels, set sortValue and reload page 1 with code 101;
		// reqFlag is set after requestSer, which still precedes the asynchronous reply that may
		// clear it.
		switch (v.getId()) {
		case R.id.score_down:
			// 倒序
			t_b.setTextColor(Color.parseColor("#56bad9"));
			b_t.setTextColor(Color.parseColor("#666666"));
			img_b_t.setBackgroundColor(Color.parseColor("#57bada"));
			img_t_b.setBackgroundColor(Color.parseColor("#00000000"));
			sortValue = "desc";
			page = 1;
			requestSer(page, 101);
			reqFlag = true;
			break;
		case R.id.score_up:
			// 正序
			t_b.setTextColor(Color.parseColor("#666666"));
			b_t.setTextColor(Color.parseColor("#56bad9"));
			img_b_t.setBackgroundColor(Color.parseColor("#00000000"));
			img_t_b.setBackgroundColor(Color.parseColor("#57bada"));
			sortValue = "asc";
			page = 1;
			requestSer(page, 101);
			reqFlag = true;
			break;
		case R.id.round_top:
			// Restores the list margin, animates the header back in from its hidden offset, resets
			// swipe state, then after 100 ms scrolls to the first row.
			setMarginTop(mLayout.getHeight());
			draweableInit(mLayout, f_top);
			mIsAnim = false;
			mIsTitleHide = false;
			rl_function.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mListView.requestFocusFromTouch();
					mListView.setSelection(0);
				}
			}, 100);
			
			break;
		case R.id.round_share:
			// 分享按钮节流
			if (share_flag) {
				// Sets the "req" flag so onResume skips reloading after the share screen closes;
				// the screenshot is saved under a name derived from the current time, and Delay
				// re-enables the button 700 ms later.
				showProgressDialog();
				share_flag = false;
				edit.putBoolean("req", true);
				edit.commit();
				// 点击分享时给分享的图片重命名
				AbTimeExchange abt = new AbTimeExchange();
				Integer name = abt.StringToTimestamp(RoundShop_fragment.getDate()); // 把获取到的时间进行转换
				String path = Environment.getExternalStorageDirectory() + "/Pictures/kdb/" + name + ".png";
				ScreenShot.shoot(getActivity(), path); // 这里进行保存
				intentTo(ShareInfoActivity.class, path); // 这里跳转到分享界面
				Delay();
			}
			break;
		case R.id.round_top_share:
			// Same sequence as the round_share button.
			if (share_flag) {
				// 如果按钮可以点击
				showProgressDialog();
				share_flag = false;
				edit.putBoolean("req", true);
				edit.commit();
				// 点击分享时给分享的图片重命名
				AbTimeExchange abt = new AbTimeExchange();
				Integer name = abt.StringToTimestamp(RoundShop_fragment.getDate()); // 把获取到的时间进行转换
				String path = Environment.getExternalStorageDirectory()
						+ "/Pictures/kdb/" + name + ".png";
				ScreenShot.shoot(getActivity(), path); // 这里进行保存
				intentTo(ShareInfoActivity.class, path); // 这里跳转到分享界面
				Delay();           
			}
			break;
		case R.id.round_top_collect:
			System.out.println(share_flag+"****************************************************");
			if (share_flag) {
				// The collect toggle disables the buttons until the request ends. It also
				// reloads page 1 with the new favorites filter.
				share_flag = false;
				if (isCollect) {
					// 当点击之前是已经收藏之后的状态
					isCollect = false;
					top_collect.setBackgroundResource(R.drawable.collect);
				} else {
					isCollect = true;
					top_collect.setBackgroundResource(R.drawable.selected_collect);
				}
				page = 1;
				reqFlag = true;
				// share_flag comes back on through Delay in onSuccess, or through onFailure or the
				// no-network branch.
				requestSer(page, 101);
			}
			break;
		}
	}

	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		// Also runs for the top-button animation, since draweableInit registers this fragment too;
		// only a show swipe restores the full margin here.
		if (isDown) {
			setMarginTop(mLayout.getHeight());
		}
		mIsAnim = false;
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
	}

	@Override
	public void onAnimationStart(Animator arg0) {
	}

	private float[] f_top;

	// Animates translationY through the values in f over 200 ms and registers this fragment so
	// onAnimationEnd clears mIsAnim.
	public void draweableInit(View view, float[] f) {
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY",
				f);
		animator1.setDuration(200);
		animator1.setInterpolator(new AccelerateDecelerateInterpolator());
		animator1.start();
		animator1.addListener(this);
	}

	// Despite its name, page is a top margin in pixels; the list gets new MATCH_PARENT layout
	// params carrying that margin.
	public void setMarginTop(int page) {
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParam.setMargins(0, page, 0, 0);
		mListView.setLayoutParams(layoutParam);
		mListView.invalidate(); // 刷新
	}

	/**
	 * 获取系统的时间的方法
	 */
	public static String getDate() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS"); // 设置格式
		Date currentTime = new Date(); // 获取当前系统时间
		return simpleDateFormat.format(currentTime); // 把时间格式话格式并进行返回
	}

	/**
	 * 开启一个延时的操作
	 */
	private void Delay() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				removeProgressDialog();
				share_flag = true;
			}
		}, 700);
	}

	/**
	 * 界面跳转
	 * 
	 * @param clas
	 * @param shopname
	 * @param shop_id
	 * @param keeper
	 * @param tel
	 */
	private void intentTo(Class<?> clas, String shopname, String shop_id,
			String keeper, String tel) {
		Intent intent = new Intent(mContext, clas);
		intent.putExtra("shopname", shopname);
		intent.putExtra("shopid", shop_id);
		intent.putExtra("tel", tel);
		intent.putExtra("keeper", keeper);
		mContext.startActivity(intent);
	}

	// 用于分享
	private void intentTo(Class<?> clas, String timestamp) {
		Intent intent = new Intent(mContext, clas);
		intent.putExtra("path", timestamp);
		mContext.startActivity(intent);

	}
	
	

	// Shows the progress dialog on start and removes it on finish; each request gets its own
	// listener.
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("content  success  " + content);
			// Delay re-enables the share and collect buttons after a successful reply.
			Delay();

			req_isExist = false;
			RoundShop_parser rt_parser = new RoundShop_parser();
			RoundShop_Score_Entity score = (RoundShop_Score_Entity) rt_parser
					.parse(content);
			// When parsing yields null, no message is posted and the list stays as it was, though
			// the busy mark is already cleared.
			if (null != score) {
				List<RoundShop_Score_Item_Entity> s_item = score.getList();
				// 处理没有收藏数据的特殊情况
				if (isCollect) {
					// With the favorites filter on, an empty result shows the placeholder image;
					// otherwise it stays hidden.
					if (s_item.size() == 0) {
						no_shop.setVisibility(View.VISIBLE);
					} else {
						no_shop.setVisibility(View.GONE);
					}
				} else {
					no_shop.setVisibility(View.GONE);
				}
				// Uses the code stored in `what` when the request was sent, so handler chooses
				// append or replace.
				handler.obtainMessage(what, s_item).sendToTarget();
			}
		}

		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// Clears the busy mark and re-enables the buttons so the user can retry.
			req_isExist = false;
			share_flag = true;
			showToast("登录失败");
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
		}
	}

	

}
