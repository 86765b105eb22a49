package com.norvenor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in for the app's API server, which cannot be had here: plain Java on a free loopback port,
 * in memory, seeded from stubs/server/seed.json. Under /mbapi/ it answers the current app's paths
 * with the envelope {code, message, data}; a session-only path without a session answers 499.
 * Each answer is computed from what the server holds and what was sent.
 */
public class ApiServer {

	/** One path's handler: returns the data of a code 200 answer, or throws Failure. */
	public interface Route {
		Object handle(Call call) throws Failure;
	}

	/** A refused call: its code and message go into the envelope. */
	public static class Failure extends Exception {
		final int code;

		public Failure(int code, String message) {
			super(message);
			this.code = code;
		}

		public Failure(String message) {
			this(500, message);
		}
	}

	/** What was sent: the parameters, the client's session state, and its signed-in account if any. */
	public static class Call {
		public final Map<String, String> params = new HashMap<String, String>();
		public JSONObject session;
		public JSONObject account;

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, Route> sessionRoutes = new HashMap<String, Route>();
	/** Each client's session (by its cookie): the codes it was sent and the account signed in. */
	final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	/** The registered accounts by mobile number. */
	public final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	/** The last SMS code sent to each mobile number, and the last picture code drawn. */
	public final Map<String, String> smsSent = new HashMap<String, String>();
	public volatile String lastPictureCode;
	/** The payment orders by id (Trade): kind, mobile, amount, paid, applied. */
	final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	public final JSONObject seed;
	private final File root;
	/** The older version's side, under /1.0/. */
	public final OldApi old;

	public ApiServer(File root) throws IOException {
		this.root = root;
		seed = JSON.parseObject(new String(Files.readAllBytes(new File(root, "seed.json").toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		old = new OldApi(this);
		old.register(server);
		startRoutes();
		new Accounts(this).register();
		new Products(this).register();
		new Trade(this).register(server);
		new Demand(this).register();
		new Records(this).register(server);
		for (Object account : seed.getJSONArray("accounts"))
			newAccount(((JSONObject) account).getString("mobile"), "").putAll((JSONObject) account);
	}

	private static ApiServer shared;

	/**
	 * The one server of this JVM, on the seed data in stubs/server under the working directory; the
	 * app's server setting (norvenor.server) points at it.
	 */
	public static synchronized ApiServer shared() throws IOException {
		if (shared == null) {
			shared = new ApiServer(new File(System.getProperty("user.dir"), "stubs/server"));
			shared.server.start();
			System.setProperty("norvenor.server", shared.url());
			System.setProperty("norvenor.oldserver", shared.old.url());
			System.setProperty("norvenor.oldserver.key", shared.old.publicKey());
			System.setProperty("norvenor.agreement", shared.url() + "mbplan_template.xhtml");
		}
		return shared;
	}

	public void stop() {
		server.stop(0);
	}

	/** The root the app's Const.REQUEST_URL is set to. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Sets the handler of a path; returns the one it replaces. */
	public Route route(String path, Route route) {
		return routes.put(path, route);
	}

	public void sessionRoute(String path, Route route) {
		sessionRoutes.put(path, route);
	}

	/** The paths the start of the app calls. */
	private void startRoutes() {
		route("1.0/version/ui", call -> {
			JSONObject ui = new JSONObject();
			ui.put("style", seed.getString("style"));
			ui.put("url", url() + seed.getString("wapPage"));
			ui.put("forceUpgradeVersion", seed.getString("forceUpgradeVersion"));
			return ui;
		});
		route("data/indexBannerList", call -> {
			JSONArray banners = new JSONArray();
			for (Object banner : seed.getJSONArray("banners")) {
				if (((JSONObject) banner).getString("bannerType").equals(call.get("bannerType")))
					banners.add(banner);
			}
			return banners;
		});
		route("articleList", call -> page(seed.getJSONArray("articles"), call));
	}

	/** One page of a list, as the app's paged calls read it: {list, totalPageNumber}. */
	public static JSONObject page(JSONArray all, Call call) {
		int size = call.params.containsKey("pageSize") ? Integer.parseInt(call.get("pageSize")) : 10;
		int number = call.params.containsKey("currentPageNumber") ? Integer.parseInt(call.get("currentPageNumber")) : 1;
		JSONArray list = new JSONArray();
		for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++)
			list.add(all.get(i));
		JSONObject page = new JSONObject();
		page.put("list", list);
		page.put("totalPageNumber", Math.max(1, (all.size() + size - 1) / size));
		return page;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/mbapi/")) {
				answer(exchange, "application/json; charset=utf-8", envelope(exchange, path.substring("/mbapi/".length())).getBytes(StandardCharsets.UTF_8));
			} else {
				File file = new File(root, "files" + path);
				if (file.isFile() && !path.contains(".."))
					answer(exchange, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
				else
					answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	private String envelope(HttpExchange exchange, String path) throws IOException {
		Call call = new Call();
		readParams(exchange.getRequestURI().getRawQuery(), call.params);
		readParams(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), call.params);
		JSONObject answer = new JSONObject();
		synchronized (this) {
			String id = sessionOf(exchange);
			call.session = id == null ? null : sessions.get(id);
			if (call.session == null) {
				id = UUID.randomUUID().toString();
				call.session = new JSONObject();
				sessions.put(id, call.session);
				exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + id + "; Path=/");
			}
			call.account = call.session.getJSONObject("account");
			Route route = routes.get(path);
			if (route == null && (route = sessionRoutes.get(path)) != null && call.account == null) {
				answer.put("code", 499);
				answer.put("message", "登录已失效，请重新登录");
				return answer.toJSONString();
			}
			if (route == null) {
				answer.put("code", 404);
				answer.put("message", "没有这个接口：" + path);
				return answer.toJSONString();
			}
			try {
				answer.put("data", route.handle(call));
				answer.put("code", 200);
				answer.put("message", "成功");
			} catch (Failure failure) {
				answer.put("code", failure.code);
				answer.put("message", failure.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				answer.put("code", 500);
				answer.put("message", "服务器内部错误");
			}
		}
		return answer.toJSONString();
	}

	/** Registers an account, as if its owner had (for a test's own account). */
	public void register(String mobile, String password) {
		newAccount(mobile, password);
	}

	/** A new account: not verified, no card, no balance, the new user's experience money. */
	synchronized JSONObject newAccount(String mobile, String password) {
		JSONObject account = new JSONObject();
		account.put("mobile", mobile);
		account.put("password", password);
		account.put("uid", String.valueOf(100000 + accounts.size() + 1));
		account.put("name", "");
		account.put("authStatus", 0);
		account.put("isBindCard", 0);
		account.put("cardStatus", 0);
		account.put("availableAmount", 0.0);
		account.put("experienceAmount", 18888.0);
		accounts.put(mobile, account);
		return account;
	}

	/** Marks an order paid, as the billing side would once its owner paid (only tests call it). */
	public synchronized void markPaid(String orderId) {
		orders.get(orderId).put("paid", true);
	}

	/** Sets one field of an account (for a test's own account: authStatus, bankId, availableAmount...). */
	public synchronized void putAccountField(String mobile, String key, String value) {
		accounts.get(mobile).put(key, value);
	}

	/** Sets one field of the current-deposit product (for a test: its quota, what is sold of it). */
	public synchronized void putDemandField(String key, String value) {
		seed.getJSONObject("demand").put(key, value);
	}

	/** The id of the last order the mobile number made, or null. */
	public synchronized String lastOrder(String mobile) {
		String last = null;
		for (JSONObject order : orders.values())
			if (order.getString("mobile").equals(mobile) && (last == null || order.getIntValue("id") > Integer.parseInt(last)))
				last = order.getString("id");
		return last;
	}

	/** One field of an account as text (authStatus, isBindCard, cardStatus, availableAmount...). */
	public synchronized String accountField(String mobile, String key) {
		return accounts.get(mobile).getString(key);
	}

	public synchronized boolean checkPassword(String mobile, String password) {
		return accounts.containsKey(mobile) && accounts.get(mobile).getString("password").equals(password);
	}

	/** Ends every session of the account, as when the server forgets them. */
	public synchronized void forgetSessions(String mobile) {
		for (JSONObject session : sessions.values()) {
			JSONObject account = session.getJSONObject("account");
			if (account != null && account.getString("mobile").equals(mobile))
				session.remove("account");
		}
	}

	private static String sessionOf(HttpExchange exchange) {
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		return cookies != null && cookies.contains("SESSION=") ? cookies.replaceAll(".*SESSION=([^;]*).*", "$1") : null;
	}

	private static void readParams(String text, Map<String, String> params) throws IOException {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/**
	 * A billing stand-in page, /{pay}/{id}: a paid order is applied once and the page goes on to
	 * /{pay}/{id}/return?ret_code=0000; any other goes on to ret_code=9999. .../return shows the outcome.
	 */
	static void payPage(HttpExchange exchange, Map<String, JSONObject> orders, Object lock, Consumer<JSONObject> apply) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().split("/");
		String body;
		synchronized (lock) {
			JSONObject order = parts.length > 2 ? orders.get(parts[2]) : null;
			if (order == null) {
				body = "<html><body>没有这个订单</body></html>";
			} else if (parts.length == 3) {
				if (order.getBooleanValue("paid") && !order.getBooleanValue("applied"))
					apply.accept(order);
				String code = order.getBooleanValue("applied") ? "0000" : "9999";
				exchange.getResponseHeaders().set("Location", "/" + parts[1] + "/" + parts[2] + "/return?ret_code=" + code);
				exchange.sendResponseHeaders(302, -1);
				exchange.close();
				return;
			} else {
				body = "<html><body>" + (order.getBooleanValue("applied") ? "支付成功" : "支付未完成，订单 " + parts[2] + " 未付款") + "</body></html>";
			}
		}
		answer(exchange, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
		answer(exchange, 200, type, body);
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
