/*
 * Shows a help page in a WebView, taking the page address and the header text from the "url" and
 * "title" extras of the launching intent. loadData configures the view and starts loading. The
 * WebClient chrome client moves the progress bar and hides it at 100, and the back text finishes
 * the activity.
 */
package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class Nouns_Webview_Activity extends BaseActivity implements
		View.OnClickListener {

	private WebView mWebView;
	private TextView mTitle, mBackBtn;
	private ProgressBar mBar;

	@Override
	protected int loadLayout() {
		return R.layout.activity_nouns__webview_;
	}

	@Override
	protected void findView() {
		mTitle = (TextView) findViewById(R.id.nouns_web_title_text);
		mBar = (ProgressBar) findViewById(R.id.web_progressbar);
		mWebView = (WebView) findViewById(R.id.nouns_WebView);
		mBackBtn = (TextView) findViewById(R.id.nouns_web_break_text);
	}

	@Override
	protected void regListener() {
		mBackBtn.setOnClickListener(this);
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void loadData() {

		Intent intent = getIntent();
		mTitle.setText(intent.getStringExtra("title"));
		// mContext points at this activity so that toasts and dialogs raised from the nested
		// clients use it.
		mContext = this;

		// onProgressChanged reports values from 0 to 100, so the bar maximum matches that range.
		mBar.setMax(100);

		// 设置wenView属性
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Each setLayoutAlgorithm call replaces the previous one, so NARROW_COLUMNS is the setting
		// that takes effect.
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NORMAL);
		// 缩放至屏幕的大小
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setJavaScriptEnabled(true); // 打开webview的支持JavaScript，

		String link_url = intent.getStringExtra("url");
		mWebView.loadUrl(link_url);
		// A plain WebViewClient keeps followed links loading inside this view instead of handing
		// them to another app.
		mWebView.setWebViewClient(new WebViewClient());
		WebClient mWebClient = new WebClient();
		mWebView.setWebChromeClient(mWebClient);

	}

	@Override
	protected void reqServer() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nouns_web_break_text:
			finish();
			break;
		default:
			break;
		}

	}

	private class WebClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mBar.setProgress(newProgress);// 设置进度值
			// The bar is hidden once progress reaches 100 and is not shown again for later loads
			// in this activity.
			if (newProgress == 100) {
				mBar.setVisibility(View.GONE);// loading加载完 设置不可见
			}
			super.onProgressChanged(view, newProgress);

		}

	}

	/**
	 * Reloads every requested URL inside the same view, reports page start and finish with toasts,
	 * and shows load errors in a dialog with the error description.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("TAG", "shouldOverrideUrlLoading url" + url);

			view.loadUrl(url);
			// Returning true after loading the URL here stops the WebView from also handling the
			// same navigation.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Toast.makeText(mContext, "开始加载···", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			Toast.makeText(mContext, "开始加载···", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			new AlertDialog.Builder(mContext).setMessage(description)
					.setPositiveButton("ok", null).create().show();

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

}
