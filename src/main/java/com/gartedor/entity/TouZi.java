package com.gartedor.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投资理财
 */
public class TouZi {

	private int pageSize = 10;
	private int pageIndex = 0;
	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

	// 收益类型
	private String sylx;
	// 产品类型
	private String cplx;
	// 年化收益率
	private String nhsyl;
	// 起投金额
	private String qtje;
	// 产品期限
	private String cpqx;

	public int getPageSize() {
		return pageSize;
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

	public String getSylx() {
		return sylx;
	}

	public String getCplx() {
		return cplx;
	}

	public void setCplx(String cplx) {
		this.cplx = cplx;
	}

	public String getNhsyl() {
		return nhsyl;
	}

	public void setNhsyl(String nhsyl) {
		this.nhsyl = nhsyl;
	}

	public String getQtje() {
		return qtje;
	}

	public void setQtje(String qtje) {
		this.qtje = qtje;
	}

	public String getCpqx() {
		return cpqx;
	}

	public void setCpqx(String cpqx) {
		this.cpqx = cpqx;
	}

}
