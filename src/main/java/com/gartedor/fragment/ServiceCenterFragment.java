/*
 * Runs a four-segment service screen: segments 0 to 2 show paged, filtered project lists (touZi,
 * rongZi, baoXian) in one shared XListView, and segment 3 shows a grid of items fetched on each
 * switch to it. Each list segment keeps its own filter values, page index and row cache in its
 * entity object. listData holds only the rows on screen and is refilled from the cache of
 * whichever segment is current. Filter rows in the sliding drawer open DataSelectActivity with a
 * dictionary constant, and onActivityResult writes the picked label to the row and the picked
 * value to the entity. Pressing OK empties the current segment's rows and cache and calls
 * onRefresh, which restarts at page 1 after a short delay, while onLoadMore fetches the next page.
 */
package com.gartedor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.gartedor.MyApplication;
import com.gartedor.adapter.BianMinAdapter;
import com.gartedor.adapter.ProjectAdapter;
import com.gartedor.bean.HttpRequestService;
import com.gartedor.entity.BaoXian;
import com.gartedor.entity.RongZi;
import com.gartedor.entity.TouZi;
import com.gartedor.interfaces.IHttpRequestCallback;
import com.gartedor.ui.BianMinDetialActivity;
import com.gartedor.ui.DataSelectActivity;
import com.gartedor.ui.ProjectDetialActivity;
import com.gartedor.ui.R;
import com.gartedor.utils.Constants;
import com.gartedor.utils.PubFunction;
import com.gartedor.utils.StringUtils;
import com.gartedor.views.SegmentPanel;
import com.gartedor.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as every listener the screen needs: clicks on filter rows and OK, taps on
 * list and grid items, pull-to-refresh and load-more, segment changes, and drawer open and close.
 */
public class ServiceCenterFragment extends Fragment implements View.OnClickListener, XListView.OnXListViewListener, SegmentPanel.OnSegmentPanelItemChangeListener, SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener, AdapterView.OnItemClickListener
{
	// 界面对象
	private TextView textTitle;
	private SegmentPanel sgpPanel;
	private XListView serviceList;
	private SlidingDrawer slidingDrawer;
	private Button slidingDrawerButton;
	/**
	 * One filter panel per list segment, and only the current segment's panel is made visible in
	 * the drawer.
	 */
	private LinearLayout llTouZi, llRongZi, llBaoXian;
	/**
	 * Filter rows for the touZi segment; each opens a dictionary picker through onClick.
	 */
	private LinearLayout llCplx, llNhsyl, llQtje, llCpqx;
	/**
	 * Filter rows for the rongZi segment.
	 */
	private LinearLayout llPZLX, llRZLX, llJEFW, llDKQX, llHKFS, llDBFS, llRZYT;
	/**
	 * Filter rows for the baoXian segment; some are shown or hidden depending on the chosen
	 * product type.
	 */
	private LinearLayout llBaoXianCPLX, llBaoXianBZLB, llBaoXianNL, llBaoXianBXQJ, llBaoXianBZFS, llBaoXianJG, llBaoXianTSBZ;
	/**
	 * Labels that show the picked filter text; onActivityResult writes them.
	 */
	private TextView text_cplx, text_nhsyl, text_qtje, text_cpqx, text_pzlx, text_rzlx, text_jefw, text_dkqx, text_hkfs, text_dbfs, text_rzyt;
	private TextView text_bx_cplx, text_bx_bzlb, text_bx_nl, text_bx_bxqj, text_bx_bzfs, text_bx_jg, text_bx_bzts;
	private Button btnOk;
	private GridView gdBianmin;
	// 数据集合
	private ProjectAdapter adapter;
	private BianMinAdapter bianMinAdapter;
	/**
	 * Rows now shown in serviceList. This is a display copy refilled from the current segment's
	 * entity cache, so clearing it leaves the cache intact.
	 */
	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	/**
	 * Grid items, replaced as a whole on each successful fetch.
	 */
	private List<HashMap<String, String>> listDataBianMin = new ArrayList<HashMap<String, String>>();
	// 附加数据
	public HttpRequestService httpRequestService;
	/**
	 * Each entity holds one segment's filter values, its page index and its cached rows.
	 */
	private TouZi touZi;
	private RongZi rongZi;
	private BaoXian baoXian;
	/**
	 * One request map shared by the three list queries; each query clears it before filling it, so
	 * filters of another segment are never sent along.
	 */
	protected HashMap<String, Object> params;
	/**
	 * Selected segment: 0 touZi, 1 rongZi, 2 baoXian, 3 grid. It starts at 0, so the first
	 * onRefresh loads touZi.
	 */
	private int currentTab = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragement_service_center, container, false);
		// initView must run before initValues, because initValues ends in onRefresh, which uses
		// serviceList and the adapters.
		initView(view);
		initValues();
		return view;
	}
	
	private void initView(View view)
	{
		sgpPanel = (SegmentPanel) view.findViewById(R.id.sgpPanel);
		sgpPanel.setItems(getResources().getStringArray(R.array.service_type));
		sgpPanel.setDefaultItem(0);
		sgpPanel.setOnSegmentPanelItemChangeListener(this);
		
		textTitle = (TextView) view.findViewById(R.id.textTitle);
		textTitle.setText("服务中心");
		
		// Both adapters get the list objects that later code clears and refills; these lists are
		// never reassigned, only their contents change, so notifyDataSetChanged sees the new rows.
		bianMinAdapter = new BianMinAdapter(getActivity(), listDataBianMin);
		gdBianmin = (GridView) view.findViewById(R.id.gdBianmin);
		gdBianmin.setAdapter(bianMinAdapter);
		gdBianmin.setOnItemClickListener(this);
		
		adapter = new ProjectAdapter(getActivity(), listData);
		serviceList = (XListView) view.findViewById(R.id.serviceList);
		serviceList.setAdapter(adapter);
		serviceList.setOnItemClickListener(this);
		// Pull-to-refresh goes to onRefresh and load-more goes to onLoadMore.
		serviceList.setOnXListViewListener(this);
		
		slidingDrawer = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);
		// The open and close callbacks hide and restore the handle button.
		slidingDrawer.setOnDrawerOpenListener(this);
		slidingDrawer.setOnDrawerCloseListener(this);
		slidingDrawerButton = (Button) view.findViewById(R.id.slidingDrawerButton);
		
		// Each filter row is a click target handled by onClick, and the TextView next to it shows
		// the chosen label.
		llTouZi = (LinearLayout) view.findViewById(R.id.llTouZi);
		
		llCplx = (LinearLayout) view.findViewById(R.id.llCplx);
		llCplx.setOnClickListener(this);
		text_cplx = (TextView) view.findViewById(R.id.text_cplx);
		llNhsyl = (LinearLayout) view.findViewById(R.id.llNhsyl);
		llNhsyl.setOnClickListener(this);
		text_nhsyl = (TextView) view.findViewById(R.id.text_nhsyl);
		llQtje = (LinearLayout) view.findViewById(R.id.llQtje);
		llQtje.setOnClickListener(this);
		text_qtje = (TextView) view.findViewById(R.id.text_qtje);
		llCpqx = (LinearLayout) view.findViewById(R.id.llCpqx);
		llCpqx.setOnClickListener(this);
		text_cpqx = (TextView) view.findViewById(R.id.text_cpqx);
		
		llRongZi = (LinearLayout) view.findViewById(R.id.llRongZi);
		
		llPZLX = (LinearLayout) view.findViewById(R.id.llPZLX);
		llPZLX.setOnClickListener(this);
		text_pzlx = (TextView) view.findViewById(R.id.text_pzlx);
		llRZLX = (LinearLayout) view.findViewById(R.id.llRZLX);
		llRZLX.setOnClickListener(this);
		text_rzlx = (TextView) view.findViewById(R.id.text_rzlx);
		llJEFW = (LinearLayout) view.findViewById(R.id.llJEFW);
		llJEFW.setOnClickListener(this);
		text_jefw = (TextView) view.findViewById(R.id.text_jefw);
		llDKQX = (LinearLayout) view.findViewById(R.id.llDKQX);
		llDKQX.setOnClickListener(this);
		text_dkqx = (TextView) view.findViewById(R.id.text_dkqx);
		llHKFS = (LinearLayout) view.findViewById(R.id.llHKFS);
		llHKFS.setOnClickListener(this);
		text_hkfs = (TextView) view.findViewById(R.id.text_hkfs);
		llDBFS = (LinearLayout) view.findViewById(R.id.llDBFS);
		llDBFS.setOnClickListener(this);
		text_dbfs = (TextView) view.findViewById(R.id.text_dbfs);
		llRZYT = (LinearLayout) view.findViewById(R.id.llRZYT);
		llRZYT.setOnClickListener(this);
		text_rzyt = (TextView) view.findViewById(R.id.text_rzyt);
		
		llBaoXian = (LinearLayout) view.findViewById(R.id.llBaoXian);
		
		llBaoXianCPLX = (LinearLayout) view.findViewById(R.id.llBaoXianCPLX);
		llBaoXianCPLX.setOnClickListener(this);
		text_bx_cplx = (TextView) view.findViewById(R.id.text_bx_cplx);
		llBaoXianBZLB = (LinearLayout) view.findViewById(R.id.llBaoXianBZLB);
		llBaoXianBZLB.setOnClickListener(this);
		text_bx_bzlb = (TextView) view.findViewById(R.id.text_bx_bzlb);
		llBaoXianNL = (LinearLayout) view.findViewById(R.id.llBaoXianNL);
		llBaoXianNL.setOnClickListener(this);
		text_bx_nl = (TextView) view.findViewById(R.id.text_bx_nl);
		llBaoXianBXQJ = (LinearLayout) view.findViewById(R.id.llBaoXianBXQJ);
		llBaoXianBXQJ.setOnClickListener(this);
		text_bx_bxqj = (TextView) view.findViewById(R.id.text_bx_bxqj);
		llBaoXianBZFS = (LinearLayout) view.findViewById(R.id.llBaoXianBZFS);
		llBaoXianBZFS.setOnClickListener(this);
		text_bx_bzfs = (TextView) view.findViewById(R.id.text_bx_bzfs);
		llBaoXianJG = (LinearLayout) view.findViewById(R.id.llBaoXianJG);
		llBaoXianJG.setOnClickListener(this);
		text_bx_jg = (TextView) view.findViewById(R.id.text_bx_jg);
		llBaoXianTSBZ = (LinearLayout) view.findViewById(R.id.llBaoXianTSBZ);
		llBaoXianTSBZ.setOnClickListener(this);
		text_bx_bzts = (TextView) view.findViewById(R.id.text_bx_tsbz);
		
		btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
	}
	
	private void initValues()
	{
		// The entities are created fresh here, so their page indexes, filters and caches start
		// empty for each new view.
		httpRequestService = MyApplication.getInstance().getHttpRequestService();
		params = new HashMap<String, Object>();
		touZi = new TouZi();
		rongZi = new RongZi();
		baoXian = new BaoXian();
		// Starts the first load for the current segment.
		onRefresh();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.llCplx:
				// The request code is also sent as dicType, so each constant here selects both the
				// dictionary and the field that is filled in when the picker returns.
				doGetDicValue(Constants.CPLX);
				break;
			case R.id.llNhsyl:
				doGetDicValue(Constants.NHSYL);
				break;
			case R.id.llQtje:
				doGetDicValue(Constants.QTJE);
				break;
			case R.id.llCpqx:
				doGetDicValue(Constants.CPQX);
				break;
			case R.id.llPZLX:
				doGetDicValue(Constants.PZLX);
				break;
			case R.id.llRZLX:
				doGetDicValue(Constants.RZLX);
				break;
			case R.id.llJEFW:
				doGetDicValue(Constants.JEFW);
				break;
			case R.id.llDKQX:
				doGetDicValue(Constants.DKQX);
				break;
			case R.id.llHKFS:
				doGetDicValue(Constants.HKFS);
				break;
			case R.id.llDBFS:
				doGetDicValue(Constants.DBFS);
				break;
			case R.id.llRZYT:
				doGetDicValue(Constants.RZYT);
				break;
			case R.id.llBaoXianCPLX:
				doGetDicValue(Constants.BX_CPLX);
				break;
			case R.id.llBaoXianBZLB:
				// The category dictionary depends on the chosen product type. For any other type,
				// including none, no picker opens.
				if ("jiankan".equals(baoXian.getCplx()))
					doGetDicValue(Constants.BX_BZLB_JK);
				else if ("yiwai".equals(baoXian.getCplx()))
					doGetDicValue(Constants.BX_BZLB_YWX);
				else if ("renshou".equals(baoXian.getCplx()))
					doGetDicValue(Constants.BX_BZLB_RS);
				break;
			case R.id.llBaoXianNL:
				doGetDicValue(Constants.BX_NL);
				break;
			case R.id.llBaoXianBXQJ:
				// "jiaxian" uses its own period dictionary (BX_BXQJ_JC). Every other product
				// type, including none, uses BX_BXQJ_FJC.
				if ("jiaxian".equals(baoXian.getCplx()))
					doGetDicValue(Constants.BX_BXQJ_JC);
				else
					doGetDicValue(Constants.BX_BXQJ_FJC);
				break;
			case R.id.llBaoXianBZFS:
				doGetDicValue(Constants.BX_BZFS);
				break;
			case R.id.llBaoXianJG:
				doGetDicValue(Constants.BX_JG);
				break;
			case R.id.llBaoXianTSBZ:
				doGetDicValue(Constants.BX_TSBZ);
				break;
			case R.id.btnOk:
				// The drawer is closed and the shown rows emptied before the new query, so rows
				// that match the old filters are not shown while loading.
				closeSlidingDrawer();
				listData.clear();
				adapter.notifyDataSetChanged();
				// The current tab's cache is emptied too, so rows of the old filters do not come
				// back on a tab switch when the new filters find nothing.
				if (currentTab == 0)
					touZi.getListData().clear();
				else if (currentTab == 1)
					rongZi.getListData().clear();
				else if (currentTab == 2)
					baoXian.getListData().clear();
				onRefresh();
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// One handler serves both the grid and the list, told apart by the parent view.
		if (parent == gdBianmin)
		{
			Intent intent = new Intent(getActivity(), BianMinDetialActivity.class);
			intent.putExtra("url", listDataBianMin.get(position).get("url"));
			intent.putExtra("BianMinName", listDataBianMin.get(position).get("name"));
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(getActivity(), ProjectDetialActivity.class);
			// List positions are offset by one from listData, so position 1 reads row 0; the grid
			// uses its position directly.
			intent.putExtra("projectId", listData.get(position - 1).get("id"));
			// Maps segment to projectType: tab 0 sends "3", tab 1 sends "1", tab 2 sends "2".
			intent.putExtra("projectType", currentTab == 0 ? "3" : currentTab == 1 ? "1" : "2");
			// A row's "rentype", when present, becomes the user's temp type. Otherwise the user's
			// own type is copied in, so a value left by an earlier row does not carry over.
			if (listData.get(position - 1).get("rentype") != null)
				MyApplication.getInstance().getUserInfo().setTempType(listData.get(position - 1).get("rentype"));
			else
			{
				MyApplication.getInstance().getUserInfo().setTempType(MyApplication.getInstance().getUserInfo().getType());
			}
			startActivity(intent);
		}
	}
	
	/**
	 * 获取数据字典
	 * 
	 * @param requestCode
	 */
	private void doGetDicValue(int requestCode)
	{
		// The request code doubles as the dicType extra, so one constant names both the dictionary
		// to show and the field it fills.
		Intent intent = new Intent(getActivity(), DataSelectActivity.class);
		intent.putExtra("dicType", requestCode);
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onDrawerOpened()
	{
		// While open, the handle button is squeezed to zero size; onDrawerClosed gives it
		// wrap-content size again.
		slidingDrawer.setClickable(true);
		slidingDrawerButton.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
	}
	
	@Override
	public void onDrawerClosed()
	{
		slidingDrawer.setClickable(false);
		slidingDrawerButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * 判断slidingDrawer是否已经展开
	 */
	public boolean slidingDrawerIsOpened()
	{
		return slidingDrawer.isOpened();
	}
	
	/**
	 * 关闭slidingDrawer
	 */
	public void closeSlidingDrawer()
	{
		// OK also calls this before reloading.
		slidingDrawer.close();
	}
	
	@Override
	public void OnSegmentPanelItemChange(int segmentIndex)
	{
		// currentTab is set first, because onRefresh and the list callbacks read it to decide
		// which segment to load and whether to show results.
		currentTab = segmentIndex;
		// listData is emptied before the switch so rows of the previous segment never appear under
		// the new adapter type.
		listData.clear();
		adapter.setServiceType(currentTab);
		adapter.notifyDataSetChanged();
		switch (segmentIndex)
		{
			case 0:
				serviceList.setVisibility(View.VISIBLE);
				slidingDrawer.setVisibility(View.VISIBLE);
				gdBianmin.setVisibility(View.GONE);
				llTouZi.setVisibility(View.VISIBLE);
				llRongZi.setVisibility(View.GONE);
				llBaoXian.setVisibility(View.GONE);
				// A segment with cached rows is shown from cache with no request. Only an empty
				// cache triggers onRefresh, which restarts at page 1.
				if (touZi.getListData().size() == 0)
					onRefresh();
				else
				{
					listData.addAll(touZi.getListData());
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				serviceList.setVisibility(View.VISIBLE);
				slidingDrawer.setVisibility(View.VISIBLE);
				gdBianmin.setVisibility(View.GONE);
				llRongZi.setVisibility(View.VISIBLE);
				llTouZi.setVisibility(View.GONE);
				llBaoXian.setVisibility(View.GONE);
				if (rongZi.getListData().size() == 0)
					onRefresh();
				else
				{
					listData.addAll(rongZi.getListData());
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				serviceList.setVisibility(View.VISIBLE);
				slidingDrawer.setVisibility(View.VISIBLE);
				gdBianmin.setVisibility(View.GONE);
				llRongZi.setVisibility(View.GONE);
				llTouZi.setVisibility(View.GONE);
				llBaoXian.setVisibility(View.VISIBLE);
				if (baoXian.getListData().size() == 0)
					onRefresh();
				else
				{
					listData.addAll(baoXian.getListData());
					adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				// The grid is fetched on every switch here, with no cache. currentTab is now 3,
				// which neither onRefresh nor onLoadMore handles, so no list request is sent.
				doGetBianMinList();
				serviceList.setVisibility(View.GONE);
				slidingDrawer.setVisibility(View.GONE);
				gdBianmin.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * 投资专属项目查询列表
	 */
	public void doGetTouZiList()
	{
		// The page index is advanced before the request. onRefresh sets it to 0 first, so a
		// refresh asks for page 1 and each load-more asks for the page after the last one loaded.
		touZi.setPageIndex(touZi.getPageIndex() + 1);
		params.clear();
		params.put("page", touZi.getPageIndex());
		params.put("size", touZi.getPageSize());
		params.put("sylx", touZi.getSylx());
		params.put("cplx", touZi.getCplx());
		params.put("nhsyl", touZi.getNhsyl());
		params.put("qtje", touZi.getQtje());
		params.put("cpqx", touZi.getCpqx());
		httpRequestService.doPostRequestData(getActivity(), "", "cxf/rest/touziService/listByQuery", params, new IHttpRequestCallback()
		{
			@Override
			public void onSuccess(String jsonStr)
			{
				// Both indicators are stopped on any response, because the same callback serves
				// refresh and load-more.
				serviceList.onStopRefresh();
				serviceList.onStopLoadMore();
				try
				{
					JSONObject json = new JSONObject(jsonStr);
					if (json.getInt("status") == 0)
					{
						JSONArray jsonArray = json.getJSONObject("data").getJSONArray("result");
						// On an empty page the index is rolled back, so the next load-more asks
						// for that page again. Example: page 2 comes back empty, the index returns
						// to 1, and the next call advances to 2 again.
						if (jsonArray.length() == 0)
						{
							touZi.setPageIndex(touZi.getPageIndex() - 1);
							Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// Page 1 replaces the cache, so a refresh drops older rows, while
							// later pages append.
							if (touZi.getPageIndex() == 1)
								touZi.getListData().clear();
							touZi.getListData().addAll(PubFunction.doAnalyzeJsonArray(jsonArray));
							// The rows are shown only while their tab is; else they wait in the cache.
							if (currentTab == 0)
							{
								listData.clear();
								listData.addAll(touZi.getListData());
								adapter.notifyDataSetChanged();
							}
						}
					}
					else
					{
						// A non-zero status also rolls the page back, as does onFail below.
						touZi.setPageIndex(touZi.getPageIndex() - 1);
						Toast.makeText(getActivity(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void onFail(String reason)
			{
				serviceList.onStopRefresh();
				serviceList.onStopLoadMore();
				// Rolling back keeps the index on the last page that loaded, so a retry asks for
				// the failed page again.
				touZi.setPageIndex(touZi.getPageIndex() - 1);
				Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 融资专属项目查询
	 */
	public void doGetRongZiList()
	{
		// Same paging rules as doGetTouZiList: advance first, and roll back on an empty result, a
		// non-zero status or a failure.
		rongZi.setPageIndex(rongZi.getPageIndex() + 1);
		params.clear();
		params.put("page", rongZi.getPageIndex());
		params.put("size", rongZi.getPageSize());
		// Seven filter values are sent, read from the entity as onActivityResult set them.
		params.put("pzlx", rongZi.getPzlx());
		params.put("rzlx", rongZi.getRzlx());
		params.put("jefw", rongZi.getJefw());
		params.put("dkqx", rongZi.getDkqx());
		params.put("hkfs", rongZi.getHkfs());
		params.put("dbfs", rongZi.getDbfs());
		params.put("rzyt", rongZi.getRzyt());
		httpRequestService.doPostRequestData(getActivity(), "", "cxf/rest/rongziService/listByQuery", params, new IHttpRequestCallback()
		{
			@Override
			public void onSuccess(String jsonStr)
			{
				serviceList.onStopRefresh();
				serviceList.onStopLoadMore();
				try
				{
					JSONObject json = new JSONObject(jsonStr);
					if (json.getInt("status") == 0)
					{
						JSONArray jsonArray = json.getJSONObject("data").getJSONArray("result");
						if (jsonArray.length() == 0)
						{
							rongZi.setPageIndex(rongZi.getPageIndex() - 1);
							Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// As in the touZi query, page 1 replaces the cache and later pages
							// append.
							if (rongZi.getPageIndex() == 1)
								rongZi.getListData().clear();
							rongZi.getListData().addAll(PubFunction.doAnalyzeJsonArray(jsonArray));
							// Rows reach the screen only while segment 1 is current.
							if (currentTab == 1)
							{
								listData.clear();
								listData.addAll(rongZi.getListData());
								adapter.notifyDataSetChanged();
							}
						}
					}
					else
					{
						rongZi.setPageIndex(rongZi.getPageIndex() - 1);
						Toast.makeText(getActivity(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void onFail(String reason)
			{
				serviceList.onStopRefresh();
				serviceList.onStopLoadMore();
				rongZi.setPageIndex(rongZi.getPageIndex() - 1);
				Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 保险专属项目查询
	 */
	public void doGetBaoXianList()
	{
		// Same paging rules as the other two queries: advance first, then roll back on an empty
		// result, a non-zero status or a failure.
		baoXian.setPageIndex(baoXian.getPageIndex() + 1);
		params.clear();
		params.put("page", baoXian.getPageIndex());
		params.put("size", baoXian.getPageSize());
		params.put("bzlb", baoXian.getBzlb());
		params.put("cplx", baoXian.getCplx());
		params.put("nl", baoXian.getNl());
		params.put("bxqj", baoXian.getBxqj());
		params.put("bzfs", baoXian.getBzfs());
		params.put("jg", baoXian.getJg());
		// The bzts value is sent under the key "tsbz".
		params.put("tsbz", baoXian.getBzts());
		httpRequestService.doPostRequestData(getActivity(), "", "cxf/rest/baoxianService/listByQuery", params, new IHttpRequestCallback()
		{
			@Override
			public void onSuccess(String jsonStr)
			{
				serviceList.onStopRefresh();
				serviceList.onStopLoadMore();
				try
				{
					JSONObject json = new JSONObject(jsonStr);
					if (json.getInt("status") == 0)
					{
						JSONArray jsonArray = json.getJSONObject("data").getJSONArray("result");
						if (jsonArray.length() == 0)
						{
							baoXian.setPageIndex(baoXian.getPageIndex() - 1);
							Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// Page 1 replaces the cache and later pages append.
							if (baoXian.getPageIndex() == 1)
								baoXian.getListData().clear();
							baoXian.getListData().addAll(PubFunction.doAnalyzeJsonArray(jsonArray));
							// Rows reach the screen only while segment 2 is current.
							if (currentTab == 2)
							{
								listData.clear();
								listData.addAll(baoXian.getListData());
								adapter.notifyDataSetChanged();
							}
						}
					}
					else
					{
						baoXian.setPageIndex(baoXian.getPageIndex() - 1);
						Toast.makeText(getActivity(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void onFail(String reason)
			{
				serviceList.onStopRefresh();
				serviceList.onStopLoadMore();
				baoXian.setPageIndex(baoXian.getPageIndex() - 1);
				Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 获取便民服务
	 */
	private void doGetBianMinList()
	{
		// Fetches with a fixed path and no page index, so each call reloads the whole grid list.
		httpRequestService.doGetRequestData(getActivity(), "", "cxf/rest/bianminService/listByLimit/1/100", new IHttpRequestCallback()
		{
			@Override
			public void onSuccess(String jsonStr)
			{
				// The list indicators are stopped here as well, though the list is hidden while
				// the grid shows.
				serviceList.onStopRefresh();
				serviceList.onStopLoadMore();
				try
				{
					JSONObject json = new JSONObject(jsonStr);
					if (json.getInt("status") == 0)
					{
						// Unlike the list queries, the array is read from "bianminList" at the top
						// level, not from data.result.
						JSONArray jsonArray = json.getJSONArray("bianminList");
						if (jsonArray.length() == 0)
						{
							// An empty answer leaves the previous grid items in place.
							Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
						}
						else
						{
							listDataBianMin.clear();
							listDataBianMin.addAll(PubFunction.doAnalyzeJsonArray(jsonArray));
							bianMinAdapter.notifyDataSetChanged();
						}
					}
					else
					{
						Toast.makeText(getActivity(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
				}
			}
			
			@Override
			public void onFail(String reason)
			{
				serviceList.onStopRefresh();
				serviceList.onStopLoadMore();
				Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onRefresh()
	{
		// The refreshing header is shown at once, and the query runs 500 ms later on the list
		// view's handler.
		serviceList.setRefreshingState();
		serviceList.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// currentTab is read when the delayed task runs, not when onRefresh was called.
				if (currentTab == 0)
				{
					// Resetting to 0 lets the query advance to page 1.
					touZi.setPageIndex(0);
					doGetTouZiList();
				}
				else if (currentTab == 1)
				{
					rongZi.setPageIndex(0);
					doGetRongZiList();
				}
				else if (currentTab == 2)
				{
					baoXian.setPageIndex(0);
					doGetBaoXianList();
				}
			}
		}, 500);
	}
	
	@Override
	public void onLoadMore()
	{
		// No reset here: each call fetches the next page of the current segment, also after 500
		// ms.
		serviceList.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (currentTab == 0)
					doGetTouZiList();
				else if (currentTab == 1)
					doGetRongZiList();
				else if (currentTab == 2)
					doGetBaoXianList();
			}
		}, 500);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent is ignored.
		if (data != null)
			switch (resultCode)
			{
				// CPLX_BAOBEN and CPLX_FEIBAOBEN are never sent from onClick, which uses CPLX, but
				// they still set the touZi product type.
				case Constants.CPLX_BAOBEN:// 产品类型
				case Constants.CPLX_FEIBAOBEN:
				case Constants.CPLX:
					text_cplx.setText(data.getStringExtra("label"));
					// An empty picked value is stored as null, while the label is shown just as
					// returned.
					touZi.setCplx(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.NHSYL:// 年化收益率
					text_nhsyl.setText(data.getStringExtra("label"));
					touZi.setNhsyl(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.QTJE:// 起投金额
					text_qtje.setText(data.getStringExtra("label"));
					touZi.setQtje(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.CPQX:// 产品期限
					text_cpqx.setText(data.getStringExtra("label"));
					touZi.setCpqx(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.PZLX:
					text_pzlx.setText(data.getStringExtra("label"));
					rongZi.setPzlx(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.RZLX:// 融资类型
					text_rzlx.setText(data.getStringExtra("label"));
					rongZi.setRzlx(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.JEFW:// 金额范围
					text_jefw.setText(data.getStringExtra("label"));
					rongZi.setJefw(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.DKQX:// 贷款期限
					text_dkqx.setText(data.getStringExtra("label"));
					rongZi.setDkqx(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.HKFS:// 还款方式
					text_hkfs.setText(data.getStringExtra("label"));
					rongZi.setHkfs(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.DBFS:// 担保方式
					text_dbfs.setText(data.getStringExtra("label"));
					rongZi.setDbfs(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.RZYT:// 融资用途
					text_rzyt.setText(data.getStringExtra("label"));
					rongZi.setRzyt(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.BX_CPLX:// 产品类型
					text_bx_cplx.setText(data.getStringExtra("label"));
					baoXian.setCplx(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					// "jiaxian" swaps which baoXian filter rows are visible: category, age and
					// bzfs go, and jg and bzts appear; any other type does the reverse.
					if ("jiaxian".equals(baoXian.getCplx()))
					{
						llBaoXianBZLB.setVisibility(View.GONE);
						llBaoXianNL.setVisibility(View.GONE);
						llBaoXianBZFS.setVisibility(View.GONE);
						llBaoXianJG.setVisibility(View.VISIBLE);
						llBaoXianTSBZ.setVisibility(View.VISIBLE);
						// Filters whose rows are hidden are set to null so they are not sent with
						// the next query; the other branch clears jg and bzts the same way.
						baoXian.setBzlb(null);
						baoXian.setNl(null);
						baoXian.setBzfs(null);
					}
					else
					{
						llBaoXianBZLB.setVisibility(View.VISIBLE);
						llBaoXianNL.setVisibility(View.VISIBLE);
						llBaoXianBZFS.setVisibility(View.VISIBLE);
						llBaoXianJG.setVisibility(View.GONE);
						llBaoXianTSBZ.setVisibility(View.GONE);
						baoXian.setJg(null);
						baoXian.setBzts(null);
					}
					break;
				// BX_BZLB_JK, _RS and _YWX are the three category dictionaries chosen in onClick, and
				// all of them fill the same filter.
				case Constants.BX_BZLB_JK:// 保障类别
				case Constants.BX_BZLB_RS:
				case Constants.BX_BZLB_YWX:
					text_bx_bzlb.setText(data.getStringExtra("label"));
					// All three category dictionaries fill this one filter.
					baoXian.setBzlb(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.BX_NL:// 年龄
					text_bx_nl.setText(data.getStringExtra("label"));
					baoXian.setNl(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.BX_BXQJ_FJC:// 保险期间
				// BX_BXQJ_JC is the period dictionary used for "jiaxian". It fills the same field as
				// BX_BXQJ_FJC.
				case Constants.BX_BXQJ_JC:
					text_bx_bxqj.setText(data.getStringExtra("label"));
					// Both period dictionaries fill this same filter.
					baoXian.setBxqj(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.BX_BZFS:// 保障方式
					text_bx_bzfs.setText(data.getStringExtra("label"));
					baoXian.setBzfs(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.BX_JG:
					text_bx_jg.setText(data.getStringExtra("label"));
					baoXian.setJg(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
				case Constants.BX_TSBZ:// 特殊保障
					text_bx_bzts.setText(data.getStringExtra("label"));
					// The value goes to bzts, which the baoXian query sends as "tsbz".
					baoXian.setBzts(StringUtils.isEmpty(data.getStringExtra("value")) ? null : data.getStringExtra("value"));
					break;
			}
	}
	
}
