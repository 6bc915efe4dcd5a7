/*
 * Collects a phone number and password, checks them locally and posts them to the login endpoint.
 * On success it saves or clears the remembered credentials, stores the user profile in the
 * application and opens the main screen. initValues fills the form from settings keys "a", "b" and
 * "c", the same keys the success callback writes, so the two must stay in step. Validation stops
 * at the first failing field, marks it with an error and focuses it without sending anything. The
 * request uses the inherited httpRequestService and the shared params map.
 */
package com.gartedor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.gartedor.MyApplication;
import com.gartedor.entity.UserInfo;
import com.gartedor.interfaces.IHttpRequestCallback;
import com.gartedor.utils.Matchers;
import com.gartedor.utils.PubFunction;
import com.gartedor.utils.StringUtils;

import org.json.JSONObject;

/**
 * 登录页
 *
 */
public class LoginActivity extends BaseActivity
{
    // 手机号码
    private EditText etUserName;
    // 密码
    private EditText etPassword;
    // 保存密码
    private CheckBox chkSavePwd;
    // 登录按钮
    private Button btnLogin;
    // 注册按钮
    private Button btnRegist;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 标题栏初始化
        initTitleBar();
        setTopTitle("登 录 ");
        setHideLeftButton(true);
        setHideRightButton(true);

        // 视图初始化
        initView();
        // 变量初始化
        initValues();
    }

    /**
     * 视图初始化
     */
    private void initView()
    {
        etUserName = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        chkSavePwd = (CheckBox) findViewById(R.id.chkSavePwd);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        btnRegist = (Button) findViewById(R.id.btnReg);
        btnRegist.setOnClickListener(this);
    }

    /**
     * 变量初始化
     */
    private void initValues()
    {
        // The comparison is "1".equals, so any other stored value, including a missing (null) one,
        // leaves the box unticked.
        chkSavePwd.setChecked("1".equals(PubFunction.getSettingValue(this, "c")));
        etUserName.setText(PubFunction.getSettingValue(this, "a"));
        etPassword.setText(PubFunction.getSettingValue(this, "b"));
    }

    @Override
    public void onClick(View v)
    {
        // The base handler runs first so the title-bar buttons keep their behaviour; the switch
        // below only adds the login and register buttons.
        super.onClick(v);
        switch (v.getId())
        {
        // 注册
            case R.id.btnReg :
                doRegist();
                break;
            case R.id.btnLogin :
                doLogin();
                break;
        }
    }

    /**
     * 登录
     */
    private void doLogin()
    {
        // params is shared with the base class and may still hold keys from an earlier attempt, so
        // it is emptied before anything is added.
        params.clear();
        final String mobile = etUserName.getText().toString();
        final String pwd = etPassword.getText().toString();

        // Checks run in the order empty phone, phone format, empty password; e.g. an empty phone
        // together with an empty password flags only the phone field.
        if (StringUtils.isEmpty(mobile))
        {
            etUserName.setError("请输入手机号码");
            etUserName.requestFocus();
        }
        else if (!Matchers.isMobile(mobile))
        {
            etUserName.setError("请输入正确的手机号码");
            etUserName.requestFocus();
        }
        else if (StringUtils.isEmpty(pwd))
        {
            etPassword.setError("请输入密码");
            etPassword.requestFocus();
        }
        else
        {
            params.put("phone", mobile);
            params.put("password", pwd);
            // mobile and pwd are final locals, so the callback saves exactly the values that were
            // sent, even if the fields are edited while the request runs.
            httpRequestService.doPostRequestData(this, "登录中...", "cxf/rest/user/login", params,
                    new IHttpRequestCallback()
                    {
                        @Override
                        public void onSuccess(String jsonStr)
                        {
                            try
                            {
                                JSONObject json = new JSONObject(jsonStr);
                                // Status 0 is the only success value; any other status is reported
                                // as a wrong user name or password.
                                if (json.getInt("status") == 0)
                                {
                                    // When ticked, phone and password are saved and the flag is
                                    // set to "1"; when unticked, both are blanked and "0" is
                                    // written, so the next launch shows an empty form.
                                    if (chkSavePwd.isChecked())
                                    {
                                        PubFunction.setSettingValue(LoginActivity.this, "a", mobile);
                                        PubFunction.setSettingValue(LoginActivity.this, "b", pwd);
                                        PubFunction.setSettingValue(LoginActivity.this, "c", "1");
                                    }
                                    else
                                    {
                                        PubFunction.setSettingValue(LoginActivity.this, "a", "");
                                        PubFunction.setSettingValue(LoginActivity.this, "b", "");
                                        PubFunction.setSettingValue(LoginActivity.this, "c", "0");
                                    }
                                    // The profile is in MyApplication before MainActivity starts.
                                    doSetUserInfo(json.getJSONObject("userInfo"));
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    // Finishing takes the login screen off the back stack, so
                                    // pressing back on the main screen does not come back here.
                                    LoginActivity.this.finish();
                                }
                                else
                                {
                                    Toast.makeText(LoginActivity.this, "用户名或密码错误,请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (Exception e)
                            {
                            }
                        }

                        @Override
                        public void onFail(String reason)
                        {
                            // reason is shown to the user as it is, with no changes.
                            Toast.makeText(LoginActivity.this, reason, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 获取个人或企业详细信息
     *
     * @param json
     */
    private void doSetUserInfo(JSONObject json)
    {
        // A new object replaces any profile held before, and it is stored even if parsing stops
        // part way.
        UserInfo userInfo = new UserInfo();

        try
        {
            // getInt and getString throw when a key is missing, so the first absent key ends
            // parsing and skips the later setters; e.g. a missing "type" leaves type and every
            // detail field unset.
            userInfo.setId(json.getInt("id"));
            userInfo.setPhone(json.getString("phone"));
            userInfo.setType(json.getString("type"));
            // The type string picks which field set is read: exactly "个人" reads the personal
            // fields, and any other value reads the company fields.
            if ("个人".equals(userInfo.getType()))
            {
                userInfo.setAddress(json.getString("address"));
                userInfo.setCardNum(json.getString("cardNum"));
                userInfo.setName(json.getString("name"));
                userInfo.setSex(json.getString("sex"));
                userInfo.setShouru(json.getString("shouru"));
            }
            else
            {
                userInfo.setCompanyAddress(json.getString("companyAddress"));
                userInfo.setCompanyName(json.getString("companyName"));
                userInfo.setContact(json.getString("contact"));
                userInfo.setProperty(json.getString("property"));
                userInfo.setSetupTime(json.getString("setupTime"));
            }
        }
        catch (Exception e)
        {
        }
        MyApplication.getInstance().setUserInfo(userInfo);
    }

    /**
     * 跳转注册页
     */
    private void doRegist()
    {
        Intent intent = new Intent(this, RegistActivity.class);
        startActivity(intent);
    }

}
