package com.gartedor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共方法
 */
public class PubFunction {

	private static final String SETTING = "setting";

	/**
	 * The JSON body of a request; a null value stays JSON null.
	 */
	public static String toJSONString(HashMap<String, Object> params) {
		return new JSONObject(params).toString();
	}

	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * A key never set reads as "".
	 */
	public static String getSettingValue(Context context, String key) {
		return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setSettingValue(Context context, String key, String value) {
		context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 退出程序: the main screen is the app's last activity, so finishing it ends the app.
	 */
	public static void doExit(Activity activity) {
		activity.finish();
	}

	/**
	 * One map per object of the array, each value as text.
	 */
	public static List<HashMap<String, String>> doAnalyzeJsonArray(JSONArray jsonArray) throws JSONException {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, json.getString(key));
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * The src of the first img tag in the html, "" when there is none.
	 */
	public static String doGetImgSrc(String html) {
		if (html == null) {
			return "";
		}
		Matcher matcher = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE).matcher(html);
		return matcher.find() ? matcher.group(1) : "";
	}

}
