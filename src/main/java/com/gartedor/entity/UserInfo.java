package com.gartedor.entity;

/**
 * 登录用户
 */
public class UserInfo {

	private int id;
	// 手机号码
	private String phone;
	// 账户类型:个人或企业
	private String type;
	/**
	 * The account type the apply form uses: a list row's rentype, else the user's own type.
	 * Until a row sets it, it stands for the user's own type.
	 */
	private String tempType;
	// 姓名
	private String name;
	// 性别
	private String sex;
	// 身份证号码
	private String cardNum;
	// 住址
	private String address;
	// 年收入
	private String shouru;
	// 企业名称
	private String companyName;
	// 企业类型
	private String property;
	// 联系人
	private String contact;
	// 企业地址
	private String companyAddress;
	// 成立时间
	private String setupTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTempType() {
		return tempType == null ? type : tempType;
	}

	public void setTempType(String tempType) {
		this.tempType = tempType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShouru() {
		return shouru;
	}

	public void setShouru(String shouru) {
		this.shouru = shouru;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getSetupTime() {
		return setupTime;
	}

	public void setSetupTime(String setupTime) {
		this.setupTime = setupTime;
	}

}
