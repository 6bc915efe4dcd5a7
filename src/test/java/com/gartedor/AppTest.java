package com.gartedor;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.gartedor.ui.DataSelectActivity;
import com.gartedor.ui.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Device;
import stub.StubServer;

/** Starts the app on the device stand-in, with the stub server's seeded data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The toast of a request that fails on the network or at the server. */
	protected static final String FAILED = "网络或服务器异常,请稍后再试!";

	protected Device device;

	@Before
	public void startApp() throws Exception {
		device = new Device().start();
		StubServer.data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
	}

	protected void login(String phone, String password) throws Exception {
		device.type("et_username", phone);
		device.type("et_password", password);
		device.click("btnLogin");
		device.until(() -> device.top() instanceof MainActivity);
	}

	protected void untilToast(String text) throws Exception {
		device.until(() -> text.equals(device.toast()));
	}

	protected String error(String name) {
		CharSequence error = ((TextView) device.view(name)).getError();
		return error == null ? null : error.toString();
	}

	/** The text that each data row of a list or grid shows in the view textId. */
	protected List<String> rows(String list, int textId) {
		AdapterView<?> view = (AdapterView<?>) device.view(list);
		Adapter adapter = view.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter() : view.getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, view);
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** Opens a picker from the view name and picks the row that shows label. */
	protected void pick(String name, String label) throws Exception {
		device.click(name);
		device.until(() -> device.top() instanceof DataSelectActivity);
		device.row("dataList", rows("dataList", com.gartedor.ui.R.id.textValue).indexOf(label));
		device.until(() -> !(device.top() instanceof DataSelectActivity));
	}
}
