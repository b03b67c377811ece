/*
 * Collects five star ratings and a free-text note and posts them to the server as feedback. The
 * submit button calls reqServer, which checks connectivity, reads the bars and text, attaches the
 * logged-in user's name, id and company id from Login_singleton, and posts asynchronously. The
 * header back icon closes the screen. The inner listener shows a progress dialog while the request
 * runs. On a status of 1 it clears every input so the form starts empty; on a transport failure it
 * offers a dialog whose positive button calls reqServer again.
 */
package com.lenovo.kandianbao;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.bean.OptionBean;
import com.lenovo.kandianbao.parser.Option_parser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.NetUtil;

public class Option_Activity extends BaseActivity implements View.OnClickListener{
	/**意见反馈输入框*/
	private EditText mEditText;
	/**意见反馈提交按钮*/
	private Button mOkBtn;
	/**
	 * 评分条
	 * */
	private RatingBar mAnzhuangBar,mYuanchengBar,mDafenBar,mKeliuBar,mJiemianBar;
	/**返回按钮*/
	private ImageView mBreak;
	private TextView mShopselect;
	/**
	 * Fetched again from AbHttpUtil.getInstance on every submission rather than once at creation.
	 */
	private AbHttpUtil mAbHttpUtil;
	
	
	@Override
	protected int loadLayout() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void findView() {
		mEditText=(EditText)findViewById(R.id.feed_back_edittext);
		mAnzhuangBar=(RatingBar)findViewById(R.id.anzhuang_progressbar);
		mYuanchengBar=(RatingBar)findViewById(R.id.yuancheng_progressbar);
		mDafenBar=(RatingBar)findViewById(R.id.dafenguanli_progressbar);
		mKeliuBar=(RatingBar)findViewById(R.id.keliutongji_progressbar);
		mJiemianBar=(RatingBar)findViewById(R.id.jiemiantiyan_progressbar);
		mOkBtn=(Button)findViewById(R.id.feed_back_ok_btn);
		mBreak=(ImageView)findViewById(R.id.feed_back_title_break);
		mShopselect=(TextView)findViewById(R.id.feed_back_title_shopselect);
	}

	@Override
	protected void regListener() {
		
		mOkBtn.setOnClickListener(this);
		mBreak.setOnClickListener(this);
		mShopselect.setOnClickListener(this);
		
	}

	@Override
	protected void loadData() {
		
		
		
		
	}
	
	
	
	@Override
	protected void reqServer() {
		/**先判断设备 是否有网络*/
		if (NetUtil.hasNetwork(mContext)) {
			// getRating returns a float and the cast truncates, so a bar at 3.5 stars is sent as
			// 3.
			int az_score=(int)mAnzhuangBar.getRating();//安装评分
			int yc_score=(int)mYuanchengBar.getRating();//远程评分
			int df_score=(int)mDafenBar.getRating();//打分检察评分
			int kl_score=(int)mKeliuBar.getRating();//客流统计秤评分
			int jm_score=(int)mJiemianBar.getRating();//界面体验评分
			String content=mEditText.getText().toString();//意见反馈
			
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			// Wire keys differ from some local names: yc_score is sent as sp_score, kl_score as
			// ts_score, and the text as context. Renaming a key changes what the server receives.
			params.put("az_score", new StringBuilder(String.valueOf(az_score)).toString());
			params.put("sp_score", new StringBuilder(String.valueOf(yc_score)).toString());
			params.put("df_score", new StringBuilder(String.valueOf(df_score)).toString());
			params.put("ts_score", new StringBuilder(String.valueOf(kl_score)).toString());
			params.put("jm_score", new StringBuilder(String.valueOf(jm_score)).toString());
			params.put("context", content);
			
			// Assumes a login has already filled the singleton, since the entity is dereferenced
			// with no null check.
			Login_singleton sin=Login_singleton.getInfo();//调用user_id
			Login_Entity entity=sin.getEntity();
			String name=entity.getUsername();
			String userid=entity.getId();
			String comid=entity.getCompany_id();
			// The user's name, id and company id go to this post overload beside the form params.
			// The reply is handled by the inner listener below.
			mAbHttpUtil.post("https://api.example/index.php/Service/Helper/addSuggest.json", params, new AbFileHttpResponseListenerImpl(), MApplication.context, true,name,userid,comid);
		} else {
			// 无网络
			showToast("网络不给力哦！请检查网络");
		}
		
	}

	@Override
	public void onClick(View v) {
		// mShopselect is registered in regListener but has no case here, so a tap on it falls to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.feed_back_title_break:
			finish();
			
			break;
		case R.id.feed_back_ok_btn:
			reqServer();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 传递id参数后跳转页面
	 * */
	private void intentTo(Class<?> clazz,int id){
		Intent intent=new Intent(mContext,clazz);
		intent.putExtra("id", id);
		mContext.startActivity(intent);
	}
	
	/**意见反馈提交请求的回调*/
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

		@Override
		public void onSuccess(int statusCode, String content) {
			
			Option_parser parser=new Option_parser();
			// A null parse result skips every UI change, but the raw body is still logged below.
			OptionBean op=(OptionBean)parser.parse(content);
			if(op!=null){
				// Status 1 counts as success. Both branches toast the server's message, and only
				// success resets the five bars to 0 and empties the text box.
				if(op.getStatus()==1){//服务器网络请求成功返回
					showToast(op.getMessage());
					mAnzhuangBar.setRating(0);
					mYuanchengBar.setRating(0);
					mDafenBar.setRating(0);
					mKeliuBar.setRating(0);
					mJiemianBar.setRating(0);
					mEditText.setText("");
					
					
				}else{//服务器返回失败
					showToast(op.getMessage());
					
				}
				
			}
			System.out.println("content  success  "+content);
			
			
		}

		@Override
		public void onStart() {
			// 开始执行前
			showProgressDialog();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// 失败，调用
			removeProgressDialog();
			System.out.println("content  shibai  "+content);
			// BUTTON1 and BUTTON2 are the older names for the positive and negative buttons:
			// positive retries the whole submission, negative closes the screen.
			showDialogs("提示", "数据获取失败",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which==DialogInterface.BUTTON1){
						
						reqServer();
						
					}else if(which==DialogInterface.BUTTON2){
						finish();
					}
					
				}
			});
			
			
		}

		/**
		 * Runs after both success and failure, so the dialog opened in onStart is always
		 * dismissed; onFailure also dismisses it before showing its own dialog.
		 */
		@Override
		public void onFinish() {
			// 完成后调用，失败，成功
			removeProgressDialog();
		}

	}
}
