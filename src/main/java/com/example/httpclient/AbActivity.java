/*
 * Base Activity with helpers for a short toast, one reusable spinner dialog and a two-button retry
 * alert.
 */
package com.example.httpclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 描述：Activity基类，提供提示、进度框和重试对话框.
 */
public class AbActivity extends Activity {

	private ProgressDialog mProgressDialog;

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		// Created once and reused, so repeated calls show the same dialog instead of stacking new
		// ones.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Touches outside the dialog do not close it.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setMessage("请稍候···");
		}
		mProgressDialog.show();
	}

	public void removeProgressDialog() {
		// Does nothing if the dialog was never created.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The listener gets both buttons and tells them apart by "which": positive retries, negative
	 * cancels.
	 */
	public void showDialogs(String title, String msg, DialogInterface.OnClickListener mOkOnClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("重新连接", mOkOnClickListener);
		builder.setNegativeButton("取消", mOkOnClickListener);
		// A new alert is built on each call, so calling twice shows two alerts.
		builder.create().show();
	}
}
