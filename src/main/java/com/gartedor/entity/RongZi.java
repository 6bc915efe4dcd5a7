/*
 * Holds the search filters for financial leasing products, together with the paging state and the
 * rows already loaded; every filter starts null.
 */
package com.gartedor.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 融资租赁
 */
public class RongZi {

	/**
	 * Paging starts at index 0 with ten rows per page unless a caller sets other values.
	 */
	private int pageSize = 10;
	private int pageIndex = 0;
	/**
	 * Starts as an empty list; the getter hands out this same list, so callers that add to it
	 * change this object, and the setter may replace it with any list, even null.
	 */
	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

	// 品种类型
	private String pzlx;
	// 融资类型
	private String rzlx;
	// 金额范围
	private String jefw;

	// 贷款期限
	private String dkqx;
	// 还款方式
	private String hkfs;
	// 担保方式
	private String dbfs;
	// 融资用途
	private String rzyt;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public List<HashMap<String, String>> getListData() {
		return listData;
	}

	public void setListData(List<HashMap<String, String>> listData) {
		this.listData = listData;
	}

	public String getPzlx() {
		return pzlx;
	}

	public void setPzlx(String pzlx) {
		this.pzlx = pzlx;
	}

	public String getRzlx() {
		return rzlx;
	}

	public void setRzlx(String rzlx) {
		this.rzlx = rzlx;
	}

	public String getJefw() {
		return jefw;
	}

	public void setJefw(String jefw) {
		this.jefw = jefw;
	}

	public String getDkqx() {
		return dkqx;
	}

	public void setDkqx(String dkqx) {
		this.dkqx = dkqx;
	}

	public String getHkfs() {
		return hkfs;
	}

	public void setHkfs(String hkfs) {
		this.hkfs = hkfs;
	}

	public String getDbfs() {
		return dbfs;
	}

	public void setDbfs(String dbfs) {
		this.dbfs = dbfs;
	}

	public String getRzyt() {
		return rzyt;
	}

	public void setRzyt(String rzyt) {
		this.rzyt = rzyt;
	}

}
