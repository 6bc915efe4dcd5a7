/*
 * Stand-in for the app's server, which can't be had here. It answers the hosts the app names
 * (www.finance.example, www.update-server.example, www.service.example, www.imagehost.example) on
 * 127.0.0.1:80, to which stubs/hosts points them. Its data starts from stubs/data.json and is
 * kept in memory while it runs.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StubServer {

	/** Every key of an account that the app reads; one it lacks reads as "". */
	private static final String[] USER_KEYS = { "phone", "type", "name", "sex", "cardNum", "address", "shouru", "job",
			"shebaoNum", "familyComposition", "creditCardNum", "creditLine", "maritalStatus", "xueli", "companyName",
			"property", "companyAddress", "contact", "setupTime", "office", "jinjingfanwei", "guimo", "operatorName" };
	private static final Pattern PAGED = Pattern.compile("/cxf/rest/account/(wdjf|wdsq)/(\\d+)/(\\d+)/(\\d+)");
	private static final Pattern LIST = Pattern.compile("/cxf/rest/(touzi|rongzi|baoxian)Service/listByQuery");
	private static final Pattern LOOK = Pattern.compile("/servicecenter/(touzi|rongzi|baoxian)!look\\.action");

	/** The server's data: users, scores, applies, the three product kinds, bianmin and version. */
	public static JSONObject data;
	/** The last code sent to each phone, as a text message would carry it. */
	public static final Map<String, Integer> codes = new HashMap<String, Integer>();
	private static final Random random = new Random();

	/** Starts the server once per JVM, from stubs/data.json. */
	public static synchronized void start() throws Exception {
		if (System.getProperty("stub.started") != null) {
			return;
		}
		data = new JSONObject(read(new File("stubs/data.json")));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		System.setProperty("stub.started", "true");
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			JSONObject request = "POST".equals(exchange.getRequestMethod())
					? new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : null;
			Object answer;
			synchronized (StubServer.class) {
				answer = answer(path, query, request);
			}
			if (answer instanceof byte[]) {
				body = (byte[]) answer;
				type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
			} else if (answer instanceof String) {
				body = ((String) answer).getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (answer != null) {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				code = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A JSONObject, an HTML String, file bytes, or null for 404. */
	private static Object answer(String path, String query, JSONObject request) throws Exception {
		Matcher m;
		if (path.equals("/cxf/rest/user/sendPone")) {
			codes.put(request.getString("phone"), 1000 + random.nextInt(9000));
			return status(0).put("code", codes.get(request.getString("phone")));
		} else if (path.equals("/cxf/rest/user/register")) {
			if (findUser("phone", request.getString("phone")) != null) {
				return status(2);
			}
			JSONArray users = data.getJSONArray("users");
			int id = 0;
			for (int i = 0; i < users.length(); i++) {
				id = Math.max(id, users.getJSONObject(i).getInt("id"));
			}
			users.put(new JSONObject().put("id", id + 1).put("phone", request.getString("phone"))
					.put("password", request.getString("password")).put("type", request.getString("type")));
			return status(0);
		} else if (path.equals("/cxf/rest/user/login")) {
			JSONObject user = findUser("phone", request.getString("phone"));
			if (user == null || !user.getString("password").equals(request.getString("password"))) {
				return status(1);
			}
			return status(0).put("userInfo", view(user));
		} else if (path.equals("/cxf/rest/user/udpatePwd")) {
			JSONObject user = findUser("phone", request.getString("phone"));
			if (user == null) {
				return status(1);
			}
			if (!user.getString("password").equals(request.getString("oldpassword"))) {
				return status(3);
			}
			user.put("password", request.getString("password"));
			return status(0);
		} else if (path.startsWith("/cxf/rest/account/jbxx/")) {
			JSONObject user = findUser("id", path.substring("/cxf/rest/account/jbxx/".length()));
			if (user == null) {
				return status(1);
			}
			int sum = 0;
			JSONArray scores = rows("scores", user);
			for (int i = 0; i < scores.length(); i++) {
				sum += scores.getJSONObject(i).getInt("jifen");
			}
			return status(0).put("sumjifen", sum).put("userInfo", view(user));
		} else if (path.equals("/cxf/rest/account/updateUser")) {
			JSONObject user = findUser("id", request.getString("id"));
			if (user == null) {
				return status(1);
			}
			// Each text value comes as a JSON literal: "\"张三\"" is stored as 张三.
			for (Iterator<String> keys = request.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!key.equals("id")) {
					user.put(key, String.valueOf(new JSONTokener(request.getString(key)).nextValue()));
				}
			}
			return status(0);
		} else if ((m = PAGED.matcher(path)).matches()) {
			JSONObject user = findUser("id", m.group(2));
			JSONArray all = user == null ? new JSONArray() : rows(m.group(1).equals("wdjf") ? "scores" : "applies", user);
			return status(0).put(m.group(1) + "List", slice(all, Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))));
		} else if ((m = LIST.matcher(path)).matches()) {
			JSONArray all = data.getJSONArray(m.group(1));
			JSONArray found = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				if (matches(all.getJSONObject(i), request)) {
					found.put(all.getJSONObject(i));
				}
			}
			return status(0).put("data", new JSONObject().put("result", slice(found, request.getInt("page"), request.getInt("size"))));
		} else if (path.startsWith("/cxf/rest/bianminService/listByLimit/")) {
			String[] parts = path.split("/");
			return status(0).put("bianminList", slice(data.getJSONArray("bianmin"), Integer.parseInt(parts[5]), Integer.parseInt(parts[6])));
		} else if (path.equals("/cxf/rest/serviceProductService/apply/")) {
			JSONObject userinfo = new JSONObject(request.getString("userinfo"));
			JSONObject productinfo = new JSONObject(request.getString("productinfo"));
			JSONObject user = findUser("id", userinfo.getString("id"));
			String kind = "3".equals(productinfo.optString("ptype")) ? "touzi"
					: "1".equals(productinfo.optString("ptype")) ? "rongzi" : "baoxian";
			JSONObject product = find(kind, "id", productinfo.optString("pid"));
			if (user == null || product == null) {
				return status(1);
			}
			// The applicant's fields are kept; the account's own type stays.
			for (Iterator<String> keys = userinfo.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!key.equals("id") && !key.equals("type")) {
					user.put(key, userinfo.get(key));
				}
			}
			data.getJSONArray("applies").put(new JSONObject().put("userId", user.getInt("id"))
					.put("name", product.getString("name"))
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("state", "审核中")
					.put("rzgrade", product.getString("id")).put("remark", productinfo.getString("ptype")));
			return status(0);
		} else if (path.equals("/version/version.txt")) {
			return data.getJSONObject("version");
		} else if ((m = LOOK.matcher(path)).matches()) {
			return page(find(m.group(1), "id", query == null ? "" : query.replace("app_id=", "")));
		} else if (path.startsWith("/bianmin/")) {
			return page(find("bianmin", "id", path.substring("/bianmin/".length())));
		}
		File file = new File("stubs/www", path);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private static JSONObject status(int status) throws Exception {
		return new JSONObject().put("status", status);
	}

	private static JSONObject find(String table, String key, String value) throws Exception {
		JSONArray rows = data.getJSONArray(table);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString(key).equals(value)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject findUser(String key, String value) throws Exception {
		return find("users", key, value);
	}

	/** The rows of a table that belong to the user, in order. */
	private static JSONArray rows(String table, JSONObject user) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray rows = data.getJSONArray(table);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getInt("userId") == user.getInt("id")) {
				list.put(rows.getJSONObject(i));
			}
		}
		return list;
	}

	/** Page number page (from 1) of size rows; a page past the end is empty. */
	private static JSONArray slice(JSONArray all, int page, int size) throws Exception {
		JSONArray result = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < all.length() && result.length() < size; i++) {
			result.put(all.get(i));
		}
		return result;
	}

	/** The account as the app reads it, without its password. */
	private static JSONObject view(JSONObject user) throws Exception {
		JSONObject view = new JSONObject().put("id", user.getInt("id"));
		for (String key : USER_KEYS) {
			view.put(key, user.optString(key));
		}
		return view;
	}

	/** A row matches when each filter that is not null equals its field. */
	private static boolean matches(JSONObject row, JSONObject request) throws Exception {
		for (Iterator<String> keys = request.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.equals("page") && !key.equals("size") && !request.isNull(key)
					&& !request.getString(key).equals(row.optString(key))) {
				return false;
			}
		}
		return true;
	}

	/** A plain HTML page of a row, or null for 404. */
	private static String page(JSONObject row) throws Exception {
		if (row == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><body><h3>" + row.getString("name") + "</h3>");
		for (Iterator<String> keys = row.keys(); keys.hasNext();) {
			String key = keys.next();
			html.append(key.equals("path") || key.equals("introduction") ? row.getString(key)
					: "<p>" + key + ": " + row.get(key) + "</p>");
		}
		return html.append("</body></html>").toString();
	}
}
