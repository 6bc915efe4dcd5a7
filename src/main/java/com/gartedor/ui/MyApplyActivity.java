/*
 * Lists the signed-in user's applications page by page in an XListView with pull-to-refresh and
 * load-more, and opens a detail screen for a tapped row. onRefresh and onLoadMore both schedule
 * doGetMyApply after 500 ms; onRefresh first resets pageIndex to 0 so the next request asks for
 * page 1. doGetMyApply advances pageIndex before the request and steps it back when the reply is
 * empty or fails. A page-1 result replaces listData, later pages are added to the end, and the
 * adapter is told to redraw.
 */
package com.gartedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gartedor.MyApplication;
import com.gartedor.adapter.MyApplyAdapter;
import com.gartedor.interfaces.IHttpRequestCallback;
import com.gartedor.utils.PubFunction;
import com.gartedor.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyApplyActivity extends BaseActivity implements XListView.OnXListViewListener, AdapterView.OnItemClickListener
{
    private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
    private MyApplyAdapter adapter;
    private XListView applyList;

    /**
     * 0 means no page has been requested yet.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply);

        // 标题栏
        initTitleBar();
        setTopTitle(this.getResources().getString(R.string.my_apply));
        setHideRightButton(true);

        initView();
        // The first load goes through onRefresh, so it follows the same reset path as a pull.
        onRefresh();
    }

    private void initView()
    {
        applyList = (XListView) findViewById(R.id.scoreList);
        applyList.setOnXListViewListener(this);
        applyList.setOnItemClickListener(this);
        adapter = new MyApplyAdapter(this, listData);
        applyList.setAdapter(adapter);
    }

    /**
     * 获取我的申请列表
     */
    private void doGetMyApply()
    {
        pageIndex++;
        // For user id 7 after a refresh the path is cxf/rest/account/wdsq/7/1/20; this assumes
        // MyApplication already holds a user profile.
        httpRequestService.doGetRequestData(this, "", "cxf/rest/account/wdsq/"
                + MyApplication.getInstance().getUserInfo().getId() + "/" + pageIndex + "/" + pageSize,
                new IHttpRequestCallback()
                {
                    @Override
                    public void onSuccess(String strJson)
                    {
                        // Both indicators stop before parsing, so the list leaves its loading
                        // state whatever the reply contains.
                        applyList.onStopLoadMore();
                        applyList.onStopRefresh();
                        try
                        {
                            JSONObject json = new JSONObject(strJson);
                            System.out.println(json.get("status"));
                            if (json.getInt("status") == 0)
                            {
                                JSONArray jsonArray = json.getJSONArray("wdsqList");
                                if(jsonArray.length() == 0)
                                {
                                    // Stepping back makes the next load-more ask for the same page
                                    // again, e.g. an empty page 3 leaves pageIndex at 2.
                                    pageIndex -= 1;
                                    Toast.makeText(MyApplyActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    // Only page 1 clears the old rows, so a refresh replaces the
                                    // list while load-more adds to it.
                                    if (pageIndex == 1)
                                        listData.clear();
                                    listData.addAll(PubFunction.doAnalyzeJsonArray(jsonArray));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            else
                            {
                                pageIndex -= 1;
                                Toast.makeText(MyApplyActivity.this, "获取失败,请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }

                    @Override
                    public void onFail(String reason)
                    {
                        applyList.onStopLoadMore();
                        applyList.onStopRefresh();
                        pageIndex -= 1;
                        Toast.makeText(MyApplyActivity.this, reason, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(this, ProjectDetialActivity.class);
        // The list position is one higher than the listData index, so position 1 opens the first
        // record; the id and type come from its "rzgrade" and "remark" fields.
        intent.putExtra("projectId", listData.get(position - 1).get("rzgrade"));
        intent.putExtra("projectType", listData.get(position - 1).get("remark"));
        intent.putExtra("fromType", "myApply");
        startActivity(intent);
    }

    @Override
    public void onRefresh()
    {
        applyList.setRefreshingState();
        pageIndex = 0;
        applyList.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                doGetMyApply();
            }

        }, 500);
    }

    @Override
    public void onLoadMore()
    {
        // No reset here: doGetMyApply increments pageIndex itself, so this fetches the page after
        // the last one requested.
        applyList.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                doGetMyApply();
            }

        }, 500);
    }
}
