/*
 * Shows the My Account tab: four text entries, each with this fragment as its click listener, and
 * each opening its own screen through an explicit Intent to MyBaseInfoActivity, MyScoreActivity,
 * MyApplyActivity or UpdatePwdActivity. No data is passed along, and nothing is awaited back from
 * the opened screen.
 */
package com.gartedor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartedor.ui.MyApplyActivity;
import com.gartedor.ui.MyBaseInfoActivity;
import com.gartedor.ui.MyScoreActivity;
import com.gartedor.ui.R;
import com.gartedor.ui.UpdatePwdActivity;

/**
 * 我的账户
 */
public class MyAccountFragment extends Fragment implements View.OnClickListener {

	private TextView textTitle;

	private TextView textBaseInfo;
	private TextView textMyScore;
	private TextView textMyApply;
	private TextView textUpdatePwd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragement_my, container, false);
		initView(view);
		return view;
	}

	/**
	 * Every view id looked up here must exist in fragement_my, or the call that follows on that
	 * view fails; the title is set in code, not in the layout.
	 */
	private void initView(View view) {
		textTitle = (TextView) view.findViewById(R.id.textTitle);
		textTitle.setText("我的账户");

		textBaseInfo = (TextView) view.findViewById(R.id.textBaseInfo);
		textBaseInfo.setOnClickListener(this);

		textMyScore = (TextView) view.findViewById(R.id.textMyScore);
		textMyScore.setOnClickListener(this);

		textMyApply = (TextView) view.findViewById(R.id.textMyApply);
		textMyApply.setOnClickListener(this);

		textUpdatePwd = (TextView) view.findViewById(R.id.textUpdatePwd);
		textUpdatePwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so a new entry needs both a listener in initView and a case
		// here; any other id is ignored.
		switch (v.getId()) {
		case R.id.textBaseInfo:
			doShowMyBaseInfo();
			break;
		case R.id.textMyScore:
			doShowMyScore();
			break;
		case R.id.textMyApply:
			doShowMyApply();
			break;
		case R.id.textUpdatePwd:
			doUpdatePwd();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示基本信息
	 */
	private void doShowMyBaseInfo() {
		Intent intent = new Intent(getActivity(), MyBaseInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * 我的评分
	 */
	private void doShowMyScore() {
		Intent intent = new Intent(getActivity(), MyScoreActivity.class);
		startActivity(intent);
	}

	/**
	 * 申请情况
	 */
	private void doShowMyApply() {
		Intent intent = new Intent(getActivity(), MyApplyActivity.class);
		startActivity(intent);
	}

	/**
	 * 修改密码
	 */
	private void doUpdatePwd() {
		Intent intent = new Intent(getActivity(), UpdatePwdActivity.class);
		startActivity(intent);
	}

}
