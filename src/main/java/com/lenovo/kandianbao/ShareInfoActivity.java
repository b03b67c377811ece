/*
 * Previews the file from the path extra through BitmapCache, and on the share button sends it
 * through the system chooser with ACTION_SEND.
 */
package com.lenovo.kandianbao;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.kandianbao.util.BitmapCache;

import java.io.File;

/**
 * 分享截图或视频：extra "path" 文件路径，"flag" 1 为mp4视频
 */
public class ShareInfoActivity extends BaseActivity implements View.OnClickListener {
	private String path;
	private int flag;

	@Override
	protected int loadLayout() {
		return R.layout.share_info_activity;
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void regListener() {
		findViewById(R.id.home_back).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		path = getIntent().getStringExtra("path");
		// A missing flag defaults to 0; any flag other than 1 goes to BitmapCache as 0 and is
		// shared as image/png.
		flag = getIntent().getIntExtra("flag", 0);
		((ImageView) findViewById(R.id.shared)).setImageBitmap(
				BitmapCache.getInstance().getBitmap(path, this, flag == 1 ? 1 : 0, 1));
	}

	@Override
	protected void reqServer() {
	}

	@Override
	public void onClick(View v) {
		// Two views are registered, so any click that is not home_back comes from the share
		// button.
		if (v.getId() == R.id.home_back) {
			finish();
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType(flag == 1 ? "video/mp4" : "image/png");
		// A file Uri built from the path extra lets the receiving app open that file.
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		startActivity(Intent.createChooser(send, "分享"));
	}
}
