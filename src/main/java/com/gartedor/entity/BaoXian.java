/*
 * Holds the search filters for the personal insurance list, together with the paging state and the
 * rows already loaded. Only cplx has a default; every other filter stays null until it is set.
 */
package com.gartedor.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人保险用户
 */
public class BaoXian {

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

	// 险种类别
	private String bzlb;
	// 产品类型
	private String cplx = "jiankan";

	// 投保年龄
	private String nl;
	// 保险期间
	private String bxqj;
	// 保障方式
	private String bzfs;
	// 价格
	private String jg;
	// 保障条款
	private String bzts;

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

	public String getBzlb() {
		return bzlb;
	}

	public void setBzlb(String bzlb) {
		this.bzlb = bzlb;
	}

	public String getCplx() {
		return cplx;
	}

	public void setCplx(String cplx) {
		this.cplx = cplx;
	}

	public String getNl() {
		return nl;
	}

	public void setNl(String nl) {
		this.nl = nl;
	}

	public String getBxqj() {
		return bxqj;
	}

	public void setBxqj(String bxqj) {
		this.bxqj = bxqj;
	}

	public String getBzfs() {
		return bzfs;
	}

	public void setBzfs(String bzfs) {
		this.bzfs = bzfs;
	}

	public String getJg() {
		return jg;
	}

	public void setJg(String jg) {
		this.jg = jg;
	}

	public String getBzts() {
		return bzts;
	}

	public void setBzts(String bzts) {
		this.bzts = bzts;
	}

}
