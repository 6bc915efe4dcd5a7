/*
 * Shows the user's points history as a paged XListView with pull-to-refresh and load-more. Both
 * gestures post doGetMyScore after a 500 ms delay; it advances pageIndex and requests that page,
 * and the reply appends rows, replaces them when it is page 1, or rolls pageIndex back.
 */
package com.gartedor.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.gartedor.MyApplication;
import com.gartedor.adapter.MyScoreAdapter;
import com.gartedor.interfaces.IHttpRequestCallback;
import com.gartedor.utils.PubFunction;
import com.gartedor.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyScoreActivity extends BaseActivity implements
		XListView.OnXListViewListener {

	private MyScoreAdapter adapter;

	private XListView scoreList;
	private List<HashMap<String, String>> listData;

	/**
	 * Last page requested; 0 means none yet, so the next request is page 1.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);
		initTitleBar();
		setTopTitle(getResources().getString(R.string.my_score));
		setHideRightButton(true);
		listData = new ArrayList<HashMap<String, String>>();
		initView();
		onRefresh();
	}

	private void initView() {
		scoreList = (XListView) findViewById(R.id.scoreList);
		scoreList.setOnXListViewListener(this);
		adapter = new MyScoreAdapter(this, listData);
		scoreList.setAdapter(adapter);
	}

	private void doGetMyScore() {
		// Incremented before the request, so right after onRefresh a user id of 7 gives the path
		// wdjf/7/1/20.
		pageIndex++;
		httpRequestService.doGetRequestData(
				MyScoreActivity.this,
				"",
				"cxf/rest/account/wdjf"
						+ "/"
						+ MyApplication.getInstance().getUserInfo().getId()
						+ "/" + pageIndex + "/" + pageSize,
				new IHttpRequestCallback() {

					@Override
					public void onSuccess(String strJson) {
						// Both spinners stop before parsing, so they end even when the reply
						// cannot be read.
						scoreList.onStopLoadMore();
						scoreList.onStopRefresh();
						try {
							JSONObject json = new JSONObject(strJson);
							System.out.println(json.get("status"));
							if (json.getInt("status") == 0) {
								JSONArray jsonArray = json
										.getJSONArray("wdjfList");
								if (jsonArray.length() == 0) {
									// An empty page rolls back, so the next load-more asks for the
									// same page again.
									pageIndex--;
									Toast.makeText(MyScoreActivity.this,
											"暂无更多数据", Toast.LENGTH_SHORT).show();
								} else {
									// Only a non-empty page 1 clears the old rows, so a refresh
									// that returns nothing keeps the current list.
									if (pageIndex == 1) {
										listData.clear();
									}
									listData.addAll(PubFunction
											.doAnalyzeJsonArray(jsonArray));
									adapter.notifyDataSetChanged();
								}
							} else {
								pageIndex--;
								Toast.makeText(MyScoreActivity.this,
										"获取失败,请稍后再试", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFail(String reason) {
						scoreList.onStopLoadMore();
						scoreList.onStopRefresh();
						// Rolled back so the next load-more asks for the failed page again.
						pageIndex--;
						Toast.makeText(MyScoreActivity.this, reason,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onRefresh() {
		scoreList.setRefreshingState();
		// Reset so the delayed request fetches page 1.
		pageIndex = 0;
		scoreList.postDelayed(new Runnable() {

			@Override
			public void run() {
				doGetMyScore();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		scoreList.postDelayed(new Runnable() {

			@Override
			public void run() {
				doGetMyScore();
			}
		}, 500);
	}
}
