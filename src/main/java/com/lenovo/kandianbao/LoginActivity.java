/*
 * Drives the login screen and the push-tag setup that follows a successful login. onResume
 * restores the name and password from the "login_info" preferences and, when login_flag is saved
 * as true, submits them at once; the login button does the same on demand. A successful reply is
 * stored in Login_singleton and starts MainActivity, then shop push tags are fetched. The tags are
 * joined into one string, registered with JpushUtil, and reported through addTagHistory. The tag
 * request and the history request each retry once a minute through a Timer that posts back to a
 * Handler.
 */
package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.bean.HistoryCommitBean;
import com.lenovo.kandianbao.bean.Login_Entity;
import com.lenovo.kandianbao.bean.ShopTags_entity;
import com.lenovo.kandianbao.parser.HistoryCommit_parser;
import com.lenovo.kandianbao.parser.Login_parser;
import com.lenovo.kandianbao.parser.ShopTags_parser;
import com.lenovo.kandianbao.singleton.Login_singleton;
import com.lenovo.kandianbao.util.JpushUtil;
import com.lenovo.kandianbao.util.NetUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:sp(name-login_info,key-login_flag)
 */
@SuppressLint("WorldWriteableFiles")
public class LoginActivity extends BaseActivity implements OnClickListener {
	
	private static final String TAG = "LoginActivity";
    
	private Button loginBtn;
	private EditText uname;
	private EditText upwd;
	private ImageView uname_clean;
	private ImageView upwd_clean;
	/**
	 * Captured in reqServer so that the login listener saves exactly the values that were sent,
	 * even if the fields change while the request is running.
	 */
	private String name;
	private String pwd;
	/**
	 * Created in onResume and used by the login response listener, so a login reply must not
	 * arrive before onResume has run.
	 */
	private Editor edit;
	private AbHttpUtil mAbHttpUtil;
	private static final int MSG_TAG_HISTORY = 2001;

	private static Boolean tagsTaskRunning = false;
	@Override
	protected int loadLayout() {
		return R.layout.login_activity;
	}

	@Override
	protected void findView() {
		loginBtn = (Button) findViewById(R.id.login);
		uname = (EditText) findViewById(R.id.username);
		upwd = (EditText) findViewById(R.id.userpassword);
		uname_clean = (ImageView) findViewById(R.id.uname_img_clean);
		upwd_clean = (ImageView) findViewById(R.id.upwd_img_clean);
	}

	@Override
	protected void regListener() {
		loginBtn.setOnClickListener(this);
		uname_clean.setOnClickListener(this);
		upwd_clean.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		SharedPreferences share = getSharedPreferences("login_info", Context.MODE_PRIVATE);  
 		edit = share.edit();
        Login_singleton.getInfo().setBaseContext(this);
 		
		File sdcardFile=Environment.getExternalStorageDirectory();
        
		
		System.out.println("sdcardFile-->"+sdcardFile);
		System.out.println("sd read-->"+sdcardFile.canRead());
		System.out.println("sd write-->"+sdcardFile.canWrite());
		// mkdirs also creates any missing parent folders of Pictures/kdb under the external
		// storage root.
		File userFile=new File(sdcardFile.toString()+"/Pictures/kdb/");
		System.out.println("userFile-->"+userFile.toString());
        if(!userFile.exists())
        	userFile.mkdirs();
		System.out.println("userFile exists-->"+userFile.exists());
		
		
		// The flag is true only when the last login reply had a true status, so a rejected login
		// stops the automatic sign-in on the next resume.
		boolean login_flag=share.getBoolean("login_flag", false);
		if(login_flag){
			uname.setText(share.getString("name", ""));
			upwd.setText(share.getString("pwd", ""));
			reqServer();
		}
		else{
			// Without the flag, only the user name is restored and the password field is emptied.
			uname.setText(share.getString("name", ""));
			upwd.setText("");
		}
		super.onResume();
	}

	@Override
	protected void loadData() {
		// Shows the clear icon while the field has text and hides it with GONE when the field is
		// empty; the password watcher below does the same for its own icon.
		uname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (uname.length() != 0) {
					uname_clean.setVisibility(View.VISIBLE);
				} else {
					uname_clean.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		upwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (upwd.length() != 0) {
					upwd_clean.setVisibility(View.VISIBLE);
				} else {
					upwd_clean.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
	/**
	 * Reads the user name, id and company id from the singleton entity, so the entity must already
	 * be stored. Each call creates a new listener whose Handler is tied to the calling thread.
	 */
	public void getShopTagsIfNecessary() {
        if(NetUtil.hasNetwork(mContext)){
        	AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        	Login_singleton sin = Login_singleton.getInfo();
        	Login_Entity entity = sin.getEntity();
        	String name = entity.getUsername();
        	String userid = entity.getId();
        	String companyid = entity.getCompany_id();
        	mAbHttpUtil.post("https://kdb.example/index.php/Service/Push/getAllShopPushTags.json", null, new AbTagsHttpResponseListenerImpl(mContext), MApplication.context, true, name, userid, companyid);
        	
        }else{
        	Log.w(LoginActivity.class.getSimpleName(), "网络不给力哦！请检查网络");
        }
	}
	@Override
	protected void reqServer() {
		name = uname.getText().toString();
		pwd = upwd.getText().toString();
		// Both fields must be non-empty, or a toast is shown and nothing is sent.
		if(name.length()!=0&pwd.length()!=0){
			if(NetUtil.hasNetwork(mContext)){
				 mAbHttpUtil = AbHttpUtil.getInstance(mContext);
                 mAbHttpUtil.setDebug(true);
                 AbRequestParams params = new AbRequestParams();
                 //创建参数
                 params.put("username", name);
                 params.put("password", pwd);
                // The login request passes false and nulls as its trailing arguments, while the
                // tag requests pass true with the user's name, id and company id.
                mAbHttpUtil.post("https://kdb.example/index.php/service/user/login.json", params, new AbFileHttpResponseListenerImpl(),  MApplication.context, false, null, null, null);

               
			}else{
				showToast("网络不给力哦！请检查网络");
			}
		}else{
			showToast("用户名和密码不能为空");
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uname_img_clean:
			uname.setText("");
			break;
		case R.id.upwd_img_clean:
			upwd.setText("");
			break;
		case R.id.login:
			reqServer();
			break;
		}
	} 

	private void intentTo(Class<?> clas) {
		Intent intent = new Intent(mContext, clas);
		mContext.startActivity(intent);
	}
    /**
     * The tag argument is not sent: tag_name carries the logged-in user name, and the other
     * parameters are fixed values.
     */
    public void addTagHistory(final String tag, final Context mContext){
        if(NetUtil.hasNetwork(mContext)){
        	AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        	Login_singleton sin = Login_singleton.getInfo();
        	Login_Entity entity = sin.getEntity();
        	String name = entity.getUsername();
        	String userid = entity.getId();
        	String companyid = entity.getCompany_id();
        	AbRequestParams params = new AbRequestParams();
        	params.put("device_type", "android");
        	params.put("push_type", "alias");
        	params.put("memo", "2.0");
        	params.put("tag_name", name);
        	mAbHttpUtil.post("https://kdb.example/index.php/Service/Push/addTagHistory.json", params, new AbTagHistoryHttpResponseListenerImpl(), MApplication.context, true, name, userid, companyid);
        	
        }else{
        	Log.w(LoginActivity.class.getSimpleName(), "网络不给力哦！请检查网络");
        }
}

	// 返回值
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {
		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("content  success  " + content);
			Login_parser parser = new Login_parser();
			// If the parser returns null, nothing is saved and the dialog is closed only by
			// onFinish.
			Login_Entity entity = (Login_Entity) parser.parse(content);
			if(entity!=null){
				edit.putBoolean("login_flag", entity.isStatus());
				edit.putString("name", name);
				edit.putString("pwd", pwd);
				edit.commit();
				if(entity.isStatus()){
					Login_singleton sin=Login_singleton.getInfo();
					// The entity is stored before getShopTagsIfNecessary because that method reads
					// it from the singleton.
					sin.setEntity(entity);
					getShopTagsIfNecessary();
					intentTo(MainActivity.class);
				}else{
					showToast(entity.getResult());
					// On a rejected login, the server's result text is shown and only the password
					// is cleared.
					upwd.setText("");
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
			showToast("登录失败");
			removeProgressDialog();
			
			System.out.println("content  shibai  " + content);
		}

		// 完成后调用，失败，成功，都要调用
		@Override
		public void onFinish() {
			removeProgressDialog();
		}
		
	}

	@SuppressLint("NewApi")
	private class AbTagHistoryHttpResponseListenerImpl extends AbStringHttpResponseListener implements Callback{
	    /**
	     * Handler(this) binds to the Looper of the thread that builds this listener, so
	     * handleMessage runs there and not on the Timer thread.
	     */
	    private Handler handler = new Handler(this);
	   
		public AbTagHistoryHttpResponseListenerImpl(){
		}
		/**
		 * Runs once after 60 * 1000 = 60000 ms, which is one minute. It posts message 0 only if
		 * tags are stored and the saved tag name is non-empty.
		 */
		private void delayRetry(){
		    TimerTask task = new TimerTask() {  
				    	public void run() {  
				    	Looper.prepare();
				    	 if(Login_singleton.getInfo().getTags() != null 
				    			 && Login_singleton.getInfo().getTagName()!= null
				    			 && Login_singleton.getInfo().getTagName().length() > 0 ){
				    		 Message msg = new Message();
				    		 msg.what = 0;
				    		 msg.obj = Login_singleton.getInfo().getTagName();
				    		 handler.sendMessage(msg);
				    	 }
				   }
			    	
			    };  
		        
		    Timer timer = new Timer();  
		    timer.schedule(task, 60 * 1000);  
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("content  success  " + content);
			HistoryCommit_parser parser = new HistoryCommit_parser();
			HistoryCommitBean entity = (HistoryCommitBean) parser.parse(content);
			// A reply that cannot be parsed ends here with no retry; a parsed reply with a false
			// status schedules one.
			if(entity!=null)
			    if(!entity.isStatus()){
				    delayRetry();
			    }
		}
		@Override
		public void onStart() {
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
             // A failed request always schedules a retry, whatever the status code.
             delayRetry();
			System.out.println("content  failure" + content);
		}
		@Override
		public void onFinish() {
		}
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// This calls addTagHistory again, so a rejected report repeats every minute until
				// a reply has a true status.
				addTagHistory((String)msg.obj, mContext);
				break;
			}
			return true;
		}
	}
	@SuppressLint("NewApi")
	public class AbTagsHttpResponseListenerImpl extends AbStringHttpResponseListener implements Callback{
	    private Context mContext;
	    private Handler handler;
	   
		public AbTagsHttpResponseListenerImpl(Context context){
			mContext = context;
		    handler = new Handler(this);
		}
		/**
		 * Posts message 1 only while the singleton still has no tags, so once any reply has stored
		 * tags, later retries do nothing.
		 */
		private void delayRetry(){
		    TimerTask task = new TimerTask() {  
				    	public void run() {  
				    	Looper.prepare();
				    	 if(Login_singleton.getInfo().getTags() == null){
				    		 Message msg = new Message();
				    		 msg.what = 1;
				    		 handler.sendMessage(msg);
				    	 }
				   }
			    	
			    };  
		        
		    Timer timer = new Timer();  
		    timer.schedule(task, 60 * 1000);  
		}
		
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("content  success  tags" + content);
			ShopTags_parser parser = new ShopTags_parser();
			final ShopTags_entity entity = (ShopTags_entity) parser.parse(content);
			Log.w(TAG, String.valueOf(entity));
			// A reply that cannot be parsed stops here and schedules no retry.
			if(entity == null){
				return;
			}
			if(!entity.isStatus()){
				if(Login_singleton.getInfo().getTags() == null){
				    delayRetry();
				}
				return;
			}
			if(entity != null && entity.getTags() != null){
				 // The joining and JpushUtil registration run on a new thread; the result comes
				 // back through the handler.
				 new Thread(new Runnable(){

					@Override
					public void run() {
						  Looper.prepare();
						  StringBuilder tag_name = new StringBuilder();
					      for(String s : entity.getTags()){
					    	  tag_name.append(s + ",");
					      }
					      // The tags are stored even when the list is empty, which also stops the
					      // pending tag retries.
					      Login_singleton.getInfo().setTags(entity);
					      
						  if(tag_name.length() > 0){
							  // Drops the trailing comma: tags ["a","b"] build "a,b," and become
							  // "a,b".
							  String tag = tag_name.subSequence(0, tag_name.length() - 1).toString();
							  JpushUtil.setAlias(Login_singleton.getInfo().getEntity().getUsername(), 
									    Login_singleton.getInfo().getBaseContext());
								  JpushUtil.setTag(tag, Login_singleton.getInfo().getBaseContext());
					
							  // Saved so that a tag-history retry can check that a tag name exists
							  // before resending.
							  Login_singleton.getInfo().setTagName(tag);
					
							  Message msg = new Message();
							  msg.what = 0;
							  msg.obj = tag;
							  // Message 0 reaches handleMessage on the handler's thread, which
							  // calls addTagHistory.
							  handler.sendMessage(msg);
						  }
						
					}
					 
				 }).start();
			   
			}
		}
		@Override
		public void onStart() {
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			Log.w(LoginActivity.class.getSimpleName(), "failure getting shops tag" + content);
			// Retries only if no tags have been stored yet.
			if(Login_singleton.getInfo().getTags() == null){
			    delayRetry();
			}
		}
		@Override
		public void onFinish() {
		}
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				addTagHistory((String)msg.obj, mContext);
				break;
			case 1:
				getShopTagsIfNecessary();
				break;
			}
			return true;
		}
	}

}
