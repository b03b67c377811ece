/*
 * Full-screen pager over files whose paths arrive through the intent, with back, share and delete
 * buttons. loadData reads the paths and the starting index from the "bundle" extra, makes one
 * ImageView per path and hands both lists to LocalPicturePagerAdapter. Share and delete act on the
 * path at the pager's current position.
 */
package com.lenovo.kandianbao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lenovo.kandianbao.adapter.LocalPicturePagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GallaryLocalActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Static so code outside this activity can reach these detail layouts; onDestroy clears them.
	 */
	public static LinearLayout linear;
	public static RelativeLayout relativeLayout;

	private ImageView image_share;
	private ImageView image_delete;
	private ViewPager viewpager;
	private ImageView image_back;
	private int index;
	private List<View> views;
	private ArrayList<String> filepaths;

	@Override
	protected int loadLayout() {
		return R.layout.gallarylocalactivity;
	}

	@Override
	protected void findView() {
		linear = (LinearLayout) findViewById(R.id.linear_localfile_detail);
		relativeLayout = (RelativeLayout) findViewById(R.id.relative_localfile_detail);

		image_back = (ImageView) findViewById(R.id.image_back_localfile_detail);
		image_share = (ImageView) findViewById(R.id.image_share_localfile_detail);
		image_delete = (ImageView) findViewById(R.id.image_delete_localfile_detail);

		viewpager = (ViewPager) findViewById(R.id.viewpager_localPicture_detail);

	}

	@Override
	protected void regListener() {
		image_back.setOnClickListener(this);
		image_share.setOnClickListener(this);
		image_delete.setOnClickListener(this);

		viewpager.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// Expects a "bundle" extra holding a "filepaths" string list and an "index" int; index
		// picks the page shown first.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		filepaths = bundle.getStringArrayList("filepaths");
		index = bundle.getInt("index");

		views = new ArrayList<View>();

		initViews();
		pagerAdapter = new LocalPicturePagerAdapter(this, views, filepaths);
		viewpager.setAdapter(pagerAdapter);
		viewpager.setCurrentItem(index);

	}

	@Override
	protected void reqServer() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back_localfile_detail:
			finish();
			break;
		case R.id.image_share_localfile_detail:

			int currentItem = viewpager.getCurrentItem();
			String path = filepaths.get(currentItem);
			Intent intent = new Intent(this, ShareInfoActivity.class);
			intent.putExtra("path", path);
			startActivity(intent);

			break;
		case R.id.image_delete_localfile_detail:

			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("您确定要删除该文件吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The path is looked up when the deletion is confirmed, using
							// whichever page is current at that moment.
							String path1 = filepaths.get(viewpager
									.getCurrentItem());
							File file = new File(path1);
							// Only a file still present on disk is deleted and dropped from
							// filepaths; otherwise the list stays unchanged.
							if (file.exists()) {
								file.delete();
								filepaths.remove(path1);
							}

							pagerAdapter.notifyDataSetChanged();

							// Once the last path is removed the screen closes, because no page is
							// left to show.
							if (filepaths.size() == 0) {
								showToast("没有照片了~");
								finish();
							}
						}
					}).setNegativeButton("取消", null).show();

			break;
		}
	}

	/**
	 * Builds one full-size ImageView per path, in the same order, so views and filepaths share
	 * indices.
	 */
	public void initViews() {
		int size = filepaths.size();
		for (int i = 0; i < size; i++) {
			ImageView image = new ImageView(this);
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			image.setLayoutParams(param);

			views.add(image);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each field is cleared only when its view belongs to this instance, so a newer instance
		// that has already reassigned it keeps its views.
		if (linear != null && linear.getContext() == this) {
			linear = null;
		}
		if (relativeLayout != null && relativeLayout.getContext() == this) {
			relativeLayout = null;
		}
	}

	private LocalPicturePagerAdapter pagerAdapter;
}
