/*
 * Builds each subclass screen through a fixed sequence of steps. onCreateView inflates the layout
 * id from loadLayout, stores the hosting activity in mContext, then calls findView, regListener
 * and loadData in that order. Subclasses also implement requestServer. The class adds toast and
 * dialog helpers that use mContext. showProgressDialog and removeProgressDialog share the progress
 * field, so a removal acts on whatever dialog the last show created.
 */
package com.lenovo.kandianbao.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Assigned in onCreateView, so showToast, showProgressDialog and the dialog helpers only work
	 * after the view has been created.
	 */
	protected Context mContext;
	/**
	 * Each showProgressDialog call replaces this reference, so a dialog shown earlier can no
	 * longer be dismissed through removeProgressDialog.
	 */
	private ProgressDialog progress;

	/**
	 * 初始化布局
	 * @return
	 */
	protected abstract int loadLayout();
	
	/**
	 * 初始化View
	 * @param view
	 */
	protected abstract void findView(View view);
	
	/**
	 * 初始化监听器
	 */
	protected abstract void regListener();
	
	/**
	 * 初始化数据
	 */
	protected abstract void loadData(LayoutInflater inflater);
	
	/**
	 * 与服务器进行交互
	 */
	public abstract void requestServer();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layout = loadLayout();
		// With no parent passed, the framework attaches the returned view itself.
		View view = inflater.inflate(layout, null);
		// Set before findView so subclasses can already inflate or build views with mContext
		// there, as CustomerAnalysistFragment does.
		mContext = getActivity();
		// Views are found first because listener registration and data loading use the fields that
		// findView fills.
		findView(view);
		regListener();
		loadData(inflater);

		return view;
	}
	
	/**
	 * 请求服务器失败
	 */
	public void requestFail() {
		Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 没有网络的时候响应事件
	 */
	public void NetFail() {
		Toast.makeText(getActivity(), "网络不给力哦！请检查网络", Toast.LENGTH_SHORT)
				.show();
	}
	public void showToast(String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	public void showProgressDialog(){
		progress = new ProgressDialog(mContext);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setCanceledOnTouchOutside(false);
		progress.setMessage("请稍候···");
		progress.show();
	}
	/**
	 * Both buttons share one listener, which tells them apart by the which argument passed to
	 * onClick.
	 */
	public void showDialogs(String title,String msg,DialogInterface.OnClickListener mOkOnClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton("重新连接", mOkOnClickListener);
		builder.setNegativeButton("取消", mOkOnClickListener);
		builder.create().show();
	}
	public void showDialog(String title,String msg,DialogInterface.OnClickListener mOkOnClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton("确定", mOkOnClickListener);
		builder.setNegativeButton("取消", mOkOnClickListener);
		builder.create().show();
	}
	/**
	 * Dismisses only the dialog from the most recent showProgressDialog call.
	 */
	public void removeProgressDialog(){
		progress.dismiss();
	}


}
