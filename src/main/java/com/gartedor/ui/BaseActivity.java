/*
 * Provides the shared screen scaffolding that other activities extend: a title bar with left and
 * right buttons, a loading overlay, a request parameter map and the app-wide HTTP service.
 * Subclasses call super.onCreate, then setContentView, then initTitleBar and initLoadingView
 * before using the title or loading helpers, because those helpers use views that only the init
 * calls look up. Clicks on the two title buttons and on the overlay all reach one onClick, which
 * routes them to overridable hooks. isLoading reads the spinner's visibility, so startLoading,
 * setLoadingFail and stopLoading together decide what it reports.
 */
package com.gartedor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartedor.MyApplication;
import com.gartedor.bean.HttpRequestService;

import java.util.HashMap;

public class BaseActivity extends Activity implements View.OnClickListener
{
    // 参数key-value集
    protected HashMap<String, Object> params = new HashMap<String, Object>();

    /**
     * Taken from the application singleton in onCreate, so it stays null until a subclass has
     * called super.onCreate.
     */
    protected HttpRequestService httpRequestService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature requested below has to be set before any content view, and
        // subclasses only set theirs after this method returns.
        super.onCreate(savedInstanceState);

        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        httpRequestService = MyApplication.getInstance().getHttpRequestService();
    }

    // 头部title
    private TextView tvTitle;
    // 左边按钮
    private Button btnLeft;
    // 右边按钮
    private Button btnRight;

    protected void initTitleBar()
    {
        // Expects the current layout to contain btnLeft, btnRight and textTitle, so call this
        // after setContentView or the lookups return null.
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(this);

        btnRight = (Button) findViewById(R.id.btnRight);
        btnRight.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.textTitle);
    }

    protected void setTopTitle(String title)
    {
        tvTitle.setText(title);
    }

    protected void setTopTitle(int rsd)
    {
        // Resolves the string resource and hands the text to the String overload.
        setTopTitle(this.getResources().getString(rsd));
    }

    protected void setHideLeftButton(boolean isHide)
    {
        // GONE removes the button from the layout, not just from sight, so the title bar's spacing
        // can change.
        btnLeft.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    protected void setHideRightButton(boolean isHide)
    {
        btnRight.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /***********************************************************
     * 数据加载提示
     ***********************************************************/
    // 加载提示框
    protected RelativeLayout loadingContentView;
    // 加载进度
    protected ProgressBar progressLoading;
    // 加载提示信息
    protected TextView textInfo;

    /**
     * 加载视图初始化
     */
    public void initLoadingView()
    {
        loadingContentView = (RelativeLayout) findViewById(R.id.loadingContentView);
        // Registered as a click target so a tap on the overlay goes through onClick to
        // doReloadLoading.
        loadingContentView.setOnClickListener(this);
        progressLoading = (ProgressBar) loadingContentView.findViewById(R.id.progressLoading);
        textInfo = (TextView) loadingContentView.findViewById(R.id.textInfo);
    }

    /**
     * 开始执行加载
     *
     * @param info 加载提示信息
     * @param views 加载时隐藏的视图列表
     */
    public void startLoading(String info, View[] views)
    {
        textInfo.setText(info);
        loadingContentView.setVisibility(View.VISIBLE);
        progressLoading.setVisibility(View.VISIBLE);
        textInfo.setVisibility(View.VISIBLE);
        // A null views array only shows the overlay and hides no content.
        if (views != null)
        {
            for (View v : views)
                v.setVisibility(View.GONE);
        }
    }

    /**
     * 设置加载失败提示
     */
    public void setLoadingFail(String info)
    {
        // The overlay and its text stay visible and only the spinner is hidden, so isLoading turns
        // false and a tap on the overlay can start a reload.
        progressLoading.setVisibility(View.GONE);
        textInfo.setText(info);
    }

    /**
     * 设置加载失败提示
     */
    public void setLoadingFail(int resId)
    {
        progressLoading.setVisibility(View.GONE);
        textInfo.setText(resId);
    }

    /**
     * 结束加载
     *
     * @param views 加载结束时显示的视图列表
     */
    public void stopLoading(View[] views)
    {
        System.out.println("bbbbbbbbb=====" + loadingContentView.getId());
        System.out.println("隐藏=====" + loadingContentView.getVisibility());
        // INVISIBLE keeps the overlay's layout space while hiding it; the spinner is also hidden
        // so that isLoading reports false.
        loadingContentView.setVisibility(View.INVISIBLE);
        System.out.println("隐藏=====" + loadingContentView.getVisibility());
        progressLoading.setVisibility(View.GONE);
        if (views != null)
        {
            for (View v : views)
                v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是否正在加载
     */
    public boolean isLoading()
    {
        // The null check covers calls made before initLoadingView has run.
        return progressLoading != null && progressLoading.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnLeft:// 左边按钮
                btnLeftOnClick();
                break;
            case R.id.btnRight:// 右边按钮
                btnRightOnClick();
                break;
            case R.id.loadingContentView:
                doReloadLoading();
            default:
                break;
        }
    }

    /**
     * 左边按钮事件
     */
    protected void btnLeftOnClick()
    {
        // By default the left button acts like the system back key; subclasses override this to
        // change that.
        this.onBackPressed();
    }

    /**
     * 右边按钮事件
     */
    protected void btnRightOnClick()
    {
    }

    /**
     * 加载提示框点击事件
     */
    protected void doReloadLoading()
    {
    }
}
