/*
 * Stand-in for the Android device that hosts the app: under Robolectric it starts the launcher
 * activity that the manifest names, with the stub server up, starts each activity the app asks
 * for, hands results back and ends finished ones. Run as a JUnit class (stubs/start.sh) it reads
 * commands from standard input and prints each screen; the tests drive it the same way.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Device {

	private static class Screen {
		ActivityController<? extends Activity> controller;
		Intent intent;
		boolean forResult;
	}

	private final Deque<Screen> stack = new ArrayDeque<Screen>();
	private final Map<WebView, String> pages = new HashMap<WebView, String>();

	/** Brings up the stub server and opens the manifest's launcher activity. */
	public Device start() throws Exception {
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), false);
		settle();
		return this;
	}

	private void open(Intent intent, boolean forResult) throws Exception {
		Screen screen = new Screen();
		screen.controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		screen.intent = intent;
		screen.forResult = forResult;
		// The screen underneath is not paused or stopped here, unlike Android, so it stays resumed
		// and gets no onResume when it is back on top.
		stack.push(screen);
	}

	/** The activity on top, or null once the app has ended. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	/**
	 * Runs the main looper 50 ms on, loads the pages the app asked its web views for, then starts
	 * and ends activities as the app asked.
	 */
	public void step() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		if (stack.isEmpty()) {
			return;
		}
		browse(top().getWindow().getDecorView());
		IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
		// An intent without a component is dropped, whereas Android resolves an implicit intent to
		// a matching app or throws ActivityNotFoundException; only the top screen's requests are
		// read.
		if (next != null && next.intent.getComponent() != null) {
			open(next.intent, next.requestCode >= 0);
		}
		for (Iterator<Screen> it = stack.iterator(); it.hasNext();) {
			Screen screen = it.next();
			if (screen.controller.get().isFinishing()) {
				boolean wasTop = screen == stack.peek();
				it.remove();
				screen.controller.pause().stop().destroy();
				// A result goes back only when the finished screen was on top; on Android, an
				// activity started for result returns it to its caller wherever it finished, and
				// before that caller resumes.
				if (wasTop && screen.forResult && !stack.isEmpty()) {
					Activity done = screen.controller.get();
					shadowOf(top()).receiveResult(screen.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
			}
		}
	}

	/**
	 * Plays the browser: fetches the page a web view was last asked for and tells its client;
	 * only a failed connection is an error, as in a browser.
	 */
	private void browse(View view) {
		if (view instanceof WebView) {
			WebView webView = (WebView) view;
			ShadowWebView shadow = shadowOf(webView);
			String url = shadow.getLastLoadedUrl();
			if (url == null) {
				return;
			}
			ReflectionHelpers.setField(shadow, "lastUrl", null);
			String page = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
				// The page is kept as its text with tags stripped and no script runs, where a real
				// WebView renders the HTML.
				page = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
			} catch (Exception e) {
				if (shadow.getWebViewClient() != null) {
					shadow.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, String.valueOf(e), url);
				}
			}
			pages.put(webView, page == null ? "(could not connect)" : page);
			if (shadow.getWebViewClient() != null) {
				shadow.getWebViewClient().onPageFinished(webView, url);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				browse(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Steps for about a second, for what the app does after a command. */
	public void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			step();
			Thread.sleep(20);
		}
	}

	/** Steps until the condition holds, a view it asks for being shown; fails after ten seconds. */
	public void until(BooleanSupplier condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out on " + (top() == null ? "no screen" : screen()));
			}
			step();
			Thread.sleep(10);
		}
	}

	private static boolean holds(BooleanSupplier condition) {
		try {
			return condition.getAsBoolean();
		} catch (AssertionError e) {
			return false;
		}
	}

	private Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The shown view whose id name or text is the given name, in the showing dialog first. */
	public View view(String name) {
		View found = null;
		if (dialog() != null) {
			found = find(dialog().getWindow().getDecorView(), name);
		}
		if (found == null && top() != null) {
			found = find(top().getWindow().getDecorView(), name);
		}
		if (found == null) {
			throw new AssertionError("no view " + name);
		}
		return found;
	}

	private View find(View view, String name) {
		if (!view.isShown()) {
			return null;
		}
		if (name.equals(idName(view)) || view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		if (view instanceof AdapterView) {
			// A list's header and footer, even when scrolled out of sight.
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			int id = view.getResources().getIdentifier(name, "id", view.getContext().getPackageName());
			for (int i = 0; id != 0 && adapter != null && i < adapter.getCount(); i++) {
				if (adapter.getItemViewType(i) == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
					View found = adapter.getView(i, null, (ViewGroup) view).findViewById(id);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	private static String idName(View view) {
		return view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
	}

	public String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	/**
	 * Sets the whole text in one call, with no key events or input method, unlike typing on a
	 * device.
	 */
	public void type(String name, String text) {
		((TextView) view(name)).setText(text);
	}

	/**
	 * Taps a view: a sliding drawer's handle opens or closes its drawer, and a tap on a view that
	 * takes no clicks goes to the nearest parent that does.
	 */
	public void click(String name) throws Exception {
		View view = view(name);
		if (view.getParent() instanceof SlidingDrawer) {
			((SlidingDrawer) view.getParent()).toggle();
		} else {
			while (!view.isClickable() && view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
			view.performClick();
		}
		step();
	}

	/** Pulls a list down from its top and lets go. */
	public void pull(String name) throws Exception {
		View view = view(name);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 50; y <= 400; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 400, 0));
		step();
	}

	/** Taps row n of a list or grid; a list's header is row 0. A row that is not enabled takes no tap. */
	public void row(String name, int n) throws Exception {
		AdapterView<?> list = (AdapterView<?>) view(name);
		if (((ListAdapter) list.getAdapter()).isEnabled(n)) {
			// No row view is passed and the id is 0, where a real tap passes the row's view and
			// the adapter's item id.
			list.performItemClick(null, n, 0);
		}
		step();
	}

	public void back() throws Exception {
		// Back goes to the activity even while a dialog shows, unlike Android, where the dialog's
		// window receives it first.
		top().onBackPressed();
		step();
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** What a person sees: each shown text and field, and the rows of each list. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		if (top() == null) {
			return "(the app has ended)";
		}
		out.append("== ").append(top().getClass().getSimpleName()).append(" ==\n");
		dump(top().getWindow().getDecorView(), out);
		if (dialog() != null) {
			out.append("-- dialog --\n");
			dump(dialog().getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private void dump(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(view);
		if (view instanceof WebView) {
			out.append('[').append(id).append("] page: ").append(pages.get(view)).append('\n');
		} else if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			out.append('[').append(id).append("] ").append(adapter == null ? 0 : adapter.getCount()).append(" rows\n");
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				StringBuilder row = new StringBuilder();
				dump(adapter.getView(i, null, (ViewGroup) view), row);
				out.append("  row ").append(i).append(": ").append(row.toString().trim().replace("\n", " | ")).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), out);
			}
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			out.append(id == null ? "" : "[" + id + "] ").append(text.getText());
			if (text.getText().length() == 0 && text.getHint() != null) {
				out.append('(').append(text.getHint()).append(')');
			}
			out.append('\n');
		}
	}

	/** Commands: type ID TEXT, click ID-OR-TEXT, row ID N, pull ID, back, quit. */
	@Test
	public void run() throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		System.out.println(screen());
		int toasts = ShadowToast.shownToastCount();
		for (String line; top() != null && (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+", 2);
			String rest = words.length > 1 ? words[1] : "";
			try {
				switch (words[0]) {
				case "type":
					type(rest.split("\\s+", 2)[0], rest.contains(" ") ? rest.split("\\s+", 2)[1] : "");
					break;
				case "click":
					click(rest);
					break;
				case "row":
					row(rest.split("\\s+")[0], Integer.parseInt(rest.split("\\s+")[1]));
					break;
				case "pull":
					pull(rest);
					break;
				case "back":
					back();
					break;
				case "quit":
					return;
				default:
					System.out.println("commands: type ID TEXT | click ID-OR-TEXT | row ID N | pull ID | back | quit");
				}
			} catch (Exception | AssertionError e) {
				System.out.println("? " + e.getMessage());
			}
			settle();
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + toast());
			}
			System.out.println(screen());
		}
	}
}
