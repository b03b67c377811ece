/*
 * Base for the app's screens: onCreate runs a fixed template in which each subclass supplies its
 * layout, then binds views, registers listeners and loads data, and the instance registers itself
 * with MApplication until onDestroy removes it. It also owns a Handler that sets the push alias or
 * tags through JPushInterface. When the result code is 6002 and the network is up, each callback
 * posts the same request back to that handler 60 seconds later, so retries continue until another
 * code arrives or the network is gone.
 */
package com.lenovo.kandianbao;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.httpclient.AbActivity;
import com.lenovo.kandianbao.application.MApplication;
import com.lenovo.kandianbao.util.NetUtil;

import java.util.Set;

public abstract class BaseActivity extends AbActivity {
	protected Context mContext;
	private static final String TAG = "BaseActivity";
	private MApplication mMApplication;

	/**
	 * Message 1001 carries a String alias and sends null tags; 1002 carries a Set<String> of tags
	 * and sends a null alias. Each uses its own callback, so a retry resends the same kind of
	 * request.
	 */
	protected final  Handler mTagAliasHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				Log.d("base activity", "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			case 1002:
				Log.d(BaseActivity.class.getSimpleName(),
						"task running Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;
			default:
				Log.i(BaseActivity.class.getSimpleName(), "Unhandled msg - "
						+ msg.what);
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// The delay is 1000 * 60 = 60000 ms, and the alias from the result goes back in
				// msg.obj.
				if (NetUtil.hasNetwork(getApplicationContext())) {
					mTagAliasHandler.sendMessageDelayed(
							mTagAliasHandler.obtainMessage(1001, alias),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "task running Set tag and alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "task running Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (NetUtil.hasNetwork(getApplicationContext())) {
					mTagAliasHandler.sendMessageDelayed(
							mTagAliasHandler.obtainMessage(1002, tags),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "task running Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs before addActivity, so the subclass's loadData has already run by the time
		// the screen is registered.
		initView();
		addActivity();
	}
	
	/**
	 * Stores the application reference that onDestroy uses again, so onDestroy depends on this
	 * having run.
	 */
	public void addActivity(){
		mMApplication = (MApplication) getApplication();
		mMApplication.addActivity(this);
	}

	protected abstract int loadLayout();

	protected abstract void findView();

	protected abstract void regListener();

	protected abstract void loadData();

	/**
	 * The base class never calls reqServer; each subclass decides when, for example from loadData.
	 */
	protected abstract void reqServer();

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {

		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		mMApplication.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Order matters: setContentView must come before findView so findViewById can find the views.
	 * mContext is set before loadData so data loading, and any reqServer call made from it, can
	 * use it.
	 */
	private void initView() {
		int layout = loadLayout();
		setContentView(layout);
		mContext = this;
		findView();
		regListener();
		loadData();
	}

	/**
	 * Lets other code post message 1001 or 1002 to start an alias or tag update.
	 */
	public Handler getTagAliasHandler() {
		return mTagAliasHandler;
	}
}
