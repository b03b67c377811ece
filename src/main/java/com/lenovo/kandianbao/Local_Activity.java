/*
 * Browses the files under Pictures/kdb on external storage in a grid, with a dropdown that filters
 * to all files, photos only or videos only. initGridView rescans the folder through the recursive
 * getFilePath into three path lists and rebuilds the adapter over the list picked by DATA_SOURCE.
 * The adapter shares list_checked, the selection. A tap opens a photo gallery or a video player. A
 * long-press enters multi-select mode, where taps toggle paths and the delete icon removes the
 * chosen files after confirmation. onResume and every deletion rescan the folder and drop the
 * selection.
 */
package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.kandianbao.adapter.CustomerDropdownAdapter;
import com.lenovo.kandianbao.adapter.LocalFileAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Local_Activity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener{
	/**
	 * Positions 0, 1 and 2 must match DATA_SOURCE values 0, 1 and 2, because the dropdown click
	 * sets DATA_SOURCE from the tapped position.
	 */
	private static String[] data = new String[] { "显示全部", "只显示照片", "只显示视频" };	//自定义spinner数据
	private ImageView image_back,image_delete;
	private TextView tv_title_localfile;
	private ListView lv_localfile;	//自定义的popupwindow->spinner
	private GridView gv_localfile;
	/**
	 * Same object handed to LocalFileAdapter, so it is cleared and mutated in place rather than
	 * reassigned, keeping the adapter's view of the selection current.
	 */
	private List<String> list_checked;
	private String systemPath = Environment.getExternalStorageDirectory() + "/Pictures/kdb";//文件所在目录
	private ArrayList<String> filepaths;
	private ArrayList<String> photo_paths;
	private ArrayList<String> vedio_paths;
	private List<String> dataPaths;	//这里的数据集是跟着popupwindow来改变的故每次点击其栏目的时候都要重定位.
	private CustomerDropdownAdapter custom_adapter;
	private LocalFileAdapter localAdapter;	
	/**
	 * width holds the screen width in pixels from getScreenWidth and is used as the grid column
	 * width.
	 */
	private int CLICK_STATE,width,DATA_SOURCE;// 状态记录，是否多选，数据源记录，是否全部，图片，视频

	@Override
	protected int loadLayout() {
		return R.layout.local_activity;
	}

	@Override
	protected void findView() {
		image_back = (ImageView) findViewById(R.id.image_back_localfile);
		image_delete = (ImageView) findViewById(R.id.image_delete_localfile);
		tv_title_localfile = (TextView) findViewById(R.id.text_title_localfile);
		gv_localfile = (GridView) findViewById(R.id.gridview_showfile_localfile);
		lv_localfile = (ListView) findViewById(R.id.listview_fileselect_localfile);
	}

	@Override
	protected void regListener() {
		image_back.setOnClickListener(this);
		image_delete.setOnClickListener(this);
		tv_title_localfile.setOnClickListener(this);
		gv_localfile.setOnItemClickListener(this);
		gv_localfile.setOnItemLongClickListener(this);
		lv_localfile.setOnItemClickListener(this);
		gv_localfile.setOnScrollListener(this);
	}

	@Override
	protected void loadData() {
		// These must exist before initGridView, which clears and fills them; list_checked must
		// exist before the adapter that holds it is built.
		filepaths = new ArrayList<String>();
		photo_paths = new ArrayList<String>();
		vedio_paths = new ArrayList<String>();
		list_checked = new ArrayList<String>();
		custom_adapter = new CustomerDropdownAdapter(this, data);
		lv_localfile.setAdapter(custom_adapter);
		initGridView();	
	}

	@Override
	protected void reqServer() {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Any long-press switches to multi-select (1) and also toggles the pressed item.
		if(CLICK_STATE==0){
			CLICK_STATE=1;
		}
		// Vibration and showing the delete icon happen only when the selection was empty before
		// this press. For example, a first long-press on a.jpg vibrates and selects it, and a
		// second long-press on a.jpg deselects it without vibrating.
		if(list_checked.size()==0){
			Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			vibrator.vibrate(200);
			image_delete.setVisibility(View.VISIBLE);
		}
		// Position is resolved against the list matching DATA_SOURCE, which is the list the
		// adapter currently shows.
		switch(DATA_SOURCE){
		case 0:
			String path0=filepaths.get(position);
			if(list_checked.contains(path0)){
				list_checked.remove(path0);
			}else{
				list_checked.add(path0);
			}
			break;
		case 1:
			String path1=photo_paths.get(position);
			if(list_checked.contains(path1)){
				list_checked.remove(path1);
			}else{
				list_checked.add(path1);
			}
			break;
		case 2:
			String path2=vedio_paths.get(position);
			if(list_checked.contains(path2)){
				list_checked.remove(path2);
			}else{
				list_checked.add(path2);
			}
			break;
		}
		localAdapter.notifyDataSetChanged();
		// Returning true consumes the press, so onItemClick does not also fire for it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid and the dropdown list share this listener; they are told apart by the parent's
		// view id.
		switch(parent.getId()){
		case R.id.gridview_showfile_localfile:
			switch(CLICK_STATE){
			case 0:
				switch(DATA_SOURCE){
				case 0:
					String path0=filepaths.get(position);
					// In the all-files view, mp4 opens the player; any other file opens the
					// gallery at its index within photo_paths, not filepaths. For example, with
					// filepaths [a.mp4, b.jpg] and photo_paths [b.jpg], tapping b.jpg at position
					// 1 sends index 0.
					if(path0.endsWith("mp4")){
						getToActivity(path0, VedioPlayActivity.class,0,null);
					}else{
						getToActivity(path0, GallaryLocalActivity.class, photo_paths.indexOf(path0), photo_paths);
					}
					break;
				case 1:
					//列表方式预览大图
					String path1=photo_paths.get(position);
					getToActivity(path1, GallaryLocalActivity.class, photo_paths.indexOf(path1), photo_paths);
					break;
				case 2:	
					String path2=vedio_paths.get(position);
					getToActivity(path2, VedioPlayActivity.class,0,null);
					break;
				}
				break;
			case 1:
				// In multi-select a tap toggles the item's selection instead of opening it.
				String path = null;
				switch(DATA_SOURCE){
				case 0:
					path=filepaths.get(position);
					break;
				case 1:
					path=photo_paths.get(position);
					break;
				case 2:	
					path=vedio_paths.get(position);
					break;
				}
				if(list_checked.contains(path)){
					list_checked.remove(path);
				}else{
					list_checked.add(path);
				}
				localAdapter.notifyDataSetChanged();
				break;		
			}
			break;
		case R.id.listview_fileselect_localfile:
			// Choosing a filter leaves multi-select and drops the selection before the shown list
			// changes.
			if(CLICK_STATE==1){
				CLICK_STATE=0;
				list_checked.clear();
				image_delete.setVisibility(View.GONE);
			}
			custom_adapter.setSelectedPosition(position);		//点击背景灰色控制
			custom_adapter.notifyDataSetChanged();
			lv_localfile.setVisibility(View.GONE);
			switch(position){
			case 0:
				tv_title_localfile.setText(R.string.localfile_text_files);
				DATA_SOURCE=0;
				// DATA_SOURCE is set along with the swapped data so later positions resolve
				// against the same list the grid shows.
				localAdapter.replaceData(filepaths);
				break;
			case 1:
				tv_title_localfile.setText(R.string.localfile_text_photos);
				DATA_SOURCE=1;
				localAdapter.replaceData(photo_paths);
				break;
			case 2:
				tv_title_localfile.setText(R.string.localfile_text_vedios);
				DATA_SOURCE=2;
				localAdapter.replaceData(vedio_paths);
				break;
			}
			localAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.image_back_localfile:
			finish();
			break;
		case R.id.text_title_localfile:
			if(lv_localfile.getVisibility()==View.VISIBLE){
				lv_localfile.setVisibility(View.GONE);
			}else{
				lv_localfile.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.image_delete_localfile:
			// Captured as final so the dialog callback can loop over the selection as it was when
			// the dialog opened.
			final int size=list_checked.size();
			if(size==0){
				showToast("您还没有选中任何文件");
			}else{
				new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定删除吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Files that no longer exist are skipped.
								for(int i=0;i<size;i++){
									File file=new File(list_checked.get(i));
									if(file.exists()){
										file.delete();
									}
								}
								// The rescan rebuilds all three lists and a fresh adapter before
								// the selection state is reset.
								initGridView();
								CLICK_STATE=0;
								list_checked.clear();
								if(DATA_SOURCE==1){
									localAdapter.replaceData(photo_paths);
								}else if(DATA_SOURCE==2){
									localAdapter.replaceData(vedio_paths);
								}
								image_delete.setVisibility(View.GONE);
								localAdapter.notifyDataSetChanged();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel keeps the files but still leaves multi-select and clears
								// the selection.
								CLICK_STATE=0;
								list_checked.clear();
								localAdapter.notifyDataSetChanged();
								image_delete.setVisibility(View.GONE);
							}
						})
						.show();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// Also leaves multi-select. This relies on findView and loadData having already created
		// the views, lists and adapter used here.
		initGridView();	//返回时重新加载文件列表
		CLICK_STATE=0;
		list_checked.clear();
		image_delete.setVisibility(View.GONE);
		localAdapter.notifyDataSetChanged();
		super.onResume();
	}
	// 递归获取目录下所有文件路径，并按图片、视频分类。
	public void getFilePath(List<String> filepaths,File file) {
		// listFiles returns null when the path is not a readable directory; that case only shows
		// the toast.
		File[] file_childrien = file.listFiles();
		if (!file.exists() || file_childrien == null) {
			showToast("图片文件不存在");
		} else {
			for (int i = 0; i < file_childrien.length; i++) {
				File file_child = file_childrien[i];
				if (!file_child.isDirectory()) {// 当file对象不是文件夹对象时
					String path=file_child.getAbsolutePath();
					filepaths.add(path);// 将文件的绝对路径加入到数组中
					// Suffix checks are case-sensitive, so a file ending in "JPG" lands only in
					// filepaths. The photo and video lists are always the fields, whatever list is
					// passed in.
					if(path.endsWith("jpg")||path.endsWith("png")||path.endsWith("gif")||path.endsWith("jpeg")){
						photo_paths.add(path);
					}else if(path.endsWith("mp4")){
						vedio_paths.add(path);
					}
				} else {
					// The same list is passed down, so files in nested folders land in the same
					// flat lists.
					getFilePath(filepaths,file_childrien[i]);// 递归调用
				}
			}
		}
	}
	
	public void initGridView(){
		// Cleared in place so repeated scans do not accumulate duplicate paths.
		filepaths.clear();
		photo_paths.clear();
		vedio_paths.clear();
		File file=new File(systemPath);
		// A missing folder leaves all three lists empty and the grid blank.
		if(file.exists()){
			getFilePath(filepaths,file);
		}
		// dataPaths aliases one of the three lists rather than copying it.
		switch(DATA_SOURCE){
		case 0:
			dataPaths = filepaths;// 得到路径集合。
			break;
		case 1:
			dataPaths = photo_paths;// 得到路径集合。
			break;
		case 2:
			dataPaths = vedio_paths;// 得到路径集合。
			break;
		}
		// A new adapter is built on every scan, always sharing the same list_checked.
		localAdapter = new LocalFileAdapter(this, dataPaths, list_checked);
		getScreenWidth();
		gv_localfile.setColumnWidth(width);	// 设置col宽度
		gv_localfile.setAdapter(localAdapter);
	}
	
	public void getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		width = dm.widthPixels;
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In multi-select, a touch that reaches the activity below the grid's height ends
		// selection.
		if(CLICK_STATE==1){
			final int y = gv_localfile.getHeight();
			if(event.getY()>y){
				CLICK_STATE=0;
				list_checked.clear();
				localAdapter.notifyDataSetChanged();
				image_delete.setVisibility(View.GONE);
			}
		}
		return super.onTouchEvent(event);
	}
	
	public void getToActivity(String path,Class<?>clazz,int index,ArrayList<String>paths){
		// Extras travel inside a nested Bundle under "bundle". paths is null for the video player,
		// and index is 0 there.
		Intent intent=new Intent(this,clazz);
		Bundle bundle=new Bundle();
		bundle.putString("path", path);
		bundle.putInt("index", index);
		bundle.putStringArrayList("filepaths", paths);
		intent.putExtra("bundle",bundle);
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state is passed to the adapter as a tag: idle 2, touch-scroll 0, fling 1. The
		// grid is then refreshed.
		switch(scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			localAdapter.setTag(2);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			localAdapter.setTag(0);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			localAdapter.setTag(1);
			break;
		}
		localAdapter.notifyDataSetChanged();
	}
}
