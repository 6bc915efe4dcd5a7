/*
 * Runs the service center against the stub server: the investment, financing and insurance lists
 * with their filter drawer and paging, the convenience grid, back with the drawer open, and
 * applying as a person and as a company, checked both on screen and in the server's data. filter
 * opens the drawer, picks a label in one row and confirms; loadMore taps the list footer.
 */
package com.gartedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.gartedor.ui.BianMinDetialActivity;
import com.gartedor.ui.DataSelectActivity;
import com.gartedor.ui.MainActivity;
import com.gartedor.ui.MyApplyActivity;
import com.gartedor.ui.ProjectApplyActivity;
import com.gartedor.ui.ProjectDetialActivity;
import com.gartedor.ui.R;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

public class ServiceCenterTest extends AppTest {

	private void untilRows(int count) throws Exception {
		device.until(() -> rows("serviceList", R.id.textProjectName).size() == count);
	}

	private void loadMore() throws Exception {
		device.click("list_footview");
	}

	private void filter(String row, String label) throws Exception {
		device.click("slidingDrawerButton");
		pick(row, label);
		device.click("btnOk");
	}

	@Test
	public void investmentListFiltersAndLoadsMore() throws Exception {
		// A failed first page is asked for again by the next load-more.
		Object touzi = StubServer.data.remove("touzi");
		login("13800000001", "123456");
		untilToast(FAILED);
		StubServer.data.put("touzi", touzi);
		// Once touzi is back, the footer fetches page 1 with ten rows, and the next tap adds the
		// last two of twelve.
		loadMore();
		untilRows(10);
		loadMore();
		untilRows(12);
		// A filter starts over from page 1 and keeps only the four rows whose cplx is 银行.
		filter("llCplx", "银行");
		device.until(() -> rows("serviceList", R.id.textProjectName).equals(Arrays.asList("工银理财稳健1号", "乾元安享", "月月盈", "利添利")));
		assertEquals("发行机构:工商银行", rows("serviceList", R.id.textValue1).get(0));
		// An empty page rolls the page back, so the next load-more asks for page 2 again: with
		// seven more rows, page 2 holds the 11th.
		loadMore();
		untilToast("暂无更多数据");
		for (int i = 0; i < 7; i++) {
			StubServer.data.getJSONArray("touzi").put(new JSONObject().put("id", "new" + i).put("name", "新品" + i).put("cplx", "银行"));
		}
		loadMore();
		// The four rows stay and one is appended, so 新品6 is fifth.
		device.until(() -> rows("serviceList", R.id.textProjectName).size() == 5);
		assertEquals("新品6", rows("serviceList", R.id.textProjectName).get(4));
		// 不限 clears the filter.
		filter("llCplx", "不限");
		untilRows(10);
	}

	@Test
	public void financingListFilters() throws Exception {
		login("13800000001", "123456");
		// The investment list answers after the financing tab opens: its rows stay off that tab.
		synchronized (StubServer.class) {
			// The looper runs 500 ms and the tab is switched while this lock is held, and the stub
			// answers only under the same lock, so every reply arrives after 融资 is shown.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			device.click("融资");
		}
		// Three or ten rows are both accepted, but the first must be a financing product, so no
		// investment rows reach this tab.
		device.until(() -> rows("serviceList", R.id.textProjectName).size() == 3 || rows("serviceList", R.id.textProjectName).size() == 10);
		assertEquals("个人消费贷", rows("serviceList", R.id.textProjectName).get(0));
		filter("llPZLX", "小贷");
		device.until(() -> rows("serviceList", R.id.textProjectName).equals(Arrays.asList("小微经营贷")));
		assertEquals("金额范围:10万元 - 50万元", rows("serviceList", R.id.textValue2).get(0));
		loadMore();
		// Page 2 is empty: a toast shows and the single row stays.
		untilToast("暂无更多数据");
		assertEquals(1, rows("serviceList", R.id.textProjectName).size());
		// A filter that finds nothing leaves no older rows to come back to.
		int toasts = ShadowToast.shownToastCount();
		filter("llRZYT", "购房");
		// A new toast of any text is the only sign that the 购房 search finished.
		device.until(() -> ShadowToast.shownToastCount() > toasts);
		device.click("投资");
		untilRows(10);
		device.click("融资");
		assertEquals(0, rows("serviceList", R.id.textProjectName).size());
	}

	@Test
	public void insuranceFiltersFollowTheType() throws Exception {
		login("13800000001", "123456");
		device.click("保险");
		device.until(() -> rows("serviceList", R.id.textProjectName).equals(Arrays.asList("安康重疾险", "住院医疗险")));
		filter("llBaoXianCPLX", "意外险");
		device.until(() -> rows("serviceList", R.id.textProjectName).equals(Arrays.asList("出行意外险")));
		assertEquals("保险期间:1-1", rows("serviceList", R.id.textValue3).get(0));
		device.click("slidingDrawerButton");
		// Picking 家财险 changes the drawer before btnOk: llBaoXianBZLB hides and llBaoXianTSBZ
		// shows.
		pick("llBaoXianCPLX", "家财险");
		assertEquals(View.GONE, device.top().findViewById(R.id.llBaoXianBZLB).getVisibility());
		assertTrue(device.view("llBaoXianTSBZ").isShown());
		device.click("llBaoXianBXQJ");
		device.until(() -> device.top() instanceof DataSelectActivity);
		// With 家财险 picked, the period picker offers 不限, 1年 and 3年; back leaves it without a pick.
		assertEquals(Arrays.asList("不限", "1年", "3年"), rows("dataList", R.id.textValue));
		device.back();
		device.click("btnOk");
		device.until(() -> rows("serviceList", R.id.textProjectName).equals(Arrays.asList("家财安心险")));
	}

	@Test
	public void convenienceGridOpensItsPage() throws Exception {
		login("13800000001", "123456");
		device.click("便民");
		device.until(() -> rows("gdBianmin", R.id.textName).size() == 3);
		// The grid has no header, so row 0 is its first entry; step lets the detail's web view
		// load its page.
		device.row("gdBianmin", 0);
		device.until(() -> device.top() instanceof BianMinDetialActivity);
		device.step();
		assertEquals("水电缴费", device.text("textTitle"));
		assertTrue(device.screen().contains("在线缴纳水费电费"));
	}

	@Test
	public void backClosesTheFilterDrawerThenExits() throws Exception {
		login("13800000001", "123456");
		device.click("slidingDrawerButton");
		assertTrue(device.view("llCplx").isShown());
		// The first back only closes the open drawer; the second ends the app.
		device.back();
		assertFalse(device.top().findViewById(R.id.llCplx).isShown());
		device.back();
		assertTrue(device.top() == null);
	}

	@Test
	public void personAppliesAndFindsItInMyApplications() throws Exception {
		login("13800000001", "123456");
		untilRows(10);
		// The header is row 0 and opens nothing.
		device.row("serviceList", 0);
		assertTrue(device.top() instanceof MainActivity);
		device.row("serviceList", 1);
		// The detail page is ready once btnSubmit reads 业务申请.
		device.until(() -> "业务申请".equals(device.text("btnSubmit")));
		assertTrue(device.screen().contains("工银理财稳健1号"));
		device.click("btnSubmit");
		device.until(() -> device.top() instanceof ProjectApplyActivity);
		// A person's form comes prefilled with the account's name and hides llCompany.
		assertEquals("张三", device.text("et_name"));
		assertEquals(View.GONE, device.top().findViewById(R.id.llCompany).getVisibility());
		// An empty ID card is refused with an error on its field; a valid one then goes through.
		device.type("et_id_card", "");
		device.click("btnApply");
		assertEquals("请输入身份证号码!", error("et_id_card"));
		device.type("et_id_card", "11010519491231002X");
		device.click("btnApply");
		untilToast("业务申请成功!");
		device.until(() -> device.top() instanceof ProjectDetialActivity);
		// The stored apply holds the product name, user id 1 and remark 3, the ptype the stub
		// server maps to touzi.
		JSONObject apply = StubServer.data.getJSONArray("applies").getJSONObject(0);
		assertEquals("工银理财稳健1号|1|3", apply.getString("name") + "|" + apply.getInt("userId") + "|" + apply.getString("remark"));
		device.back();
		device.click("rbMy");
		// A failed first page is asked for again by the next load-more.
		Object applies = StubServer.data.remove("applies");
		device.click("textMyApply");
		untilToast(FAILED);
		StubServer.data.put("applies", applies);
		device.click("list_footview");
		device.until(() -> device.top() instanceof MyApplyActivity && rows("scoreList", R.id.textProductName).size() == 1);
		assertEquals("状态:审核中", rows("scoreList", R.id.textStatus).get(0));
		// Row 1 is the application and row 0 the header; opened from here, the detail offers 再次申请.
		device.row("scoreList", 1);
		device.until(() -> device.top() instanceof ProjectDetialActivity && "再次申请".equals(device.text("btnSubmit")));
		assertTrue(device.screen().contains("工银理财稳健1号"));
	}

	@Test
	public void companyAppliesWithItsForm() throws Exception {
		login("13900000002", "654321");
		device.click("融资");
		untilRows(3);
		device.row("serviceList", 2);
		device.until(() -> "业务申请".equals(device.text("btnSubmit")));
		device.click("btnSubmit");
		device.until(() -> device.top() instanceof ProjectApplyActivity);
		// A company account's form is prefilled with its company name.
		assertEquals("华信科技有限公司", device.text("et_companyName"));
		pick("text_companyType", "外资企业");
		// OK in the date dialog writes the picked date as year-month-day, with a one- or two-digit
		// month and day.
		device.click("text_Founded");
		device.click("OK");
		device.step();
		assertTrue(device.text("text_Founded").matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
		device.click("btnApply");
		untilToast("业务申请成功!");
		// The apply also rewrites the account: the stub copies the form fields, so users[1] now
		// has property 外资企业.
		JSONObject company = StubServer.data.getJSONArray("users").getJSONObject(1);
		assertEquals("外资企业", company.getString("property"));
		assertEquals("小微经营贷", StubServer.data.getJSONArray("applies").getJSONObject(0).getString("name"));
	}
}
