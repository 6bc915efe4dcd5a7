/*
 * Registration screen that collects a mobile number, password, verification code and registration
 * type, then posts them to the server. The user first requests a code with doGetCode, whose
 * success response stores the server's numeric code in the code field. doRegister compares the
 * typed code with that stored value before it sends the register request. The type comes from
 * DataSelectActivity, which doShowType starts and onActivityResult writes into textType. Both
 * requests fill the params map and send through httpRequestService, both inherited from
 * BaseActivity.
 */
package com.gartedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartedor.interfaces.IHttpRequestCallback;
import com.gartedor.utils.Constants;
import com.gartedor.utils.Matchers;
import com.gartedor.utils.StringUtils;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
	private EditText etUserName;
	private EditText etPassword;
	private EditText etCode;
	private Button btnGetCode;
	private Button btnRegist;
	private LinearLayout llType;
	private TextView textType;

	/**
	 * Holds the code from the last successful send-code response; 0 means none has arrived yet, so
	 * registration is refused until doGetCode succeeds.
	 */
	private int code = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initTitleBar();
		setHideRightButton(true);
		setTopTitle(getResources().getString(R.string.regist));
		initViews();
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		etUserName = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		etCode = (EditText) findViewById(R.id.et_code);

		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		// The activity itself listens for clicks on all three controls, and onClick dispatches by
		// view id.
		btnGetCode.setOnClickListener(this);

		btnRegist = (Button) findViewById(R.id.btnRegist);
		btnRegist.setOnClickListener(this);

		llType = (LinearLayout) findViewById(R.id.llType);
		llType.setOnClickListener(this);
		textType = (TextView) findViewById(R.id.textType);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnGetCode:
			doGetCode();
			break;
		case R.id.llType:
			doShowType();
			break;
		case R.id.btnRegist:
			doRegister();
			break;
		}
	}

	/**
	 * 注册
	 */
	private void doRegister() {

		String mobile = etUserName.getText().toString().trim();
		String password = etPassword.getText().toString().trim();

		String etcode = etCode.getText().toString().trim();
		String registType = textType.getText().toString().trim();

		// The checks run in order and stop at the first failure, which marks that field with an
		// error and focuses it; no request is sent unless every check passes.
		if (StringUtils.isEmpty(mobile)) {
			etUserName.setError("请输入手机号码!");
			etUserName.requestFocus();
		} else if (!Matchers.isMobile(mobile)) {
			etUserName.setError("请输入正确的手机号码!");
			etUserName.requestFocus();
		} else if (StringUtils.isEmpty(password)) {
			etPassword.setError("请输入密码!");
			etPassword.requestFocus();
		} else if (etcode.equals("")) {
			etCode.setError("请输入验证码!");
			etCode.requestFocus();
		} else {
			int realCode = 0;
			if (etcode.equals("")) {
				realCode = 0;
			} else
				realCode = Integer.parseInt(etcode);
			// A stored code of 0 never matches, so no typed value passes before a code has
			// arrived; for example, if the server returned 4821 and the user typed 4821, the
			// request is sent.
			if ((code != 0) && (code == realCode)) {
				// params is shared with doGetCode, so it is cleared first to keep entries from an
				// earlier request out of this one.
				params.clear();
				params.put("phone", mobile);
				params.put("password", password);
				params.put("type", registType);
				httpRequestService.doPostRequestData(this, "注册中,请稍等...",
						"cxf/rest/user/register", params,
						new IHttpRequestCallback() {

							@Override
							public void onSuccess(String strJson) {

								try {
									JSONObject json = new JSONObject(strJson);
									// Status 0 means registered and status 2 means already
									// registered; both close the screen so the user goes back to
									// log in, while any other status keeps the form open.
									if (json.getInt("status") == 0) {
										Toast.makeText(RegistActivity.this,
												"注册成功,请登录!", Toast.LENGTH_SHORT)
												.show();
										finish();
									} else if (2 == json.getInt("status")) {
										Toast.makeText(RegistActivity.this,
												"您已注册过,请登录!",
												Toast.LENGTH_SHORT).show();
										finish();
									} else {
										Toast.makeText(RegistActivity.this,
												"注册失败!", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (Exception e) {
								}

							}

							@Override
							public void onFail(String reason) {
								Toast.makeText(RegistActivity.this, reason,
										Toast.LENGTH_SHORT).show();

							}
						});
			} else {
				etCode.setError("验证码输入有误,请重新输入!");
				etCode.requestFocus();
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void doGetCode() {
		String mobile = etUserName.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			etUserName.setError("请输入手机号码");
			etUserName.requestFocus();
		} else if (!Matchers.isMobile(mobile)) {
			etUserName.setError("请输入正确的手机号码");
			etUserName.requestFocus();
		} else {
			params.clear();
			params.put("phone", mobile);
			httpRequestService.doPostRequestData(this, "正在获取验证码,请稍等...",
					"cxf/rest/user/sendPone", params,
					new IHttpRequestCallback() {

						@Override
						public void onSuccess(String strJson) {


							try {
								JSONObject json = new JSONObject(strJson);
								if (json.getInt("status") == 0) {
									Toast.makeText(RegistActivity.this,
											"发送验证码成功,请留意手机短信!",
											Toast.LENGTH_SHORT).show();
									// Only a status-0 response updates code, so a failed send
									// leaves any earlier code in place.
									code = json.getInt("code");
								} else {
									Toast.makeText(RegistActivity.this,
											"发送验证码失败,请稍后再试!",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
							}

						}

						@Override
						public void onFail(String reason) {
							Toast.makeText(RegistActivity.this, reason,
									Toast.LENGTH_SHORT).show();

						}
					});
		}
	}

	private void doShowType() {
		Intent intent = new Intent(this, DataSelectActivity.class);
		intent.putExtra("dicType", Constants.REGISTER_TYPE);
		// The same constant is both the extra that tells DataSelectActivity which list to show and
		// the request code.
		startActivityForResult(intent, Constants.REGISTER_TYPE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// The label changes only for results whose resultCode equals Constants.REGISTER_TYPE,
			// and an empty "value" extra sets its text to null.
			if (resultCode == Constants.REGISTER_TYPE) {
				textType.setText(StringUtils.isEmpty(data
						.getStringExtra("value")) ? null : data
						.getStringExtra("value"));
			}
		}
	}

}
