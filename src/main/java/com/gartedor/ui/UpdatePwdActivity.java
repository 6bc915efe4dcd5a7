/*
 * Change-password screen that checks the old password, the new password and its repeat on the
 * device, then posts them with the logged-in user's phone number. onClick routes the update button
 * to doUpdatePwd, which sends the request through the params map and httpRequestService inherited
 * from BaseActivity. The server's status decides which toast is shown and whether the screen
 * closes.
 */
package com.gartedor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gartedor.MyApplication;
import com.gartedor.interfaces.IHttpRequestCallback;
import com.gartedor.utils.StringUtils;

import org.json.JSONObject;

public class UpdatePwdActivity extends BaseActivity {
	private EditText etPwd;
	private EditText etNewPwd;
	private EditText etReNewPwd;
	private Button btnUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		initTitleBar();
		setTopTitle(R.string.update_pwd);
		setHideRightButton(true);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		etReNewPwd = (EditText) findViewById(R.id.et_re_new_pwd);
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		btnUpdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnUpdate:
			doUpdatePwd();
			break;
		}
	}

	/**
	 * 提交修改密码
	 */
	private void doUpdatePwd() {
		String oldPwd = etPwd.getText().toString();
		String newPwd = etNewPwd.getText().toString();
		String reNewPwd = etReNewPwd.getText().toString();
		// The checks run in order and stop at the first failure; the input is not trimmed, so
		// leading or trailing spaces count when the two new passwords are compared.
		if (StringUtils.isEmpty(oldPwd)) {
			etPwd.setError("请输入原始密码");
			etPwd.requestFocus();
		} else if (StringUtils.isEmpty(newPwd)) {
			etNewPwd.setError("请输入新密码");
			etNewPwd.requestFocus();
		} else if (StringUtils.isEmpty(reNewPwd)) {
			etReNewPwd.setError("请再次输入新密码");
			etReNewPwd.requestFocus();
		} else if (!newPwd.equals(reNewPwd)) {
			etReNewPwd.setError("两次输入的密码不一致");
			etReNewPwd.requestFocus();
		} else {
			// The user does not type a phone number on this screen; it comes from the user info
			// held by MyApplication.
			params.put("phone", MyApplication.getInstance().getUserInfo()
					.getPhone());
			params.put("oldpassword", oldPwd);
			params.put("password", newPwd);
			httpRequestService.doPostRequestData(this, "数据提交中,请稍等...",
					"cxf/rest/user/udpatePwd", params,
					new IHttpRequestCallback() {

						@Override
						public void onSuccess(String jsonStr) {

							try {
								JSONObject json = new JSONObject(jsonStr);
								System.out.println(json.get("status"));
								// Status 0 closes the screen through onBackPressed, status 3 means
								// the old password was wrong, and any other value keeps the form
								// open so the user can try again.
								if (json.getInt("status") == 0) {
									Toast.makeText(UpdatePwdActivity.this,
											"密码修改成功!", Toast.LENGTH_SHORT)
											.show();
									UpdatePwdActivity.this.onBackPressed();
								} else if (3 == json.getInt("status")) {
									Toast.makeText(UpdatePwdActivity.this,
											"旧密码错误!", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(UpdatePwdActivity.this,
											"密码修改失败,请稍后重试!", Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) {
							}

						}

						@Override
						public void onFail(String reason) {
							// The reason text from the request service is shown unchanged.
							Toast.makeText(UpdatePwdActivity.this, reason,
									Toast.LENGTH_SHORT).show();

						}
					});
		}
	}
}
