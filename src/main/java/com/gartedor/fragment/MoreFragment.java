/*
 * Shows the More tab, whose three text entries open the about screen, run an update check, or
 * leave the app through PubFunction.doExit. The update check calls AppAutoUpdate.checkVersion on a
 * new thread and posts the result to handler. The handler runs on the thread that created the
 * fragment and shows either the update dialog or a toast.
 */
package com.gartedor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gartedor.ui.AboutUsActivity;
import com.gartedor.ui.R;
import com.gartedor.utils.AppAutoUpdate;
import com.gartedor.utils.PubFunction;

/**
 * 更多
 */
public class MoreFragment extends Fragment implements View.OnClickListener {

	private TextView textTitle;

	private TextView textAboutUs;
	private TextView textUpdateApp;
	private TextView textExit;

	private AppAutoUpdate appAutoUpdate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragement_more, container, false);
		initView(view);
		initValues();
		return view;
	}

	private void initView(View view) {
		textTitle = (TextView) view.findViewById(R.id.textTitle);
		textTitle.setText("更多");

		textAboutUs = (TextView) view.findViewById(R.id.textAboutUs);
		textAboutUs.setOnClickListener(this);

		textUpdateApp = (TextView) view.findViewById(R.id.textUpdateApp);
		textUpdateApp.setOnClickListener(this);

		textExit = (TextView) view.findViewById(R.id.textExit);
		textExit.setOnClickListener(this);

	}

	private void initValues() {
		// Created once per view; the background check and the handler both use this same instance.
		appAutoUpdate = new AppAutoUpdate(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textAboutUs:
			doShowAboutUs();
			break;
		case R.id.textUpdateApp:
			doCheckVersion();
			break;
		case R.id.textExit:
			PubFunction.doExit(getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * 软件更新
	 */
	private void doCheckVersion() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// checkVersion runs off the main thread; its result travels in msg.obj and is read
				// back in handleMessage.
				msg.obj = appAutoUpdate.checkVersion();
				handler.sendMessage(msg);
			}
		}.start();
		// 启动新线程检测版本，如果有新版本返回true
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The check may answer after the screen has been left: there is nothing to show it on.
			if (!isAdded()) {
				return;
			}
			// The object is turned into text first, so null gives "null" and only a value printing
			// as true, in any letter case, counts as a new version; for example Boolean.TRUE
			// yields true and anything else yields false.
			boolean isNew = Boolean.parseBoolean("" + msg.obj);
			if (isNew) {
				appAutoUpdate.showUpdataDialog();
			} else {
				Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 关于软件
	 */
	private void doShowAboutUs() {
		Intent intent = new Intent(getActivity(), AboutUsActivity.class);
		startActivity(intent);
	}

}
