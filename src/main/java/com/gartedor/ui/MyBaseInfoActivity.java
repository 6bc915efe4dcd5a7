/*
 * Lets the signed-in user view and edit their account profile, in either a personal or a company
 * form. On creation it fetches the profile by user id, and doShowInfo fills whichever form matches
 * the returned type and hides the other. Tapping gender, marriage, education or company type opens
 * DataSelectActivity, whose reply comes back through onActivityResult; tapping the founding date
 * opens a date picker instead. Submitting validates the phone (and the ID card for personal
 * accounts), fills the shared params map from the visible form and posts it, closing the screen
 * when the server reports status 0.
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
import com.gartedor.interfaces.IHttpRequestCallback;
import com.gartedor.utils.Constants;
import com.gartedor.utils.Matchers;
import com.gartedor.utils.StringUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class MyBaseInfoActivity extends BaseActivity {

	/**
	 * Header line showing the account phone; doShowInfo sets it for both account types.
	 */
	private TextView textMobile;
	/**
	 * Header line showing the points total, taken from the top-level sumjifen field of the profile
	 * reply rather than from userInfo.
	 */
	private TextView textSumScore;

	// 个人信息
	private LinearLayout llPerson;
	private EditText et_username;
	private TextView text_gender;
	private EditText et_mobile;
	private EditText et_cardnum;
	private EditText et_address;
	private EditText et_job;
	private EditText et_shebaoNu;
	private EditText et_shouru;
	private TextView text_marriage_state;// 婚姻状态
	private EditText et_family_state;
	private TextView text_xueli;
	private EditText et_creditCardNum;
	private EditText et_creditLine;

	// 企业信息
	private LinearLayout llCompany;
	private EditText et_companyName;
	private TextView text_companyType;
	private EditText et_companyMobile;
	private EditText et_linkMan;
	/**
	 * Holds setupTime from the server or the date chosen in OnMyDateSetListener, and is read back
	 * as setupTime on submit.
	 */
	private TextView text_Founded;
	private EditText et_companyAddress;
	private EditText et_OfficeAddress;
	private EditText et_Business;
	private EditText et_employeesNum;
	private EditText et_Legal;

	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_baseinfo);
		initTitleBar();
		setTopTitle(getResources().getString(R.string.base_info));
		setHideRightButton(true);
		// initViews must run before doGetMyInfo, because the request passes the llPerson,
		// llCompany and btnSubmit references to startLoading.
		initViews();
		initLoadingView();
		doGetMyInfo();
	}

	/**
	 * Binds every form field; only the four selector text views, the founding date and the submit
	 * button get this activity as click listener, and onClick routes them.
	 */
	private void initViews() {
		textMobile = (TextView) findViewById(R.id.textMobile);
		textSumScore = (TextView) findViewById(R.id.textSumScore);
		// 个人信息
		llPerson = (LinearLayout) findViewById(R.id.llPerson);
		et_username = (EditText) findViewById(R.id.et_username);
		text_gender = (TextView) findViewById(R.id.text_gender);
		text_gender.setOnClickListener(this);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_cardnum = (EditText) findViewById(R.id.et_cardnum);
		et_address = (EditText) findViewById(R.id.et_address);
		et_job = (EditText) findViewById(R.id.et_job);
		et_shebaoNu = (EditText) findViewById(R.id.et_shebaoNu);
		et_shouru = (EditText) findViewById(R.id.et_shouru);
		text_marriage_state = (TextView) findViewById(R.id.text_marriage_state);
		text_marriage_state.setOnClickListener(this);
		et_family_state = (EditText) findViewById(R.id.et_family_state);
		text_xueli = (TextView) findViewById(R.id.text_xueli);
		text_xueli.setOnClickListener(this);
		et_creditCardNum = (EditText) findViewById(R.id.et_creditCardNum);
		et_creditLine = (EditText) findViewById(R.id.et_creditLine);
		// 企业信息
		llCompany = (LinearLayout) findViewById(R.id.llCompany);
		et_companyName = (EditText) findViewById(R.id.et_companyName);
		text_companyType = (TextView) findViewById(R.id.text_companyType);
		text_companyType.setOnClickListener(this);
		et_companyMobile = (EditText) findViewById(R.id.et_companyMobile);
		et_linkMan = (EditText) findViewById(R.id.et_linkMan);
		text_Founded = (TextView) findViewById(R.id.text_Founded);
		text_Founded.setOnClickListener(this);
		et_companyAddress = (EditText) findViewById(R.id.et_companyAddress);
		et_OfficeAddress = (EditText) findViewById(R.id.et_OfficeAddress);
		et_Business = (EditText) findViewById(R.id.et_Business);
		et_employeesNum = (EditText) findViewById(R.id.et_employeesNum);
		et_Legal = (EditText) findViewById(R.id.et_Legal);

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

	/**
	 * Loads the profile for the current user id from the jbxx path. The three content views go to
	 * startLoading here and to stopLoading only on status 0; a non-zero status or a transport
	 * failure sets the loading view to failed with a retry prompt, and retrying comes back here
	 * through doReloadLoading.
	 */
	private void doGetMyInfo() {
		startLoading("正在加载中...", new View[] { llPerson, llCompany, btnSubmit });
		httpRequestService.doGetRequestData(this, "", "cxf/rest/account/jbxx"
				+ "/" + MyApplication.getInstance().getUserInfo().getId(),
				new IHttpRequestCallback() {

					@Override
					public void onSuccess(String jsonStr) {
						try {
							JSONObject json = new JSONObject(jsonStr);
							if (json.getInt("status") == 0) {
								// stopLoading runs before doShowInfo, so the loading state ends
								// even if a field is missing from userInfo.
								stopLoading(new View[] { llPerson, llCompany,
										btnSubmit });
								// sumjifen is read from the top level and the profile from the
								// nested userInfo object; if sumjifen is missing, getString throws
								// before doShowInfo runs and the catch leaves the forms empty.
								doShowInfo(json.getString("sumjifen"),
										json.getJSONObject("userInfo"));
							} else {
								Toast.makeText(MyBaseInfoActivity.this, "!",
										Toast.LENGTH_SHORT).show();
								setLoadingFail("获取信息失败,请单击重试!");
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFail(String reason) {
						setLoadingFail(reason + "\n请单击重试!");
					}
				});
	}

	@Override
	protected void doReloadLoading() {
		super.doReloadLoading();
		doGetMyInfo();
	}

	/**
	 * Picks the form from userInfo.type: only the exact string 个人 gives the personal form, and any
	 * other value gives the company form. Each field is read with getString, which throws on a
	 * missing key, so the first absent field ends the filling there and leaves later fields as
	 * they were.
	 */
	private void doShowInfo(String jifen, JSONObject json) {
		try {
			textMobile.setText("账号:" + json.getString("phone"));
			textSumScore.setText("积分:" + jifen);
			if ("个人".equals(json.get("type"))) {
				et_mobile.setText(json.getString("phone"));
				et_username.setText(json.getString("name"));
				text_gender.setText(json.getString("sex"));
				et_cardnum.setText(json.getString("cardNum"));
				et_address.setText(json.getString("address"));
				et_job.setText(json.getString("job"));
				et_shebaoNu.setText(json.getString("shebaoNum"));
				et_shouru.setText(json.getString("shouru"));
				et_family_state.setText(json.getString("familyComposition"));
				et_creditCardNum.setText(json.getString("creditCardNum"));
				et_creditLine.setText(json.getString("creditLine"));
				text_marriage_state.setText(json.getString("maritalStatus"));
				text_xueli.setText(json.getString("xueli"));
				llCompany.setVisibility(View.GONE);
				llPerson.setVisibility(View.VISIBLE);
			} else {
				llCompany.setVisibility(View.VISIBLE);
				llPerson.setVisibility(View.GONE);
				et_companyMobile.setText(json.getString("phone"));
				et_companyName.setText(json.getString("companyName"));
				text_companyType.setText(json.getString("property"));
				et_companyAddress.setText(json.getString("companyAddress"));
				et_linkMan.setText(json.getString("contact"));
				text_Founded.setText(json.getString("setupTime"));
				et_OfficeAddress.setText(json.getString("office"));
				et_Business.setText(json.getString("jinjingfanwei"));
				et_employeesNum.setText(json.getString("guimo"));
				et_Legal.setText(json.getString("operatorName"));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Opens a picker preset to today's date from the device calendar; only OnMyDateSetListener
	 * writes the result, so cancelling leaves text_Founded unchanged.
	 */
	private void doShowDatePickDialog() {
		Calendar calendar = Calendar.getInstance();
		OnMyDateSetListener listener = new OnMyDateSetListener();
		DatePickerDialog dialog = new DatePickerDialog(this, listener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * Writes the picked date into text_Founded as year-month-day text.
	 */
	class OnMyDateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, hence the +1, and nothing is zero-padded, so monthOfYear
			// 0 with dayOfMonth 5 gives text ending in -1-5.
			text_Founded.setText(year + "-" + (1 + monthOfYear) + "-"
					+ dayOfMonth);
		}

	}

	/**
	 * Validates and sends the form that matches the user type stored in MyApplication, not the
	 * type field that doShowInfo read from the server.
	 */
	private void doSubmitInfo() {
		if ("个人".equals(MyApplication.getInstance().getUserInfo().getType())) {
			// Personal accounts need a phone that passes Matchers.isMobile and an ID number that
			// passes Matchers.isCard; the first failure sets an error on that field, focuses it
			// and stops the submit.
			if (StringUtils.isEmpty(et_mobile.getText().toString().trim())
					|| !Matchers.isMobile(et_mobile.getText().toString()
							.trim())) {
				et_mobile.setError("请输入合法的手机号码");
				et_mobile.requestFocus();
				return;
			}
			if (StringUtils.isEmpty(et_cardnum.getText().toString().trim())
					|| !Matchers.isCard(et_cardnum.getText().toString().trim())) {
				et_cardnum.setError("请输入合法身份证号码");
				et_cardnum.requestFocus();
				return;
			}
		} else {
			// Company accounts are checked only on the contact phone.
			if (StringUtils.isEmpty(et_companyMobile.getText().toString()
					.trim())
					|| !Matchers.isMobile(et_companyMobile.getText().toString()
							.trim())) {
				et_companyMobile.setError("请输入合法的手机号码");
				et_companyMobile.requestFocus();
				return;
			}
		}
		// params is shared with the base class and reused between submits, so clearing it keeps
		// keys from an earlier request out of this one.
		params.clear();
		if ("个人".equals(MyApplication.getInstance().getUserInfo().getType())) {
			// id is put as getId returns it, while every text value below is wrapped in literal
			// double quote characters, so a name typed as Li is sent as "Li" with the quotes
			// included.
			params.put("id", MyApplication.getInstance().getUserInfo().getId());
			params.put("name", "\"" + et_username.getText().toString().trim()
					+ "\"");
			params.put("sex", "\"" + text_gender.getText().toString().trim()
					+ "\"");
			params.put("cardNum",
					"\"" + et_cardnum.getText().toString().trim() + "\"");
			params.put("address",
					"\"" + et_address.getText().toString().trim() + "\"");
			params.put("job", "\"" + et_job.getText().toString().trim() + "\"");
			params.put("shebaoNum",
					"\"" + et_shebaoNu.getText().toString().trim() + "\"");
			params.put("shouru",
					"\"" + et_shouru.getText().toString().trim() + "\"");
			params.put("familyComposition",
					"\"" + et_family_state.getText().toString().trim() + "\"");
			params.put("maritalStatus",
					"\"" + text_marriage_state.getText().toString().trim()
							+ "\"");
			params.put("xueli", "\"" + text_xueli.getText().toString().trim()
					+ "\"");
			params.put("creditCardNum",
					"\"" + et_creditCardNum.getText().toString().trim() + "\"");
			params.put("creditLine",
					"\"" + et_creditLine.getText().toString().trim() + "\"");
		} else {
			params.put("id", MyApplication.getInstance().getUserInfo().getId());
			params.put("companyName",
					"\"" + et_companyName.getText().toString().trim() + "\"");
			params.put("property",
					"\"" + text_companyType.getText().toString().trim() + "\"");
			params.put("companyAddress", "\""
					+ et_companyAddress.getText().toString().trim() + "\"");
			params.put("contact",
					"\"" + et_linkMan.getText().toString().trim() + "\"");
			params.put("setupTime", "\"" + text_Founded.getText().toString().trim()
					+ "\"");
			params.put("office", "\""
					+ et_OfficeAddress.getText().toString().trim() + "\"");
			params.put("jinjingfanwei",
					"\"" + et_Business.getText().toString().trim() + "\"");
			params.put("guimo", "\""
					+ et_employeesNum.getText().toString().trim() + "\"");
			params.put("operatorName",
					"\"" + et_Legal.getText().toString().trim() + "\"");
		}
		// The message is the progress text shown while posting; on status 0 the screen closes,
		// otherwise it stays open with the entered values for another try.
		httpRequestService.doPostRequestData(this, "正在提交个人信息,请稍等...",
				"cxf/rest/account/updateUser", params,
				new IHttpRequestCallback() {

					@Override
					public void onSuccess(String jsonStr) {
						try {
							JSONObject json = new JSONObject(jsonStr);
							if (json.getInt("status") == 0) {
								Toast.makeText(MyBaseInfoActivity.this,
										"个人信息修改成功!", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(MyBaseInfoActivity.this,
										"个人信息修改失败,请重新提交!", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFail(String reason) {
						Toast.makeText(MyBaseInfoActivity.this, reason,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each selector code is sent both as dicType and as the request code. onActivityResult
		// matches the same constants.
		switch (v.getId()) {
		case R.id.text_gender:
			doShowSelect(Constants.GENDER);
			break;
		case R.id.text_marriage_state:
			doShowSelect(Constants.MARRIAGE);
			break;
		case R.id.text_xueli:
			doShowSelect(Constants.EDUCATION);
			break;
		case R.id.text_companyType:
			doShowSelect(Constants.COMPANYTYPE);
			break;
		// The founding date uses a local date picker rather than DataSelectActivity, so it has no
		// request code.
		case R.id.text_Founded:
			doShowDatePickDialog();
			break;
		case R.id.btnSubmit:
			doSubmitInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * The same constant serves as both the dicType extra and the request code, for example
	 * Constants.GENDER for the gender selector.
	 */
	private void doShowSelect(int type) {
		Intent intent = new Intent(this, DataSelectActivity.class);
		intent.putExtra("dicType", type);
		startActivityForResult(intent, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			case Constants.GENDER:
				text_gender
						.setText(StringUtils.isEmpty(data
								.getStringExtra("value")) ? null
								: data.getStringExtra("value"));
				break;
			case Constants.MARRIAGE:
				text_marriage_state
						.setText(StringUtils.isEmpty(data
								.getStringExtra("value")) ? null
								: data.getStringExtra("value"));
				break;
			case Constants.EDUCATION:
				text_xueli
						.setText(StringUtils.isEmpty(data
								.getStringExtra("value")) ? null
								: data.getStringExtra("value"));
				break;
			case Constants.COMPANYTYPE:
				text_companyType
						.setText(StringUtils.isEmpty(data
								.getStringExtra("value")) ? null
								: data.getStringExtra("value"));
				break;
			default:
				break;
			}
		}
	}
}
