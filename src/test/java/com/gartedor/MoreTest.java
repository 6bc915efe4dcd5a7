/*
 * Covers the More tab: the update check reports no update, then offers one once the stub's version
 * reads 1.1, and a failed download still leaves app_update.apk behind with the dialog closed.
 * Leaving before a check answers ends the app, and the about page and exit entry both work.
 */
package com.gartedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartedor.ui.AboutUsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

public class MoreTest extends AppTest {

	@Test
	public void updateCheckOffersANewVersionAndRefusesAForeignArchive() throws Exception {
		login("13800000001", "123456");
		device.click("rbMore");
		device.click("textUpdateApp");
		untilToast("已经是最新版本");
		StubServer.data.getJSONObject("version").put("version", "1.1");
		device.click("textUpdateApp");
		device.until(() -> device.screen().contains("有新版本"));
		device.click("确定");
		device.until(() -> "下载失败!".equals(device.toast()));
		assertTrue(device.top().getExternalFilesDir(null).listFiles()[0].getName().equals("app_update.apk"));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// Leaving before the check answers: the answer finds no screen to show on.
		StubServer.data.getJSONObject("version").put("version", "1.0");
		// The stub server answers only under this same lock, so the check's reply waits until back
		// has closed the last screen.
		synchronized (StubServer.class) {
			device.click("textUpdateApp");
			device.back();
		}
		device.settle();
		assertNull(device.top());
	}

	@Test
	public void aboutUsAndExit() throws Exception {
		login("13800000001", "123456");
		device.click("rbMore");
		device.click("textAboutUs");
		device.until(() -> device.top() instanceof AboutUsActivity);
		assertEquals("关于我们", device.text("textTitle"));
		device.back();
		device.click("textExit");
		assertNull(device.top());
	}
}
