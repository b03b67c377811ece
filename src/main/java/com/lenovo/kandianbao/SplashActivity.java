/*
 * Chooses between a first-run guide and a plain splash screen by comparing the app's versionName
 * with the version stored in the "first" preferences. When they match, the pager is hidden and
 * LoginActivity opens after 3000 ms. Otherwise the load view is hidden, three guide pages are
 * shown in the ViewPager, and the current version is stored so that later launches with the same
 * version skip the guide. onPageSelected tracks the page index, which onTouch uses to leave the
 * guide from the last page.
 */
package com.lenovo.kandianbao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnTouchListener {
	private ViewPager vPager;
	private RelativeLayout rlLoad;
	private int currentIndex;// 当前站着的页面
	/**
	 * X position of the last ACTION_DOWN, from which later moves measure a leftward drag.
	 */
	private int lastX = 0;

	private List<View> list;

	private View view1;
	private View view2;
	private View view3;

	private String version, flag;
	private SharedPreferences share;
	private SharedPreferences.Editor edit;
	@Override
	protected int loadLayout() {
		return R.layout.splash;
	}

	@Override
	protected void findView() {
		vPager = (ViewPager) findViewById(R.id.vpager);
		rlLoad = (RelativeLayout) findViewById(R.id.rlload);
	}

	@Override
	protected void regListener() {

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void loadData() {
		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			// 得到版本信息
			version = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		share = getSharedPreferences("first", Context.MODE_WORLD_READABLE);
		edit = share.edit();

		flag = share.getString("version", "");
		if (flag.equals(version)) {
			vPager.setVisibility(View.GONE);


			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					intentTo(LoginActivity.class);
					finish();
				}
			}, 3000);
		} else {
			rlLoad.setVisibility(View.GONE);
			list = new ArrayList<View>();
			view1 = getLayoutInflater().inflate(R.layout.splash1, null);
			view2 = getLayoutInflater().inflate(R.layout.splash2, null);
			view3 = getLayoutInflater().inflate(R.layout.splash3, null);
			list.add(view1);
			list.add(view2);
			list.add(view3);

			MyAdapter adapter = new MyAdapter();
			vPager.setAdapter(adapter);
			vPager.setOnPageChangeListener(new MyPagerChangedListener());
			vPager.setOnTouchListener(this);
			// Saving the version here makes the next launch with the same versionName take the
			// splash branch.
			edit.putString("version", version);
			edit.commit();
		}

	}

	@Override
	protected void reqServer() {
	}

	/**
	 * Serves the three prebuilt guide views: instantiateItem adds a view and returns it as its own
	 * key, isViewFromObject matches that key by identity, and destroyItem removes the view again.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(list.get(position));

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = list.get(position);
			container.addView(view, 0);
			return view;
		}

	}

	class MyPagerChangedListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		/**
		 * Keeps the selected page index so onTouch can tell when the last page is showing.
		 */
		public void onPageSelected(int arg0) {
			currentIndex = arg0;

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Start of a touch; each later move measures its drag from this X.
			lastX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A leftward drag of more than 100 px on the last page leaves the guide, once: the
			// drag's later moves find the guide finishing. Returning false still lets the
			// ViewPager handle the touch.
			if (!(lastX - event.getX() > 100))
				break;
			if (currentIndex == list.size() - 1 && !isFinishing()) {
				intentTo(LoginActivity.class);
				finish();
			}
		}
		return false;
	}
	
	/**
	 * Starts the given activity from mContext without extras.
	 */
	private void intentTo(Class<?> clas) {
		Intent intent = new Intent(mContext,clas);
		mContext.startActivity(intent);
	}
}
