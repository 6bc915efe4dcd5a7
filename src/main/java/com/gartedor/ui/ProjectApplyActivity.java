/*
 * Collects and submits an application for one product, with the form chosen by the user's account
 * kind. The product id and type come from the launching intent. initViews binds the widgets, and
 * initValues prefills them from the shared UserInfo held by MyApplication, showing either the
 * personal section or the company section. Gender and company type are picked in
 * DataSelectActivity and come back through onActivityResult, and the founding date comes from a
 * date dialog. On submit, the matching doApply method checks fields in order, writes them into the
 * shared UserInfo, posts user and product JSON to the apply endpoint, and closes the screen on a
 * zero status.
 */
package com.gartedor.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartedor.MyApplication;
import com.gartedor.entity.UserInfo;
import com.gartedor.interfaces.IHttpRequestCallback;
import com.gartedor.utils.Constants;
import com.gartedor.utils.Matchers;
import com.gartedor.utils.StringUtils;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 业务申请表单
 */
public class ProjectApplyActivity extends BaseActivity {
	private LinearLayout llPerson;
	private EditText et_name,et_mobile,et_id_card,et_address;
	private TextView text_gender;
	/**
	 * Annual income row. It is visible only when projectType is "1", which is the same case in
	 * which doApplyProjectForPerson requires an income.
	 */
	private LinearLayout llShouRu;
	private EditText et_nianshouru;
	private LinearLayout llCompany;
	private EditText et_companyName,et_companyMobile,et_linkMan,et_companyAddress;
	private TextView text_companyType,text_Founded;
	private Button btnApply;
	/**
	 * Both are read once from the launching intent and sent unchanged as pid and ptype. Either may
	 * be null if the extra is absent, and then the "1" checks on projectType simply fail.
	 */
	private String projectId,projectType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_apply);
		projectId = getIntent().getStringExtra("projectId");
		projectType = getIntent().getStringExtra("projectType");
		initTitleBar();
		setTopTitle("业务申请");
		setHideRightButton(true);
		// initViews must run before initValues, because initValues writes into the widgets that
		// initViews looks up.
		initViews();
		initValues();
	}
	
	private void initViews() {
		llPerson = (LinearLayout) findViewById(R.id.llPerson);
		et_name = (EditText) findViewById(R.id.et_name);
		text_gender = (TextView) findViewById(R.id.text_gender);
		text_gender.setOnClickListener(this);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_id_card = (EditText) findViewById(R.id.et_id_card);
		et_address = (EditText) findViewById(R.id.et_address);
		llShouRu = (LinearLayout) findViewById(R.id.llShouRu);
		et_nianshouru = (EditText) findViewById(R.id.et_nianshouru);
		llCompany = (LinearLayout) findViewById(R.id.llCompany);
		et_companyName = (EditText) findViewById(R.id.et_companyName);
		text_companyType = (TextView) findViewById(R.id.text_companyType);
		et_linkMan = (EditText) findViewById(R.id.et_linkMan);
		text_companyType.setOnClickListener(this);
		et_companyMobile = (EditText) findViewById(R.id.et_companyMobile);
		et_companyAddress = (EditText) findViewById(R.id.et_companyAddress);
		text_Founded = (TextView) findViewById(R.id.text_Founded);
		text_Founded.setOnClickListener(this);
		btnApply = (Button) findViewById(R.id.btnApply);
		btnApply.setOnClickListener(this);
	}
	
	private void initValues() {
		UserInfo userInfo = MyApplication.getInstance().getUserInfo();
		if("1".equals(projectType)){
			llShouRu.setVisibility(View.VISIBLE);
		}else{
			llShouRu.setVisibility(View.GONE);
		}
		// Only the exact value "个人" selects the personal section; any other value, including null,
		// shows the company section. Both sections read phone from the same UserInfo field.
		if("个人".equals(MyApplication.getInstance().getUserInfo().getTempType())){
			llCompany.setVisibility(View.GONE);
			llPerson.setVisibility(View.VISIBLE);
			et_name.setText(userInfo.getName());
			text_gender.setText(userInfo.getSex());
			et_mobile.setText(userInfo.getPhone());
			et_id_card.setText(userInfo.getCardNum());
			et_address.setText(userInfo.getAddress());
			// The income field is filled even when its row is hidden, so its text is still read
			// and stored on submit.
			et_nianshouru.setText(userInfo.getShouru());
		}else{
			llCompany.setVisibility(View.VISIBLE);
			llPerson.setVisibility(View.GONE);
			et_companyName.setText(userInfo.getCompanyName());
			text_companyType.setText(userInfo.getProperty());
			et_companyMobile.setText(userInfo.getPhone());
			et_linkMan.setText(userInfo.getContact());
			et_companyAddress.setText(userInfo.getCompanyAddress());
			text_Founded.setText(userInfo.getSetupTime());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.text_companyType: //选择公司类型
			doShowSelect(Constants.COMPANYTYPE);
			break;
		case R.id.text_Founded: //成立时间
			doShowDatePickDialog();
			break;
		case R.id.text_gender: //选择性别
			doShowSelect(Constants.GENDER);
			break;
		case R.id.btnApply: //业务申请
			// The account kind is read again at click time, so the submit path follows the current
			// UserInfo. That is the same value that chose the visible section in initValues.
			if("个人".equals(MyApplication.getInstance().getUserInfo().getTempType())){
				doApplyProjectForPerson();
			}else{
				doApplyProjectForCompany();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes the picked date as year-month-day. The dialog's month is zero-based, hence the plus
	 * one, and nothing is zero-padded, so the third month's fifth day gives text ending in -3-5.
	 */
	class OnMyDateSetListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			text_Founded.setText(new StringBuilder().append(year).append("-")
					.append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
		}
	}
	
	private void doShowDatePickDialog() {
		// The dialog always opens on today's date, not on the date already shown in the field.
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(ProjectApplyActivity.this,new OnMyDateSetListener(),calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	
	private void doShowSelect(int type){
		Intent intent = new Intent(ProjectApplyActivity.this,DataSelectActivity.class);
		intent.putExtra("dicType", type);
		// The selector type doubles as the request code, but onActivityResult matches on the
		// result code the selector returns.
		startActivityForResult(intent, type);
	}
	
	private void doApplyProjectForCompany() {
		// Values are trimmed, so a field holding only spaces counts as empty below. Checks stop at
		// the first failure, and only name, type and mobile are checked, so address, contact and
		// founding date may be sent blank.
		String strCompanyName = et_companyName.getText().toString().trim();
		String strCompanyType = text_companyType.getText().toString().trim();
		String strCompanyMobile = et_companyMobile.getText().toString().trim();
		String strCompanyLinkMan = et_linkMan.getText().toString().trim();
		String strCompanyAddress = et_companyAddress.getText().toString().trim();
		String strFounded = text_Founded.getText().toString().trim();
		//提交本地检查
		if(StringUtils.isEmpty(strCompanyName)){
			et_companyName.setError("请输入企业联系人!");
			et_companyName.requestFocus();
		}else if(StringUtils.isEmpty(strCompanyType)){
			// Company type is a picked value rather than typed text, so a toast is shown instead
			// of an inline field error.
			Toast.makeText(ProjectApplyActivity.this, "请选择企业类型!", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(strCompanyMobile)){
			et_companyMobile.setError("请输入手机号码!");
			et_companyMobile.requestFocus();
		}else if(!Matchers.isMobile(strCompanyMobile)){
			et_companyMobile.setError("请输入正确的手机号码!");
			et_companyMobile.requestFocus();
		}else{
			//写入全局数据
			UserInfo userInfo = MyApplication.getInstance().getUserInfo();
			// The shared UserInfo is changed before the request is sent, so these edits stay in
			// memory for the whole app even if the request later fails.
			userInfo.setCompanyAddress(strCompanyAddress);
			userInfo.setCompanyName(strCompanyName);
			userInfo.setContact(strCompanyLinkMan);
			userInfo.setPhone(strCompanyMobile);
			userInfo.setProperty(strCompanyType);
			userInfo.setSetupTime(strFounded);
			//提交网络
			params.clear();
			// params, cleared just above, is an inherited request map reused across requests.
			// Clearing it keeps keys from an earlier call out of this post.
			JSONObject json = new JSONObject();
			try {
				json.put("id", userInfo.getId());
				json.put("companyName", userInfo.getCompanyName());
				json.put("property", userInfo.getProperty());
				json.put("companyAddress", userInfo.getCompanyAddress());
				json.put("phone", userInfo.getPhone());
				json.put("contact", userInfo.getContact());
				json.put("setupTime", userInfo.getSetupTime());
				json.put("type", userInfo.getTempType());
				// The user data and the product choice are sent as two separate JSON strings,
				// under userinfo and productinfo.
				params.put("userinfo", json.toString());
				//声明要申请的产品
				JSONObject json2 = new JSONObject();
				json2.put("pid", projectId);
				json2.put("ptype", projectType);
				params.put("productinfo", json2.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			httpRequestService.doPostRequestData(this,
					"正在提交数据,请稍等...",
					"cxf/rest/serviceProductService/apply/", 
					params,new IHttpRequestCallback() {
						@Override
						public void onSuccess(String strJson) {
							try {
								JSONObject jsonGet = new JSONObject(strJson);
								// A zero status means success and closes the form; any other
								// status keeps the form open so the user can try again. A body
								// that is not JSON, or that lacks a status, lands in the empty
								// catch and shows nothing.
								if(jsonGet.getInt("status")==0){
									Toast.makeText(ProjectApplyActivity.this, "业务申请成功!", Toast.LENGTH_SHORT).show();
									finish();
								}else{
									Toast.makeText(ProjectApplyActivity.this, "业务申请失败,请稍后再试!", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
							}
						}
						
						@Override
						public void onFail(String reason) {
							// reason comes from the request service and is shown as given.
							Toast.makeText(ProjectApplyActivity.this, reason, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	
	/**
	 * Follows the same flow as the company path, but also requires the ID card, and requires
	 * income only when projectType is "1". The address is never checked.
	 */
	private void doApplyProjectForPerson() {
		String strName = et_name.getText().toString().trim();
		String strGender = text_gender.getText().toString().trim();
		String strMobile = et_mobile.getText().toString().trim();
		String strIdCard = et_id_card.getText().toString().trim();
		String strAddress = et_address.getText().toString().trim();
		String strShouRu = et_nianshouru.getText().toString().trim();
		//提交本地检查
		if(StringUtils.isEmpty(strName)){
			et_name.setError("请输入姓名!");
			et_name.requestFocus();
		}else if(StringUtils.isEmpty(strGender)){
			Toast.makeText(ProjectApplyActivity.this, "请选择性别!", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(strMobile)){
			et_mobile.setError("请输入手机号码!");
			et_mobile.requestFocus();
		}else if(!Matchers.isMobile(strMobile)){
			et_mobile.setError("请输入正确的手机号码!");
			et_mobile.requestFocus();
		}else if(StringUtils.isEmpty(strIdCard)){
			et_id_card.setError("请输入身份证号码!");
			et_id_card.requestFocus();
		}else if("1".equals(projectType) && StringUtils.isEmpty(strShouRu)){
			et_nianshouru.setError("请输入年收入水平!");
			et_nianshouru.requestFocus();
		}else{
			//写入全局数据
			UserInfo userInfo = MyApplication.getInstance().getUserInfo();
			userInfo.setAddress(strAddress);
			userInfo.setCardNum(strIdCard);
			userInfo.setName(strName);
			userInfo.setPhone(strMobile);
			userInfo.setSex(strGender);
			// Income is stored even when blank or hidden, which overwrites any earlier value in
			// the shared UserInfo.
			userInfo.setShouru(strShouRu);
			//提交网络
			params.clear();
			JSONObject json = new JSONObject();
			try {
				json.put("id", userInfo.getId());
				json.put("address", userInfo.getAddress());
				json.put("cardNum", userInfo.getCardNum());
				json.put("name", userInfo.getName());
				json.put("phone", userInfo.getPhone());
				json.put("sex", userInfo.getSex());
				json.put("shouru", userInfo.getShouru());
				json.put("type", userInfo.getTempType());
				params.put("userinfo", json.toString());
				//声明要申请的产品
				JSONObject json2 = new JSONObject();
				json2.put("pid", projectId);
				json2.put("ptype", projectType);
				params.put("productinfo", json2.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			httpRequestService.doPostRequestData(this,
					"正在提交数据,请稍等...",
					"cxf/rest/serviceProductService/apply/", 
					params,new IHttpRequestCallback() {
						@Override
						public void onSuccess(String strJson) {
							try {
								JSONObject jsonGet = new JSONObject(strJson);
								if(jsonGet.getInt("status")==0){
									Toast.makeText(ProjectApplyActivity.this, "业务申请成功!", Toast.LENGTH_SHORT).show();
									finish();
								}else{
									Toast.makeText(ProjectApplyActivity.this, "业务申请失败,请稍后再试!", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
							}
						}
						
						@Override
						public void onFail(String reason) {
							Toast.makeText(ProjectApplyActivity.this, reason, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			// This branches on resultCode, not requestCode, so a field updates only when the
			// picker returns GENDER or COMPANYTYPE as its result code. An empty value clears the
			// field.
			if(resultCode == Constants.GENDER){ //性别
				text_gender.setText(StringUtils.isEmpty(data.getStringExtra("value"))?null:data.getStringExtra("value"));
			}else if(resultCode == Constants.COMPANYTYPE){ //公司类型
				text_companyType.setText(StringUtils.isEmpty(data.getStringExtra("value"))?null:data.getStringExtra("value"));
			}
		}
	}
}
