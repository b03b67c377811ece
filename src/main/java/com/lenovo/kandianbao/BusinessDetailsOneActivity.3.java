package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.ab.http.AbStringHttpResponseListener;
import com.lenovo.kandianbao.bean.AttentionCommitBean;
import com.lenovo.kandianbao.bean.AttentionSelectBean;
import com.lenovo.kandianbao.bean.AttentionSelect_Entity;
import com.lenovo.kandianbao.parser.AttentionCommit_parser;
import com.lenovo.kandianbao.parser.AttentionSelect_parser;
import java.util.List;

@SuppressLint("WorldReadableFiles")
public class BusinessDetailsOneActivity extends BaseActivity implements View.OnClickListener {
	private List<AttentionSelect_Entity> mSelectList;
	private String mShopnameStr;
	private ImageView mSoucangBtn;
	private boolean isCollect = false;

	/**
	 * Listener for the initial data request: a failed request opens a dialog where the positive
	 * button retries via reqServer() and the negative button closes this activity.
	 */
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

		// 开始执行前
		@Override
		public void onStart() {
			showProgressDialog();
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			System.out.println("content  shibai  " + content);
			showDialogs("提示", "数据获取失败", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) { // positive
																	// button
																	// clicked
						reqServer();
					} else if (which == DialogInterface.BUTTON_NEGATIVE) { // negative
																			// button
																			// clicked
						BusinessDetailsOneActivity.this.finish();
					}
				}
			});
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}

	/**
	 * Listener for the follow (collect) submit request; the toast shows the server's own result
	 * text whether status is true or false.
	 */
	class AbFileHttpResponseListenerImpl2 extends AbStringHttpResponseListener {

		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("提交content  success  " + content);
			AttentionCommitBean att = (AttentionCommitBean) new AttentionCommit_parser()
					.parse(content);
			if (att != null) {
				if (att.isStatus()) {
					Toast msg = Toast.makeText(
							BusinessDetailsOneActivity.this,
							att.getResult(), Toast.LENGTH_LONG);
					// Both branches build the same top-anchored toast, 50 px from the top, with
					// the load_succeed image inserted at index 0 so it appears before the text.
					msg.setGravity(Gravity.TOP, msg.getXOffset() / 2, 50);
					// The cast assumes the default toast view is a LinearLayout; any other view
					// type throws ClassCastException here.
					LinearLayout toastView = (LinearLayout) msg.getView();
					ImageView imageCodeProject = new ImageView(
							getApplicationContext());
					imageCodeProject.setImageResource(R.drawable.load_succeed);
					toastView.addView(imageCodeProject, 0);
					msg.show();
				} else {
					Toast msg = Toast.makeText(
							BusinessDetailsOneActivity.this,
							att.getResult(), Toast.LENGTH_LONG);
					msg.setGravity(Gravity.TOP, msg.getXOffset() / 2, 50);
					LinearLayout toastView = (LinearLayout) msg.getView();
					ImageView imageCodeProject = new ImageView(
							getApplicationContext());
					imageCodeProject.setImageResource(R.drawable.load_succeed);
					toastView.addView(imageCodeProject, 0);
					msg.show();
				}
			}
		}

		// 开始执行前
		@Override
		public void onStart() {
			showProgressDialog();
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			BusinessDetailsOneActivity.this.showToast("查询失败");
			// onFinish also removes the dialog, so on failure removeProgressDialog runs twice.
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}

	/**
	 * Listener for the unfollow request; unlike the submit listener, its toast text is fixed by
	 * status rather than taken from the server.
	 */
	class AbFileHttpResponseListenerImpl3 extends AbStringHttpResponseListener {

		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("content  success  " + content);
			AttentionCommitBean att = (AttentionCommitBean) new AttentionCommit_parser()
					.parse(content);
			if (att != null) {
				if (att.isStatus()) {
					Toast msg = Toast.makeText(
							BusinessDetailsOneActivity.this, "取消关注成功！",
							Toast.LENGTH_LONG);
					msg.setGravity(Gravity.TOP, msg.getXOffset() / 2, 50);
					LinearLayout toastView = (LinearLayout) msg.getView();
					ImageView imageCodeProject = new ImageView(
							getApplicationContext());
					imageCodeProject.setImageResource(R.drawable.load_succeed);
					toastView.addView(imageCodeProject, 0);
					msg.show();

				} else {
					Toast msg = Toast.makeText(
							BusinessDetailsOneActivity.this, "取消关注失败！",
							Toast.LENGTH_LONG);
					msg.setGravity(Gravity.TOP, msg.getXOffset() / 2, 50);
					LinearLayout toastView = (LinearLayout) msg.getView();
					ImageView imageCodeProject = new ImageView(
							getApplicationContext());
					imageCodeProject.setImageResource(R.drawable.load_succeed);
					toastView.addView(imageCodeProject, 0);
					msg.show();
				}
			}
		}

		// 开始执行前
		@Override
		public void onStart() {
			showProgressDialog();
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			BusinessDetailsOneActivity.this.showToast("登录失败");
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}

	/**
	 * Listener for the query of followed shops; it only ever sets the collected state, never
	 * clears it.
	 */
	class AbFileHttpResponseListenerImpl4 extends AbStringHttpResponseListener {

		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("查询content  success  " + content);
			AttentionSelectBean att2 = (AttentionSelectBean) new AttentionSelect_parser()
					.parse(content);
			// A null bean or a false status leaves mSelectList and isCollect as they were.
			if (att2 != null) {
				if (att2.isStatus()) {
					mSelectList = att2.getmList();
					// A null list from getmList() throws NullPointerException here; an empty list
					// leaves the button unchanged.
					for (int i = 0; i < mSelectList.size(); i++) {
						// This is a substring match, so a followed shop whose name contains
						// mShopnameStr also counts. A null mShopnameStr or a null shop name throws
						// NullPointerException.
						if (mSelectList.get(i).getShop_name()
								.contains(mShopnameStr)) {
							mSoucangBtn
									.setBackgroundResource(R.drawable.selected_collect);
							// The loop keeps going after a match; later matches only set the same
							// state again.
							isCollect = true;
						}
					}
				}
			}
		}

		// 开始执行前
		@Override
		public void onStart() {
			showProgressDialog();
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			BusinessDetailsOneActivity.this.showToast("登录失败");
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}
}
