/*
 * Shows local pictures in a ViewPager, one page per entry in filepaths, reusing the ImageView at
 * the same index in views. Each page's bitmap is fetched from the shared BitmapCache when the page
 * is instantiated. Tapping any page toggles a title bar that lives in static fields of
 * GallaryLocalActivity, with animations. Because views and filepaths are indexed by the same
 * position, views must hold at least as many entries as filepaths.
 */
package com.lenovo.kandianbao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lenovo.kandianbao.GallaryLocalActivity;
import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class LocalPicturePagerAdapter extends PagerAdapter {

	private BitmapCache cache;
	private ArrayList<String> filepaths;
	private Context context;
	private List<View> views;
	private Animation anim_show;
	private Animation anim_hide;
	
	/**
	 * Clearing the singleton cache here drops bitmaps that earlier users of BitmapCache had
	 * cached. Both animations are loaded once and shared by every page's click listener.
	 */
	public LocalPicturePagerAdapter(Context context, List<View> views, ArrayList<String> filepaths) {
		super();
		this.context = context;
		this.filepaths = filepaths;
		this.views = views;
		cache = BitmapCache.getInstance();
		cache.clearCache();
		anim_show = AnimationUtils.loadAnimation(context, R.anim.anim_localfiletitle_show);
		anim_hide = AnimationUtils.loadAnimation(context, R.anim.anim_localfiletitle_hide);
	}
	
	
	@Override
	public int getCount() {
		// The page count comes from filepaths, not views, so a shorter views list fails in
		// instantiateItem.
		return filepaths.size();
	}

	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view looked up by position rather than the passed object; they are the same
		// view because instantiateItem returns views.get(position).
		container.removeView(views.get(position));
		
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = (ImageView) views.get(position);
		String path = filepaths.get(position);
		// The bitmap is looked up by path each time the page is created, so returning to a page
		// goes through the cache again.
		Bitmap bm = cache.getBitmap(path, context, 0, 1);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(bm);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the bar is hidden, it is made visible before it is animated in. When it is
				// visible, the hide animation starts and the bar is set to GONE at once. Both
				// branches reset the background to white.
				if(GallaryLocalActivity.relativeLayout.getVisibility()==View.GONE) {
					GallaryLocalActivity.relativeLayout.setVisibility(View.VISIBLE);
					GallaryLocalActivity.linear.setBackgroundColor(Color.parseColor("#ffffff"));
					
					GallaryLocalActivity.relativeLayout.startAnimation(anim_show);
				} else {
					GallaryLocalActivity.relativeLayout.startAnimation(anim_hide);
					GallaryLocalActivity.relativeLayout.setVisibility(View.GONE);
					GallaryLocalActivity.linear.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}
		});
		container.addView(image);
		return views.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping existing
		// ones.
		return POSITION_NONE;
	}
	
}
