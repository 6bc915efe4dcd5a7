package com.gartedor.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 便民服务页面: shows the row's url, titled with its name.
 */
public class BianMinDetialActivity extends BaseActivity {
	private WebView myWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_detial);
		initTitleBar();
		setTopTitle(getIntent().getStringExtra("BianMinName"));
		setHideRightButton(true);
		myWebView = (WebView) findViewById(R.id.myWebView);
		// Links open inside this page instead of a browser.
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
