/*
 * Shows a grid or list of local file paths as thumbnails. Each row starts an ImageLoaderAsyncTask
 * that loads its image through a shared BitmapCache. The row overlays a play icon for ".mp4" paths
 * and a check mark for paths in the caller's list_checked. The cache is cleared when the adapter
 * is built and whenever replaceData swaps in a new path list. The tag mode set through setTag
 * decides whether rows are filled at all.
 */
package com.lenovo.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lenovo.kandianbao.R;
import com.lenovo.kandianbao.util.BitmapCache;
import com.lenovo.kandianbao.util.ImageLoaderAsyncTask;

import java.util.List;

public class LocalFileAdapter extends BaseAdapter {

	private Context context;
	private List<String> filePaths;
	private LayoutInflater inflater;
	private List<String> list_checked;
	private BitmapCache cache;

	/**
	 * Static, so one value is shared by every instance of this adapter.
	 */
	public static boolean TAG_MULTICHECK = false;

	public static boolean isTAG_MULTICHECK() {
		return TAG_MULTICHECK;
	}

	public static void setTAG_MULTICHECK(boolean tAG_MULTICHECK) {
		TAG_MULTICHECK = tAG_MULTICHECK;
	}

	public LocalFileAdapter(Context context, List<String> filePhths,
			List<String> list_checked) {
        super();
		this.context = context;
		filePaths = filePhths;
		this.list_checked = list_checked;
		inflater = LayoutInflater.from(context);
		cache = BitmapCache.getInstance();
		// The cache is cleared on construction, so bitmaps cached for an earlier path list are
		// dropped.
		cache.clearCache();
	}

	@Override
	public int getCount() {
		return filePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return filePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder=null;
		if (convertView == null) {
			viewholder=new ViewHolder();
			convertView = inflater.inflate(R.layout.localfile_item, null);
			viewholder.image_pic = (ImageView) convertView
					.findViewById(R.id.image_localfileItem_pic);
			viewholder.image_multicheck = (ImageView) convertView
					.findViewById(R.id.image_multicheck_localfile);
			viewholder.image_vedio = (ImageView) convertView
					.findViewById(R.id.image_playVedio_localfile);
			convertView.setTag(viewholder);
		} else {
			viewholder=(ViewHolder) convertView.getTag();
		}

		String filepath = filePaths.get(position);

		// Rows are filled only in tag modes 0 and 2; in any other mode a recycled row keeps
		// whatever image and icons it last showed.
		if(tag==0 || tag==2){
			// A new task is started on every bind, so scrolling back to a row loads its image
			// again, through the cache.
			ImageLoaderAsyncTask task = new ImageLoaderAsyncTask(context,
					viewholder.image_pic, cache);
			task.execute(filepath);

			// The suffix check is case-sensitive, so ".MP4" gets no play icon.
			if (filepath.endsWith(".mp4")) {
				viewholder.image_vedio.setVisibility(View.VISIBLE);
			} else {
				viewholder.image_vedio.setVisibility(View.GONE);
			}
			// The caller's list is read directly with String equality, so changes to it show on
			// the next bind.
			if (list_checked.contains(filepath)) {
				viewholder.image_multicheck.setVisibility(View.VISIBLE);
			} else {
				viewholder.image_multicheck.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * 切换文件列表路径时，替换数据源，释放缓存资源
	 * 
	 * @param data
	 *            新的文件路径列表
	 */
	public void replaceData(List<String> data) {
		// No refresh is triggered here; rows show the new list once getView runs again.
		filePaths = data;
		cache.clearCache();
	}
	
	class ViewHolder {
		public ImageView image_pic;
		public ImageView image_multicheck;
		public ImageView image_vedio;
	}
	
	/**
	 * Mode read in getView; getTag and setTag here are adapter methods, separate from the View tag
	 * that holds each row's ViewHolder.
	 */
	private int tag;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
	
	
}
