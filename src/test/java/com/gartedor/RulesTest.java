/*
 * Checks app rules without the stub server, each test building its own Robolectric activity: every
 * app activity can be set up, the dictionary picker's first row, the mobile and ID-card matchers,
 * the JSON and image helpers, XListView's pull, tap and load-more handling, and when LoadingDialog
 * closes.
 */
package com.gartedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gartedor.entity.UserInfo;
import com.gartedor.interfaces.IOperatorCallback;
import com.gartedor.ui.DataSelectActivity;
import com.gartedor.ui.R;
import com.gartedor.utils.Matchers;
import com.gartedor.utils.PubFunction;
import com.gartedor.views.LoadingDialog;
import com.gartedor.views.XListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void everyScreenOpensWithTheViewsItsCodeLooksUp() throws Exception {
		// setup() runs each screen through onCreate, onStart and onResume, so a screen that reads
		// the application's user during them finds this 个人 one.
		UserInfo userInfo = new UserInfo();
		userInfo.setType("个人");
		MyApplication.getInstance().setUserInfo(userInfo);
		Context app = RuntimeEnvironment.getApplication();
		int opened = 0;
		// Each activity under the app's package is opened with an empty intent, so every screen
		// must come up with no extras; the count of 12 ties the test to the manifest's list.
		for (ActivityInfo activity : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			if (activity.name.startsWith("com.gartedor.")) {
				Robolectric.buildActivity(Class.forName(activity.name).asSubclass(Activity.class), new Intent()).setup();
				opened++;
			}
		}
		assertEquals(12, opened);
	}

	@Test
	public void filterDictionariesStartWithAnEmptyAnyRow() throws Exception {
		int[] filters = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 16, 17, 18, 19, 20, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41 };
		// For each of these types, tapping row 0 must return the type itself as the result code,
		// with label 不限 and an empty value; type 4096 instead gives 个人 in row 0.
		for (int dicType : filters) {
			ActivityController<DataSelectActivity> picker = Robolectric.buildActivity(DataSelectActivity.class,
					new Intent().putExtra("dicType", dicType)).setup();
			// The listener gets a null parent and view, so the picker must answer from the
			// position alone.
			picker.get().onItemClick(null, null, 0, 0);
			assertEquals(dicType, shadowOf(picker.get()).getResultCode());
			assertEquals("不限", shadowOf(picker.get()).getResultIntent().getStringExtra("label"));
			assertEquals("", shadowOf(picker.get()).getResultIntent().getStringExtra("value"));
		}
		ActivityController<DataSelectActivity> registerType = Robolectric.buildActivity(DataSelectActivity.class,
				new Intent().putExtra("dicType", 4096)).setup();
		registerType.get().onItemClick(null, null, 0, 0);
		assertEquals("个人", shadowOf(registerType.get()).getResultIntent().getStringExtra("value"));
	}

	@Test
	public void mobileAndIdCardRules() {
		// Eleven digits with prefix 13 pass; prefix 12 and wrong lengths fail. ID numbers pass at
		// 18 characters ending in X or x, or at 15 digits; the same 18 ending in 1, month 13, 16
		// digits and null all fail.
		assertTrue(Matchers.isMobile("13800000001"));
		assertFalse(Matchers.isMobile("12800000001"));
		assertFalse(Matchers.isMobile("1380000000"));
		assertFalse(Matchers.isMobile("138000000012"));
		assertTrue(Matchers.isCard("11010519491231002X"));
		assertTrue(Matchers.isCard("11010519491231002x"));
		assertTrue(Matchers.isCard("110105491231002"));
		assertFalse(Matchers.isCard("110105194912310021"));
		assertFalse(Matchers.isCard("11010519491331002X"));
		assertFalse(Matchers.isCard("1101051949123100"));
		assertFalse(Matchers.isCard(null));
	}

	@Test
	public void jsonAndHtmlHelpers() throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cplx", null);
		params.put("page", 1);
		// HashMap order is not fixed, so only the length and the written null are compared: a null
		// value must come out as JSON null, not be dropped.
		assertEquals("{\"cplx\":null,\"page\":1}".length(), PubFunction.toJSONString(params).length());
		assertTrue(PubFunction.toJSONString(params).contains("\"cplx\":null"));
		// The empty object still gives a row, and a number comes back as a string: id 3 reads "3".
		List<HashMap<String, String>> rows = PubFunction.doAnalyzeJsonArray(new JSONArray("[{\"id\":3,\"name\":\"a\"},{}]"));
		assertEquals(2, rows.size());
		assertEquals("3", rows.get(0).get("id"));
		// Only the first img src is returned, found whatever the tag's case and after other
		// attributes; no img tag or null input gives "".
		assertEquals("upload/a.png", PubFunction.doGetImgSrc("<p>x<IMG alt='' src=\"upload/a.png\"/><img src='b.png'></p>"));
		assertEquals("", PubFunction.doGetImgSrc("<p>no image</p>"));
		assertEquals("", PubFunction.doGetImgSrc(null));
	}

	@Test
	public void xListViewRefreshesOnlyPastItsPullAndLoadsMoreOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity, null);
		activity.setContentView(list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		final int[] calls = new int[3];
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				calls[2]++;
			}
		});
		list.setOnXListViewListener(new XListView.OnXListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		// A 40-pixel pull ends short of a refresh; 400 pixels triggers one.
		pull(list, 40);
		assertEquals(0, calls[0]);
		pull(list, 400);
		assertEquals(1, calls[0]);
		// While a refresh runs, a second pull does not refresh again.
		pull(list, 400);
		assertEquals(1, calls[0]);
		// Each pull began over data row 1: none of them opened it, while a plain tap does.
		assertEquals(0, calls[2]);
		list.onStopRefresh();
		// With the refresh stopped, distance 0 is a down and an up at the same point, a tap on the
		// row the pulls started on.
		pull(list, 0);
		assertEquals(1, calls[2]);
		// Row 0 is the header, rows 1 and 2 the data, row 3 the footer.
		View footer = list.getAdapter().getView(3, null, list);
		// A second footer click while loading does nothing; once onStopLoadMore runs, the footer
		// loads again.
		footer.performClick();
		footer.performClick();
		assertEquals(1, calls[1]);
		list.onStopLoadMore();
		footer.performClick();
		assertEquals(2, calls[1]);
	}

	@Test
	public void loadingDialogClosesOnlyByItsButton() {
		LoadingDialog dialog = new LoadingDialog(Robolectric.buildActivity(Activity.class).setup().get());
		final int[] closed = new int[1];
		dialog.setOperatorCallback(new IOperatorCallback() {
			public void doOperatorCallback(Object... args) {
				closed[0]++;
			}
		});
		// The padded null notice is ignored, so the text set first is what shows.
		dialog.setLoadingNotice("登录中...");
		dialog.setLoadingNotice(" null ");
		dialog.show();
		assertEquals("登录中...", ((TextView) dialog.findViewById(R.id.textLoadingNotice)).getText().toString());
		// Back leaves the dialog up; btnClose dismisses it and calls the callback once.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnClose).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, closed[0]);
	}

	/**
	 * Idles the main looper so pending layout runs, then sends a down at y 10, moves every 20
	 * pixels up to 10 plus distance, and an up there, all with one time: distance 40 moves through
	 * 10, 30 and 50, while 0 makes a plain tap. The last second of idling lets posted work finish.
	 */
	private void pull(XListView list, int distance) {
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 10; y <= 10 + distance; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
