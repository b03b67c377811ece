/*
 * Help screen with a back text, a phone-number text that opens the dialer, and a third entry that
 * only shows a notice that the function is still to be developed.
 */
package com.lenovo.kandianbao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Help_Activity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout mShouhuo;
	private TextView mPhone;
	private TextView mBreak;

	@Override
	protected int loadLayout() {
		return R.layout.help_activity;
	}

	@Override
	protected void findView() {
		mBreak = (TextView) findViewById(R.id.help_break_text);
		mPhone = (TextView) findViewById(R.id.help_kefudianhua_text_info);
		mShouhuo = (RelativeLayout) findViewById(R.id.help_gedishouhouchaxun_relative);
	}

	@Override
	protected void regListener() {
		mBreak.setOnClickListener(this);
		mPhone.setOnClickListener(this);
		mShouhuo.setOnClickListener(this);
	}

	/**
	 * There is nothing to load or request; all content comes from the layout.
	 */
	@Override
	protected void loadData() {
	}

	@Override
	protected void reqServer() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_break_text:
			finish();
			break;
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
		// number is whatever text the view shows.
		case R.id.help_kefudianhua_text_info:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			String telnum=mPhone.getText().toString();
			intent.setData(Uri.parse("tel:"+telnum));
			startActivity(intent);			
			break;
		case R.id.help_gedishouhouchaxun_relative:
			// The button's listener does nothing, so tapping it only dismisses the dialog.
			new AlertDialog.Builder(mContext)
					.setTitle("温馨提示！")
					.setMessage("当前功能待开发...")
					.setNegativeButton("知道了",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
								}
							}).create().show();
			break;

		}
	}

}
