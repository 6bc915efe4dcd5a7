package com.gartedor.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据字典: each row holds the shown "label" and the "value" that is sent or stored. A filter
 * dictionary starts with the row 不限, whose empty value clears the filter.
 */
public class Dic {

	private static List<HashMap<String, String>> doCreate(String[][] rows) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (String[] row : rows) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("label", row[0]);
			map.put("value", row[1]);
			list.add(map);
		}
		return list;
	}

	// Label and value are the same text.
	private static List<HashMap<String, String>> doCreate(String... labels) {
		String[][] rows = new String[labels.length][];
		for (int i = 0; i < labels.length; i++) {
			rows[i] = new String[] { labels[i], labels[i] };
		}
		return doCreate(rows);
	}

	private static List<HashMap<String, String>> doCreateFilter(String... labels) {
		List<HashMap<String, String>> list = doCreate(new String[][] { { "不限", "" } });
		list.addAll(doCreate(labels));
		return list;
	}

	// 收益类型
	public static List<HashMap<String, String>> getSylx() {
		return doCreateFilter("保本", "非保本");
	}

	// 产品类型(保本)
	public static List<HashMap<String, String>> getCplxBaoBen() {
		return doCreateFilter("银行", "证券");
	}

	// 产品类型(非保本)
	public static List<HashMap<String, String>> getCplxFeiBaoBen() {
		return doCreateFilter("基金", "P2P理财", "信托", "私募股权", "资管产品", "阳光私募");
	}

	// 产品类型
	public static List<HashMap<String, String>> getCplx() {
		return doCreateFilter("银行", "基金", "P2P理财", "证券", "信托", "私募股权", "资管产品", "阳光私募");
	}

	// 年化收益率
	public static List<HashMap<String, String>> getNhsyl() {
		return doCreateFilter("4%以下", "4%-6%", "6%-8%", "8%以上");
	}

	// 起投金额
	public static List<HashMap<String, String>> getQtje() {
		return doCreateFilter("5万以下", "5万-50万", "50万以上");
	}

	// 产品期限
	public static List<HashMap<String, String>> getCpqx() {
		return doCreateFilter("6个月以内", "6-12个月", "1年以上");
	}

	// 品种类型
	public static List<HashMap<String, String>> getPzlx() {
		return doCreateFilter("银行", "小贷");
	}

	// 融资类型
	public static List<HashMap<String, String>> getRzlx() {
		return doCreateFilter("个人", "企业");
	}

	// 金额范围
	public static List<HashMap<String, String>> getJefw() {
		return doCreateFilter("10万以下", "10万-50万", "50万以上");
	}

	// 贷款期限
	public static List<HashMap<String, String>> getDkqx() {
		return doCreateFilter("1年以内", "1-3年", "3年以上");
	}

	// 还款方式
	public static List<HashMap<String, String>> getHkfs() {
		return doCreateFilter("等额本息", "先息后本", "到期还本付息");
	}

	// 担保方式
	public static List<HashMap<String, String>> getDbfs() {
		return doCreateFilter("信用", "抵押", "保证");
	}

	// 融资用途
	public static List<HashMap<String, String>> getRzyt() {
		return doCreateFilter("消费", "经营", "购房");
	}

	// 保险产品类型: ServiceCenterFragment branches on these values.
	public static List<HashMap<String, String>> getBaoXianCplx() {
		List<HashMap<String, String>> list = doCreateFilter();
		list.addAll(doCreate(new String[][] { { "健康险", "jiankan" }, { "意外险", "yiwai" }, { "人寿险", "renshou" }, { "家财险", "jiaxian" } }));
		return list;
	}

	// 保障类别(健康险)
	public static List<HashMap<String, String>> getBzlb_JK() {
		return doCreateFilter("重疾", "医疗", "防癌");
	}

	// 保障类别(人寿险)
	public static List<HashMap<String, String>> getBzlb_RS() {
		return doCreateFilter("定期寿险", "终身寿险", "两全保险");
	}

	// 保障类别(意外险)
	public static List<HashMap<String, String>> getBzlb_YWX() {
		return doCreateFilter("综合意外", "交通意外", "旅游意外");
	}

	// 投保年龄
	public static List<HashMap<String, String>> getNl() {
		return doCreateFilter("0-17岁", "18-40岁", "41-60岁", "60岁以上");
	}

	// 保险期间(家财险以外)
	public static List<HashMap<String, String>> getBxqjFJC() {
		return doCreateFilter("1年", "10年", "终身");
	}

	// 保险期间(家财险)
	public static List<HashMap<String, String>> getBxqjJC() {
		return doCreateFilter("1年", "3年");
	}

	// 保障方式
	public static List<HashMap<String, String>> getBzfs() {
		return doCreateFilter("保障型", "储蓄型");
	}

	// 价格
	public static List<HashMap<String, String>> getJg() {
		return doCreateFilter("500元以下", "500元以上");
	}

	// 特殊保障
	public static List<HashMap<String, String>> getTsbz() {
		return doCreateFilter("地震", "水灾", "盗抢");
	}

	// 注册类型: any type other than 个人 is a company account.
	public static List<HashMap<String, String>> getRegisterType() {
		return doCreate("个人", "企业");
	}

	public static List<HashMap<String, String>> getGender() {
		return doCreate("男", "女");
	}

	public static List<HashMap<String, String>> getEducation() {
		return doCreate("高中及以下", "大专", "本科", "硕士及以上");
	}

	public static List<HashMap<String, String>> getMarriageState() {
		return doCreate("未婚", "已婚", "离异");
	}

	public static List<HashMap<String, String>> getCompanyType() {
		return doCreate("国有企业", "民营企业", "外资企业");
	}

}
