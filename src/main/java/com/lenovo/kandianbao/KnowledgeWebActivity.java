/*
 * Fills the BaseActivity hooks with the layout, the WebView lookup, a back listener and the page
 * load; reqServer stays empty because the page comes straight from the intent.
 */
package com.lenovo.kandianbao;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 知识课堂文章：在WebView中打开extra "url"
 */
public class KnowledgeWebActivity extends BaseActivity implements View.OnClickListener {
	private WebView mWebView;

	@Override
	protected int loadLayout() {
		return R.layout.zhishiweb;
	}

	@Override
	protected void findView() {
		mWebView = (WebView) findViewById(R.id.zhishiketang_WebView);
	}

	@Override
	protected void regListener() {
		findViewById(R.id.knowledge_web_back).setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void loadData() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void reqServer() {
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered, so any click closes the screen.
		finish();
	}
}
