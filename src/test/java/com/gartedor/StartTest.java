/*
 * Logs in with the save-password box checked, then starts a second device and expects the login
 * screen to come back with the phone number, the password and the box filled in. It also checks
 * that the launcher opens LoginActivity under MyApplication.
 */
package com.gartedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.gartedor.ui.LoginActivity;
import com.gartedor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginAndBringsBackASavedPassword() throws Exception {
		Device device = new Device().start();
		assertTrue(device.top() instanceof LoginActivity);
		assertTrue(device.top().getApplication() instanceof MyApplication);
		device.type("et_username", "13800000001");
		device.type("et_password", "123456");
		device.click("chkSavePwd");
		device.click("btnLogin");
		device.until(() -> device.top() instanceof MainActivity);

		Device again = new Device().start();
		assertEquals("13800000001", again.text("et_username"));
		assertEquals("123456", again.text("et_password"));
		assertTrue(((CheckBox) again.view("chkSavePwd")).isChecked());
	}
}
