/*
 * Shows a product's detail page in a WebView, choosing the page by projectType and passing
 * projectId as app_id. initValues starts a load and hides the content, and the WebViewClient
 * reveals it when loading finishes. The client labels the single button by whether an error
 * occurred and whether fromType was given. The button either reloads the page or opens
 * ProjectApplyActivity with the same id and type.
 */
package com.gartedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.gartedor.utils.StringUtils;

/**
 * 产品详情
 */
public class ProjectDetialActivity extends BaseActivity {
	private WebView myWebView;
	private ProgressBar progressLoading;
	private String projectType,projectId,fromType;
	private Button btnSubmit;
	/**
	 * Set by onReceivedError and cleared at the start of each load. onPageFinished and onClick
	 * read it to choose between reloading and applying.
	 */
	private boolean isFail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		projectType = getIntent().getStringExtra("projectType");//3投资  1融资  2保险
		projectId = getIntent().getStringExtra("projectId");
		fromType = getIntent().getStringExtra("fromType"); //非空时按钮显示“再次申请”
		setContentView(R.layout.activity_project_detial);
		initTitleBar();
		setHideRightButton(true);
		setTopTitle("产品详情");
		initViews();
		initValues();
	}
	
	private void initViews() {
		progressLoading = (ProgressBar) findViewById(R.id.progressLoading);
		myWebView = (WebView) findViewById(R.id.myWebView);
		myWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressLoading.setVisibility(View.GONE);
				myWebView.setVisibility(View.VISIBLE);
				btnSubmit.setVisibility(View.VISIBLE);
				// onPageFinished still runs after a load error, so the button appears here
				// labelled for reloading.
				if(isFail){
					btnSubmit.setText("重新加载");
				}else if(StringUtils.isEmpty(fromType)){
					btnSubmit.setText("业务申请");
				}else{
					btnSubmit.setText("再次申请");
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isFail = true;
			}
		});
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}
	
	private void initValues() {
		isFail = false;
		String url = "";
		// An unknown or missing type leaves url empty, so only the base address is loaded.
		if("3".equals(projectType)){
			url = "servicecenter/touzi!look.action?app_id="+projectId;
		}else if("1".equals(projectType)){
			url = "servicecenter/rongzi!look.action?app_id="+projectId;
		}else if("2".equals(projectType)){
			url = "servicecenter/baoxian!look.action?app_id="+projectId;
		}
		// The page and button stay hidden, and the progress shows, until onPageFinished, so the
		// user cannot apply before the page has loaded.
		progressLoading.setVisibility(View.VISIBLE);
		myWebView.setVisibility(View.INVISIBLE);
		btnSubmit.setVisibility(View.GONE);
		myWebView.loadUrl("http://www.service.example/" + url);
	}
	
	@Override
	protected void doReloadLoading() {
		super.doReloadLoading();
		initValues();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == btnSubmit){
			// After a failed load, the same button retries in place instead of opening the form.
			if(isFail){
				initValues();
			}else{
				Intent intent = new Intent(ProjectDetialActivity.this,ProjectApplyActivity.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("projectType", projectType);
				startActivity(intent);
			}
		}
	}
}
