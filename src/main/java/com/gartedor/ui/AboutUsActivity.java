package com.gartedor.ui;

import android.os.Bundle;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initTitleBar();
		setTopTitle(R.string.about_us);
		setHideRightButton(true);
	}
}
