/*
 * Hosts three fragments declared in the layout and switches between them from a bottom radio group
 * by hiding all three and showing the checked one in a single transaction. At start it shows the
 * first fragment, then checks for an app update on a background thread and passes the result to a
 * main-thread Handler that may open the update dialog. The back key first closes the first
 * fragment's sliding drawer when that fragment is visible and the drawer is open; otherwise it
 * hands off to PubFunction.doExit.
 */
package com.gartedor.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.gartedor.fragment.ServiceCenterFragment;
import com.gartedor.utils.AppAutoUpdate;
import com.gartedor.utils.PubFunction;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	// 底部导航按钮
	private RadioGroup bottomRg;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private Fragment[] mFragments;

	private AppAutoUpdate appAutoUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above must come before setContentView below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
	}

	@SuppressWarnings("deprecation")

	/**
	 * 视图初始化
	 */
	private void init() {
		// Indexes 0, 1 and 2 match rbServiceCenter, rbMy and rbMore in setFragmentIndicator, and
		// the cast in onBackPressed needs index 0 to be a ServiceCenterFragment.
		mFragments = new Fragment[3];
		fragmentManager = this.getSupportFragmentManager();
		mFragments[0] = fragmentManager
				.findFragmentById(R.id.fragement_serviceCenter);
		mFragments[1] = fragmentManager.findFragmentById(R.id.fragement_my);
		mFragments[2] = fragmentManager.findFragmentById(R.id.fragement_more);
		fragmentTransaction = fragmentManager.beginTransaction()
				.hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]);
		fragmentTransaction.show(mFragments[0]).commit();

		setFragmentIndicator();

		// 版本升级
		appAutoUpdate = new AppAutoUpdate(this);
		doCheckVersion();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 检查版本
	 */
	private void doCheckVersion() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				// checkVersion runs here, off the main thread; the handler turns msg.obj into a
				// string, so only Boolean true or the text "true" in any case opens the dialog,
				// and a null result becomes "null" and reads as false.
				msg.obj = appAutoUpdate.checkVersion();
				handler.sendMessage(msg);
			};
		}.start();

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			boolean isNew = Boolean.parseBoolean("" + msg.obj);
			// The check may answer after the screen has been left: there is nothing to show it on.
			if (isNew && !isFinishing()) {
				appAutoUpdate.showUpdataDialog();
			}
		};
	};

	/**
	 * 底部导航按钮初始化
	 */
	private void setFragmentIndicator() {
		bottomRg = (RadioGroup) findViewById(R.id.bottomRg);
		bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every switch starts a new transaction, because a committed transaction cannot be
				// committed again.
				fragmentTransaction = fragmentManager.beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.hide(mFragments[2]);

				// An id that matches none of the cases leaves the transaction uncommitted, so the
				// visible fragment does not change.
				switch (checkedId) {
					case R.id.rbServiceCenter :// 服务中心
						fragmentTransaction.show(mFragments[0]).commit();
						break;
					case R.id.rbMy :// 我的
						fragmentTransaction.show(mFragments[1]).commit();
						break;
					case R.id.rbMore :// 更多
						fragmentTransaction.show(mFragments[2]).commit();
						break;
				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 返回键事件
	 */
	@Override
	public void onBackPressed() {
		ServiceCenterFragment serviceFragment = (ServiceCenterFragment) mFragments[0];
		if (serviceFragment.isVisible() && serviceFragment.slidingDrawerIsOpened()) {
			serviceFragment.closeSlidingDrawer();
		} else {
			PubFunction.doExit(this);
		}

	}

}
