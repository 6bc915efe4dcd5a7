package com.gartedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gartedor.ui.LoginActivity;
import com.gartedor.ui.MainActivity;
import com.gartedor.ui.MyBaseInfoActivity;
import com.gartedor.ui.MyScoreActivity;
import com.gartedor.ui.R;
import com.gartedor.ui.RegistActivity;
import com.gartedor.ui.UpdatePwdActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import stub.Device;
import stub.StubServer;

public class AccountTest extends AppTest {

	@Test
	public void loginRefusesABadPhoneAndAWrongPair() throws Exception {
		device.type("et_username", "1380000000");
		device.type("et_password", "123456");
		device.click("btnLogin");
		assertEquals("请输入正确的手机号码", error("et_username"));
		device.type("et_username", "13800000001");
		device.type("et_password", "");
		device.click("btnLogin");
		assertEquals("请输入密码", error("et_password"));
		device.type("et_password", "wrong");
		// The answer still comes when the garbage collector runs while it waits for the screen.
		synchronized (StubServer.class) {
			device.click("btnLogin");
		}
		Thread.sleep(500);
		System.gc();
		untilToast("用户名或密码错误,请稍后再试");
		assertTrue(device.top() instanceof LoginActivity);
		// Closing the loading dialog drops the answer that comes after it.
		device.type("et_password", "123456");
		synchronized (StubServer.class) {
			device.click("btnLogin");
			device.until(() -> device.view("btnClose").isShown());
			device.click("btnClose");
		}
		untilToast("请求已被取消");
		device.settle();
		assertTrue(device.top() instanceof LoginActivity);
	}

	@Test
	public void registerNeedsTheSentCode() throws Exception {
		device.click("btnReg");
		device.until(() -> device.top() instanceof RegistActivity);
		pick("llType", "企业");
		assertEquals("企业", device.text("textType"));
		device.type("et_username", "13700000003");
		device.type("et_password", "abc123");
		device.click("btnGetCode");
		untilToast("发送验证码成功,请留意手机短信!");
		int code = StubServer.codes.get("13700000003");
		device.type("et_code", String.valueOf(code == 9999 ? 1000 : code + 1));
		device.click("btnRegist");
		assertEquals("验证码输入有误,请重新输入!", error("et_code"));
		device.type("et_code", String.valueOf(code));
		device.click("btnRegist");
		untilToast("注册成功,请登录!");
		device.until(() -> device.top() instanceof LoginActivity);
		assertEquals("企业", StubServer.data.getJSONArray("users").getJSONObject(2).getString("type"));

		device.click("btnReg");
		device.until(() -> device.top() instanceof RegistActivity);
		device.type("et_username", "13700000003");
		device.type("et_password", "abc123");
		device.click("btnGetCode");
		untilToast("发送验证码成功,请留意手机短信!");
		device.type("et_code", String.valueOf(StubServer.codes.get("13700000003")));
		device.click("btnRegist");
		untilToast("您已注册过,请登录!");
		device.until(() -> device.top() instanceof LoginActivity);
		login("13700000003", "abc123");
	}

	@Test
	public void mainTabsSwitchFragments() throws Exception {
		login("13800000001", "123456");
		device.click("rbMy");
		assertTrue(device.view("textBaseInfo").isShown());
		assertFalse(device.top().findViewById(R.id.sgpPanel).isShown());
		device.click("rbMore");
		assertTrue(device.view("textUpdateApp").isShown());
		device.click("rbServiceCenter");
		assertTrue(device.view("sgpPanel").isShown());
	}

	private void openBaseInfo() throws Exception {
		device.click("rbMy");
		device.click("textBaseInfo");
		device.until(() -> device.top() instanceof MyBaseInfoActivity);
	}

	@Test
	public void baseInfoIsShownCheckedAndSaved() throws Exception {
		login("13800000001", "123456");
		openBaseInfo();
		device.until(() -> "积分:170".equals(device.text("textSumScore")));
		assertEquals("张三", device.text("et_username"));
		assertEquals("本科", device.text("text_xueli"));
		pick("text_xueli", "硕士及以上");
		pick("text_marriage_state", "未婚");
		device.type("et_username", "李雷");
		device.type("et_cardnum", "11010519491231002Y");
		device.click("btnSubmit");
		assertEquals("请输入合法身份证号码", error("et_cardnum"));
		device.type("et_cardnum", "");
		device.click("btnSubmit");
		assertEquals("请输入合法身份证号码", error("et_cardnum"));
		assertNull(device.toast());
		device.type("et_cardnum", "11010519491231002X");
		device.click("btnSubmit");
		untilToast("个人信息修改成功!");
		device.until(() -> device.top() instanceof MainActivity);
		JSONObject user = StubServer.data.getJSONArray("users").getJSONObject(0);
		assertEquals("李雷|硕士及以上|未婚|11010519491231002X", user.getString("name") + "|" + user.getString("xueli") + "|"
				+ user.getString("maritalStatus") + "|" + user.getString("cardNum"));
	}

	@Test
	public void baseInfoRetriesOnATapAfterAFailure() throws Exception {
		login("13900000002", "654321");
		JSONObject company = StubServer.data.getJSONArray("users").getJSONObject(1);
		company.put("id", 99);
		openBaseInfo();
		device.until(() -> "获取信息失败,请单击重试!".equals(device.text("textInfo")));
		company.put("id", 2);
		device.click("textInfo");
		device.until(() -> "华信科技有限公司".equals(device.text("et_companyName")));
		assertEquals(View.GONE, device.top().findViewById(R.id.llPerson).getVisibility());
		pick("text_companyType", "国有企业");
		device.click("btnSubmit");
		untilToast("个人信息修改成功!");
		assertEquals("国有企业", company.getString("property"));
	}

	@Test
	public void myScorePagesTheUsersRows() throws Exception {
		login("13800000001", "123456");
		device.click("rbMy");
		// A failed first page is asked for again by the next load-more.
		Object scores = StubServer.data.remove("scores");
		device.click("textMyScore");
		untilToast(FAILED);
		StubServer.data.put("scores", scores);
		device.click("list_footview");
		device.until(() -> device.top() instanceof MyScoreActivity && rows("scoreList", R.id.textScore).size() == 3);
		assertEquals(Arrays.asList("注册奖励", "完善基本信息", "业务申请"), rows("scoreList", R.id.textEvent));
		device.click("list_footview");
		untilToast("暂无更多数据");
		StubServer.data.getJSONArray("scores").put(new JSONObject().put("userId", 1).put("event", "签到").put("jifen", 5));
		device.pull("scoreList");
		device.until(() -> rows("scoreList", R.id.textScore).size() == 4);
	}

	@Test
	public void passwordChangeNeedsTheOldOne() throws Exception {
		login("13800000001", "123456");
		device.click("rbMy");
		device.click("textUpdatePwd");
		device.until(() -> device.top() instanceof UpdatePwdActivity);
		device.type("et_pwd", "000000");
		device.type("et_new_pwd", "777777");
		device.type("et_re_new_pwd", "777778");
		device.click("btnUpdate");
		assertEquals("两次输入的密码不一致", error("et_re_new_pwd"));
		device.type("et_re_new_pwd", "777777");
		device.click("btnUpdate");
		untilToast("旧密码错误!");
		device.type("et_pwd", "123456");
		device.click("btnUpdate");
		untilToast("密码修改成功!");
		device.until(() -> device.top() instanceof MainActivity);

		device = new Device().start();
		login("13800000001", "777777");
	}
}
