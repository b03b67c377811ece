/*
 * Shows a paged, sortable list of per-shop business figures together with three summary totals,
 * loaded by POST from a report endpoint. onResume or a click on a sort, collect or top button
 * calls requestSer, whose listener parses the reply, fills the totals and hands the rows to the
 * handler, which either replaces the list (code 101) or appends a page (code 100). Touch events
 * forwarded by MainActivity slide the header up or down. Several fields are shared across these
 * paths: req_isExist marks a request in flight, share_flag debounces the share and collect
 * buttons, reqFlag says whether another page may exist, and page counts the pages loaded.
 */
package com.lenovo.kandianbao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.BusinessDetailsOneActivity;
import com.lenovo.kandianbao.MainActivity;
import com.lenovo.kandianbao.MainActivity.MyOnTouchListener;
import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.ShareInfoActivity;
import com.lenovo.kandianbao.adapter.BusinessAdapter;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.Homepage_item_entity;
import com.lenovo.kandianbao.bean.Homepage_list_entity;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.parser.Homepage_parser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.AbTimeExchange;
import com.lenovo.kandianbao.util.NetUtil;
import com.lenovo.kandianbao.util.ScreenShot;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements AnimatorListener so that every header slide it starts reports back to onAnimationEnd,
 * and OnClickListener so that every registered button is handled in the single onClick switch.
 */
@SuppressLint({ "HandlerLeak", "CutPasteId", "SimpleDateFormat", "WorldWriteableFiles" })
public class BusinessDataFragment extends BaseFragment  implements AnimatorListener,OnClickListener{
	
	// True while the header is slid up; it is flipped each time dispathTouchEvent starts a slide
	// and forced back to false by the top button.
	private boolean mIsTitleHide=false;
	// Set when a slide starts and cleared in onAnimationEnd; while it is set, dispathTouchEvent
	// ignores every event, so two slides never overlap.
	private boolean mIsAnim=false;//判断是否在动画执行中
	// Permission codes of the logged-in user, re-read on each successful reply; "1" unlocks the
	// first total, "2" the second, and both together unlock the third.
	private List<String> root;
	private Button shareBtn,topBtn;
	private View mLayout,mSearchlayout;
	private ListView mListView;
	private RelativeLayout rl_function;
	private BusinessAdapter adapter;
	private TextView item1,item2,item3,total1,total2, total3,top_collect,shop,
	                 type_all,tv_share,tv_collect;
	private RelativeLayout item_1,item_2,item_3;
	private ImageView item1_img,item2_img,item3_img,item_line1,
	                    item_line2,item_line3,no_shop;
	// share_flag gates the share and collect buttons until Delay or a failure turns it back on;
	// itemN_check marks which sort column is active; reqFlag is true when the last page held
	// exactly 20 rows, so another page may follow.
	private boolean share_flag = true,isCollect,item1_check,
                           item2_check,item3_check,reqFlag;
	private float lastX=0,lastY=0;
	// Message code for the next reply, copied from requestSer's second argument: 101 replaces the
	// list, 100 appends to it.
	private int what;
	// page is the number of pages already shown; flag is the active sort column (1 to 3), passed
	// to each new adapter.
	private int page,flag;
	private String path,sortValue,sortKey;
	private List<TextView> textList;
	private List<ImageView> imgList;
	// Start and end translationY for draweableInit; the start value is read once in loadData, so
	// it is 0 if the header had not been laid out yet.
	private float[] f_top ;//原点
	private List<Homepage_item_entity> list;
	private AbHttpUtil mAbHttpUtil; //用于获取网络数据
	private MyOnTouchListener myOnTouchListener;
	private Login_Entity entity;
	private Login_singleton sin;
	private String enddate,startdate;
	int dateType;
	// True from the start of requestSer until the reply or failure arrives; both the scroll paging
	// and onResume skip their request while it is set.
	private boolean req_isExist;
	// The "refresh" preferences; the share buttons write "req" as true, and while it stays true
	// onResume does not reload.
	private SharedPreferences share;
	private Editor edit;
	
	
	@Override
	protected int loadLayout() {
		return R.layout.businessdata_fragment;
	}

	@Override
	protected void findView(View v) {
        mLayout = v.findViewById(R.id.layout);
        topBtn = (Button) v.findViewById(R.id.main_top);
        shareBtn = (Button) v.findViewById(R.id.main_share);
        mSearchlayout =  v.findViewById(R.id.business_head_layout);
        mListView = (ListView) v.findViewById(R.id.atlistview);
        rl_function = (RelativeLayout) v.findViewById(R.id.right_buttom_function);
        no_shop = (ImageView) v.findViewById(R.id.img_noshop);
        type_all = (TextView)v.findViewById(R.id.type_all);
        item1 = (TextView)v.findViewById(R.id.item1);
        item2 = (TextView) v.findViewById(R.id.item2);
        item3 = (TextView)v.findViewById(R.id.item3);
        item_line1 = (ImageView)v.findViewById(R.id.item1_line1);
        item_line2 = (ImageView)v.findViewById(R.id.item1_line2);
        item_line3 = (ImageView)v.findViewById(R.id.item1_line3);
        item_1 = (RelativeLayout)v.findViewById(R.id.item_1);
        item_2 = (RelativeLayout)v.findViewById(R.id.item_2);
        item_3 = (RelativeLayout)v.findViewById(R.id.item_3);
        item1_img = (ImageView)v.findViewById(R.id.item1_img);
        item2_img =(ImageView) v.findViewById(R.id.item2_img);
        item3_img = (ImageView)v.findViewById(R.id.item3_img);
        tv_share  =(TextView) v.findViewById(R.id.share);
        tv_collect = (TextView) v.findViewById(R.id.collect);
		total1 = (TextView) v.findViewById(R.id.passager_all);
		total2 = (TextView) v.findViewById(R.id.sale_all);
		total3 = (TextView) v.findViewById(R.id.rate_of_bags);
		top_collect = (TextView) v.findViewById(R.id.collect);
		shop = (TextView) v.findViewById(R.id.shop);
	}

	@Override
	protected void regListener() {
		topBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        item_1.setOnClickListener(this);
        item_2.setOnClickListener(this);
        item_3.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        top_collect.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		share = mContext.getSharedPreferences("refresh", Context.MODE_PRIVATE);
		edit = share.edit();
		// Skipped while a share has set "req" or while a request is still in flight.
		if(!share.getBoolean("req", false)&&!req_isExist){
		dateType = MainActivity.queryType;
		startdate = MainActivity.param_currentTime_business;
		enddate   = MainActivity.param_currentTime_business;
			// Sets the two-line column label for date types 2 to 6; any other type leaves the
			// previous label unchanged.
			if (dateType == 2) {
				type_all.setText("日\n总");
			} else if (dateType == 3) {
				type_all.setText("周\n总");
			} else if (dateType == 4) {
				type_all.setText("月\n总");
			} else if (dateType == 5) {
				type_all.setText("年\n总");
			} else if (dateType == 6) {
				type_all.setText("季\n总");
			}
		requestSer(1, 101);
		}
		super.onResume();
	}
	@SuppressLint("NewApi")
	@Override
	protected void loadData(LayoutInflater inflater) {
		sin = Login_singleton.getInfo();
		shop.setText(sin.getEntity().getCom_name());
		entity = sin.getEntity();
		final List<String> root2=entity.getRoot();
		isCollect = false;
		flag=1;
		req_isExist = false;
		item1_check = true;
		item2_check = false;
		item3_check = false;
		reqFlag = true;
		page = 1;
		sortValue = "desc";
		sortKey = "1";
		textList = new ArrayList<TextView>();
		// switchItem reads textList by index 0 to 2, so the three column labels must be added in
		// this order.
		textList.add(item1);
		textList.add(item2);
		textList.add(item3);
		imgList = new ArrayList<ImageView>();
		// imgList keeps the three underlines at indexes 0 to 2 and the three arrows at indexes 3
		// to 5; switchItem reads arrow i at i+3.
		imgList.add(item_line1);
		imgList.add(item_line2);
		imgList.add(item_line3);
		imgList.add(item1_img);
		imgList.add(item2_img);
		imgList.add(item3_img);
		f_top = new float[2];
		f_top[0]=-mSearchlayout.getHeight();
		f_top[1]=0.0f;
		list = new ArrayList<Homepage_item_entity>();
		mListView.setCacheColorHint(0);
		adapter = new BusinessAdapter(mContext,list,flag);
		mListView.setAdapter(adapter);
		// Loads the next page when scrolling stops at the last row, no request is in flight and
		// more than 4 rows are shown; when reqFlag is false it only shows a toast.
		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE://空闲状态
					if((mListView.getLastVisiblePosition()==(mListView.getCount()-1)))
							if(!req_isExist){//list集合的size大于4 判断是有数据返回
								if(list.size()>4){
									if(reqFlag){
									// page is raised only when the next page arrives, so a
									// failed page is asked for again on the next scroll.
									requestSer(page + 1, 100);	
									}else{
										showToast("没有更多数据");							
									}
								}
								
							}
					mListView.getFirstVisiblePosition();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					
					break;
				case OnScrollListener.SCROLL_STATE_FLING:	
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		// MainActivity passes its touch events through this listener, so the header gesture works
		// even when the list consumes the touch.
		myOnTouchListener = new MyOnTouchListener() {
			
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				return dispathTouchEvent(ev);
			}
		};
		(( MainActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens the detail screen only when the user holds permission "1" or "2", passing
				// along the row's shop id and name and the current date range.
				if(!root2.contains("1") &! root2.contains("2")){
					showToast("无权限");
				}else{
					Homepage_item_entity item = (Homepage_item_entity) adapter.getItem(arg2);
					intentTo(BusinessDetailsOneActivity.class,item.getShopId()+"",item.getShopName(),dateType,startdate,
							enddate);
				}	    
				}	
		});	
	}
	//触屏事件分发   
	private boolean isUp=false,isDown=false;
	// Decides whether a vertical drag should hide or show the header, and always returns false so
	// the event is never consumed here.
	private boolean dispathTouchEvent(MotionEvent event) {
		if(!mIsAnim){
			int action=event.getAction();
			float y=0,x=0;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				y=event.getY();
				x=event.getX();
				lastY=y;
				lastX=x;
				break;		
			case MotionEvent.ACTION_MOVE:
				y=event.getY();
				x=event.getX();
				// While "op_cl" in the "open_close" preferences is true, moves never slide the
				// header.
				SharedPreferences open_close = mContext.getSharedPreferences("open_close", Context.MODE_PRIVATE);
				if(open_close.getBoolean("op_cl", false)){
				}else{
				// Short lists of 5 rows or fewer keep the header fixed.
				if(list.size()>5){
				float delty=Math.abs(y-lastY);
				float deltx=Math.abs(x-lastX);
				boolean isTop=false;
				// isTop is true when the finger moves down the screen, which is the gesture that
				// brings the header back.
				if(y>lastY){
					isTop=true;
				}else{
					isTop=false;
				}
				lastY=y;
				lastX=x;
				isUp=false;
				// A move counts only if it is nearly vertical: under 8 px sideways and over 8 px
				// vertically. For example, dx 3 and dy 12 upward while the header is shown sets
				// isUp.
				isUp=(deltx<8&&delty>8&&!mIsTitleHide&&!isTop);
				isDown=false;
				isDown=deltx<8&&delty>8&&mIsTitleHide&&isTop;
				if(isUp){
					ObjectAnimator up=ObjectAnimator.ofFloat(mLayout, "translationY", 0.0f,-mSearchlayout.getHeight());
					up.setInterpolator(new AccelerateDecelerateInterpolator());
					up.setDuration(200);
					up.start();
					up.addListener(this);
				// When hiding, the list margin shrinks at once; when showing, the margin is
				// restored in onAnimationEnd after the slide.
				setMarginTop(mLayout.getHeight()-mSearchlayout.getHeight());
				rl_function.setVisibility(View.VISIBLE);
				}else if(isDown){
					ObjectAnimator down=ObjectAnimator.ofFloat(mLayout, "translationY", -mSearchlayout.getHeight(),0.0f);
					down.setDuration(200);
					down.setInterpolator(new AccelerateDecelerateInterpolator());
					down.start();
					down.addListener(this);
					rl_function.setVisibility(View.GONE);
				}else{
					// Neither gesture matched, so this break leaves the switch before mIsTitleHide
					// and mIsAnim are changed.
					break;
				}
				// Flipping mIsTitleHide here keeps it matched to the slide just started, and
				// mIsAnim blocks further moves until that slide ends.
				mIsTitleHide=!mIsTitleHide;
				mIsAnim=true;
				}
			   }
				break;
			case MotionEvent.ACTION_UP:
				break;
			default:
				break;
			}
		}
		return false;
	}
	@Override
	public void requestServer() {
		
	}
	
		
	// The page argument only goes into the request; the page field is changed by the handler on
	// append or by callers before a reload.
	public void requestSer(int page,int wht) {
		// Set before the network check; with no network it is cleared again right away, so scroll
		// paging and the onResume reload are not blocked.
		req_isExist=true;
              if (NetUtil.hasNetwork(mContext)) {
            	  what = wht;
            	  mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			      mAbHttpUtil.setDebug(true);
			      AbRequestParams params = new AbRequestParams();
			      params.put("datetype",String.valueOf(dateType));
			      params.put("startdate",startdate );
			      params.put("enddate",enddate); 
			      // The page size of 20 is the same number the handler uses to decide whether more
			      // pages may exist.
			      params.put("pagesize", "20");
			      params.put("page", String.valueOf(page));
			      params.put("sortkey",sortKey);
			      params.put("sortvalue",sortValue);
			      if(isCollect){
			    	  // In collect mode the request asks only for favorite shops.
			    	  params.put("favorites", "1");  
			      }
			      String name = entity.getUsername();
			      String userid = entity.getId();
			      String comid = entity.getCompany_id();
			      // Sends the user name, user id and company id of the logged-in entity with the
			      // request.
			      mAbHttpUtil.post("https://api.example/index.php/Service/Report/main.json",
			    		  params,new AbFileHttpResponseListenerImpl(),MApplication.context,true,name,userid,comid);	 
		} else {
			showToast("网络不给力哦！请检查网络");
			req_isExist=false;
			share_flag = true;
		}
	}
	
// Receives the reply for requestSer, fills the three totals directly, and passes the parsed rows
// to the handler under the code saved in what.
class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("content  success  "+content);
			// Delay hides the progress dialog and turns share_flag back on after 500 ms; this is
			// how the collect button becomes usable again.
			Delay();
			req_isExist=false;
			root = sin.getEntity().getRoot();
			Homepage_parser p = new Homepage_parser();
			// The parser receives the permission codes along with the reply body.
			Homepage_list_entity hp_list = (Homepage_list_entity) p.parses(content,root);
			// If the parse returns null, neither the list nor the totals change, although
			// req_isExist has already been cleared.
			if(hp_list!=null){
			List<Homepage_item_entity> list = hp_list.getList();
			// The empty-state image appears only in collect mode when the reply holds no rows.
			if(isCollect){
				if(list.size()==0){
					no_shop.setVisibility(View.VISIBLE);
				}else{
					no_shop.setVisibility(View.GONE);
				}
			}else{
				no_shop.setVisibility(View.GONE);  
			}
			handler.obtainMessage(what, list).sendToTarget();	
			int total1_value = hp_list.getTotal1();
			if(root.contains("1")){
			// Uses strict tiers above 1e8, 1e6 and 1e4 with two decimals. For example, 12345
			// becomes 1.23 with the ten-thousand unit, while exactly 10000 stays a plain count.
			if (total1_value > 100000000) {
				float total1_values = total1_value / 100000000f;
				total1.setText(String.format("%.2f",total1_values ) + "亿人");
			} else if (total1_value > 1000000) {
				float total1_values = total1_value / 1000000f;
				total1.setText(String.format("%.2f",total1_values ) + "百万人");
			} else if (total1_value > 10000) {
				float total1_values = total1_value / 10000f;
				total1.setText(String.format("%.2f",total1_values) + "万人");
				}else {
					total1.setText(total1_value + "人");
					}
			}else{
					total1.setText("无权限");
					}
			if(root.contains("2")){
			int total2_value = hp_list.getTotal2();
			// Uses the same tiers as the first total, with the currency unit.
			if (total2_value > 100000000) {
				float total2_values = total2_value / 100000000f;
				total2.setText(String.format("%.2f",total2_values ) + "亿元");
			} else if (total2_value > 1000000) {
				float total2_values = total2_value / 1000000f;
				total2.setText(String.format("%.2f",total2_values ) + "百万元");
			} else if (total2_value > 10000) {
				float total2_values = total2_value / 10000f;
				total2.setText(String.format("%.2f",total2_values) + "万元");
			}else{
				total2.setText(total2_value + "元");
			}
			}else{
				total2.setText("无权限");
			}
			// A whole percentage is shown without decimals: 25.0 gives "25%", and 25.456 gives
			// "25.46%".
			if(root.contains("1")&root.contains("2")){
				double total3_value = hp_list.getTotal3();
				int val =(int) total3_value;
				if(0==(total3_value-val)){
					total3.setText(val+"%");
				}else{
				total3.setText(String.format("%.2f", total3_value)+"%");
				}
			}else{
				total3.setText("无权限");
			}
			}
		}
		
		@Override
		public void onStart() {
			// Shows the progress dialog; it is removed again in onFinish, onFailure or Delay.
			showProgressDialog();
		}
		
		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			showToast("数据请求失败");
			removeProgressDialog();
			System.out.println("content  shibai  "+content);
			// The error path does not call Delay, so share_flag is set back here to keep the share
			// and collect buttons usable after a failed collect request.
			req_isExist=false;
			share_flag = true;
		}
		
		@Override
		public void onFinish() {
			// Removes the dialog when the request ends, whichever way it ends.
			removeProgressDialog();
		}
	}
// Applies the parsed rows: code 100 appends a page and advances page, code 101 clears the list and
// installs a new adapter, and code 404 opens the share screen with path.
private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			List<Homepage_item_entity> core = (List<Homepage_item_entity>)msg.obj;
			switch (msg.what) {
			case 100:
				// Any page that is not exactly 20 rows counts as the last one, so scroll paging
				// stops.
				if(core.size()!=20){
					reqFlag = false;
				}
				page++;
				list.addAll(core);
				adapter.notifyDataSetChanged();
			break;
			case 101:
				list.clear();
				if(core.size()!=20){
					reqFlag = false;
				}else{
					reqFlag = true;
				}
				list.addAll(core);
				// A new adapter is built here so that it receives the current sort column in flag.
				adapter = new BusinessAdapter(mContext,list,flag);
				mListView.setAdapter(adapter);
				break;
			case 404:
				intentTo(ShareInfoActivity.class,path);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onAnimationCancel(Animator arg0) {
		
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		if(isDown){
			setMarginTop(mLayout.getHeight());
		}
		mIsAnim=false;
	}
	
	@Override
	public void onAnimationRepeat(Animator arg0) {
		
	}

	@Override
	public void onAnimationStart(Animator arg0) {
		
	}	
	// Replaces the list's layout params with MATCH_PARENT in both directions plus the given top
	// margin, so any other params set on the list are lost.
	public void setMarginTop(int marginTop){
        RelativeLayout.LayoutParams layoutParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParam.setMargins(0,marginTop,0,0);
        mListView.setLayoutParams(layoutParam);
        mListView.invalidate();
 } 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top:
			// Restores the margin, slides the header back into view, resets the header flags, and
			// after 100 ms scrolls to the first row.
			setMarginTop(mLayout.getHeight());
			draweableInit(mLayout, f_top);
			mIsAnim=false;
			mIsTitleHide=false;
			 rl_function.setVisibility(View.GONE);
			  new Handler().postDelayed(new Runnable() {
			  @Override
			public void run() {
				  mListView.requestFocusFromTouch();
				  mListView.setSelection(0);
			    }
			
			}, 100);
			break;
		case R.id.main_share:
			// Takes a screenshot, writes it under Pictures/kdb named by the current timestamp, and
			// opens the share screen with that path; the "req" flag keeps onResume from reloading
			// afterwards.
			if(share_flag){
			showProgressDialog();
			share_flag  = false;
			edit.putBoolean("req", true);edit.commit();
			AbTimeExchange timeexchange = new AbTimeExchange();//转换时间工具类
			// Converts getDate's millisecond-precision time to a timestamp, which gives the file
			// name.
			Integer s = timeexchange.StringToTimestamp(getDate());
			path = Environment.getExternalStorageDirectory() + "/Pictures/kdb/"+s+".png";
			ScreenShot.shoot(getActivity(),path);
			intentTo(ShareInfoActivity.class, path);//跳转分享界面
			Delay();
			}
			break;
		case R.id.item_1:
				// Clicking the active column flips its direction, for example "desc" to "asc" with
				// the up arrow; clicking it when another column is active starts at "desc" with
				// the down arrow.
				if(item1_check){
					boolean f;//上下箭头标志
					String sort_value;
					if(sortValue.equals("desc")){
						f=false;
						sort_value = "asc";
					}else{
						f=true;
						sort_value = "desc";
					}
					switchItem(0,f);
					sortValue = sort_value;
				}else{
                    item1_check = true;
                    switchItem(0,true);
                    sortValue = "desc";
				}
				// Every column switch reloads from page 1 and re-enables paging.
				sortKey = "1";
				page = 1;//分页数归1
				requestSer(page, 101);
				item2_check =false;
				item3_check=false;
				reqFlag = true;  
                flag =1; 	
		break;
		case R.id.item_2:
			// This column sends two sort keys, "6,1", so the value also has two parts; only the
			// first part toggles.
			if(item2_check){
				boolean f;//上下箭头标志
				String sort_value;
				if(sortValue.equals("desc,desc")){
					f=false;
					sort_value = "asc,desc";
				}else{
					f=true;
					sort_value = "desc,desc";
				}
				switchItem(1,f);
				sortValue = sort_value;
			}else{
                item2_check = true;
                switchItem(1,true);
                sortValue = "desc,desc";
			}
			sortKey = "6,1";
			page = 1;//分页数归1
			requestSer(page, 101);
			item1_check =false;
			item3_check =false;
			reqFlag = true;
            flag = 2;			
			break;
		case R.id.item_3:
			// Same toggle as the second column, using the sort keys "7,1".
			if(item3_check){
				boolean f;//上下箭头标志
				String sort_value;
				if(sortValue.equals("desc,desc")){
					f=false;
					sort_value = "asc,desc";
				}else{
					f=true;
					sort_value = "desc,desc";
				}
				switchItem(2, f);
				sortValue = sort_value;
			}else{
                item3_check = true;
                switchItem(2,true);
                sortValue = "desc,desc";
			}
			sortKey = "7,1";
			page = 1;//分页数归1
			requestSer(page, 101);
			item1_check =false; 
			item2_check =false;
			reqFlag = true;
            flag = 3;  
			break;
		case R.id.share:
			// Same screenshot-and-share flow as the main share button.
			if(share_flag){
				showProgressDialog();
				share_flag  = false;
				edit.putBoolean("req", true);edit.commit();
				AbTimeExchange timeexchange = new AbTimeExchange();//转换时间工具类
				Integer s = timeexchange.StringToTimestamp(getDate());
				path = Environment.getExternalStorageDirectory() + "/Pictures/kdb/"+s+".png";
				ScreenShot.shoot(getActivity(),path);
				intentTo(ShareInfoActivity.class, path);//跳转分享界面
				Delay();
				}
			break;	
		case R.id.collect:
			// share_flag also debounces this toggle; it turns back on through Delay in onSuccess,
			// or when the request fails or cannot start.
			if(share_flag){
				share_flag  = false;
				if(isCollect){
					isCollect = false;
					top_collect.setBackgroundResource(R.drawable.collect);
				}else{
					isCollect = true;
					top_collect.setBackgroundResource(R.drawable.selected_collect);
					}
				// Collect mode always reloads from page 1 with the favorites filter, and resets
				// the page field to match.
				page = 1;
				requestSer(page, 101);	
				}
		break;
		default:
			break;
		}
	}
	
	// Waits 500 ms before removing the dialog and re-enabling share_flag, so a quick second tap on
	// share or collect is ignored.
	private void Delay() {//做延迟操作
		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
			removeProgressDialog();
			share_flag = true;
				}
			}, 500);
	}
	// Current time with milliseconds, used to build the screenshot file name.
	public static String getDate() {//截图时间
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");  
		return simpleDateFormat.format(new Date());
	}
	
	
	
	@SuppressLint("NewApi")
	public void switchItem(int id,boolean ff){
		for(int i=0;i<3;i++){
			  TextView tv = textList.get(i);
			  ImageView img = imgList.get(i);
			  ImageView item_img = imgList.get(i+3);
			  if(i==id){
				tv.setTextColor(Color.parseColor("#56bad9"));  
				img.setBackgroundColor(Color.parseColor("#57bada"));
				if(ff){
				item_img.setBackgroundResource(R.drawable.down_click);
				}else{
				item_img.setBackgroundResource(R.drawable.up_click);
				}
			  }else{
				 tv.setTextColor(Color.parseColor("#666666")); 
				 img.setBackgroundColor(Color.parseColor("#00000000"));
				 item_img.setBackgroundResource(R.drawable.down_normal);
			  }
		}
	}
	
	// Animates translationY through the given values; because it registers this fragment as its
	// listener, onAnimationEnd clears mIsAnim afterwards.
	public void draweableInit(View view,float[] f){
		ObjectAnimator ani=ObjectAnimator.ofFloat(view, "translationY",f);
		ani.setDuration(200);
		ani.setInterpolator(new AccelerateDecelerateInterpolator());
		ani.start();	
		ani.addListener(this);
	}
	
	// Starts the detail screen with shop id, shop name, date type and date range as extras.
	private void intentTo(Class<?> clas,String s1 ,String s2,int s3 ,String s4,String s5){   
		   Intent i = new Intent(mContext,clas);
		   i.putExtra("shopid", s1);
		   i.putExtra("datetype", s3);
		   i.putExtra("startdate", s4);
		   i.putExtra("enddate", s5);
		   i.putExtra("shopname", s2);
		   mContext.startActivity(i);
	   }
	// Starts the given activity with the screenshot path as its only extra.
	private void intentTo(Class<?> clas,String s0){  
		   Intent i = new Intent(mContext,clas);
		   i.putExtra("path", s0);
		   mContext.startActivity(i);
	   } 

	

}
