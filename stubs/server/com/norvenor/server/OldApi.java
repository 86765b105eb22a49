package com.norvenor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The older version's side of the stand-in server (com.cyranix.norvenor.*), under /1.0/: GET only,
 * parameters in the query string. A device is known by its plain `imsi` parameter. user/setKey
 * hands the server the device's session key, RSA-encrypted with the server's public key (made at
 * start; the app's setting norvenor.oldserver.key holds it); every answer is then
 * Base64(3DES(JSON)) with that key, and the parameters a path names as encoded are sent that way.
 * The envelope is {code, message, data} with code "200" for success.
 */
public class OldApi {

	/** One path's handler: returns the data of a code "200" answer, or throws ApiServer.Failure. */
	public interface Route {
		Object handle(Call call) throws ApiServer.Failure;
	}

	/** What was sent: the parameters as they came, the device and its session key. */
	public static class Call {
		public final Map<String, String> params = new HashMap<String, String>();
		public String imsi;
		/** The last segment of a path served by a "parent/*" route (e.g. the id of spproject/201). */
		public String tail;
		String key;

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** A parameter the app sends Des3-encoded, decoded. */
		public String des3(String name) throws ApiServer.Failure {
			try {
				return decode(key, get(name));
			} catch (GeneralSecurityException | IllegalArgumentException e) {
				throw new ApiServer.Failure("参数" + name + "无法解密");
			}
		}
	}

	private final ApiServer api;
	private final KeyPair keys;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	/** Identity, bank card, top-up, withdrawal, buying, records and coupons, with the billing stand-in. */
	private OldTrade trade;
	/** imsi → the session key that device last set. */
	final Map<String, String> deviceKeys = new HashMap<String, String>();
	final JSONObject seed;

	public OldApi(ApiServer api) {
		this.api = api;
		seed = api.seed.getJSONObject("old");
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		startRoutes();
	}

	public void register(HttpServer server) {
		server.createContext("/1.0/", this::serve);
		server.createContext("/oldpay/", trade::page);
	}

	/** The root of the stand-in server (with a trailing slash). */
	String root() {
		return api.url();
	}

	/** The root the old version's Const.HTTPURL and Urls.HTTPL_HOST are set to (no trailing slash). */
	public String url() {
		return api.url() + "1.0";
	}

	/** The server's RSA public key as the app loads it: Base64 of the X.509 encoding. */
	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	/**
	 * Sets the handler of a path (e.g. "index/bannerList", or "spproject/*" for spproject/ID with
	 * the ID in Call.tail); returns the one it replaces.
	 */
	public synchronized Route route(String path, Route route) {
		return routes.put(path, route);
	}

	/** The key handshake and the paths the start of the old version calls. */
	private void startRoutes() {
		route("user/setKey", this::setKey);
		route("index/bannerList", call -> {
			JSONArray banners = new JSONArray();
			for (Object each : seed.getJSONArray("banners")) {
				JSONObject banner = (JSONObject) ((JSONObject) each).clone();
				banner.put("bannerPicUrl", api.url() + banner.getString("bannerPicUrl"));
				banners.add(banner);
			}
			return banners;
		});
		route("index/indexProjectList", call -> {
			JSONArray plans = new JSONArray();
			for (Object each : seed.getJSONArray("mbPlans"))
				plans.add(sold((JSONObject) each));
			return plans;
		});
		route("index/indexScattPlan", call -> {
			int page = Integer.parseInt(call.des3("pageIndex"));
			JSONArray all = seed.getJSONArray("scattPlans");
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
				JSONObject plan = sold(all.getJSONObject(i));
				plan.put("financingAmount", amountText(plan.getDoubleValue("financingAmount")));
				list.add(plan);
			}
			JSONObject data = new JSONObject();
			data.put("total", all.size());
			data.put("list", list);
			return data;
		});
		route("article/articleList", call -> seed.getJSONArray("articles"));
		productRoutes();
		accountRoutes();
		trade = new OldTrade(this);
	}

	/** A seed plan by its id (the path's last segment), or Failure. */
	private JSONObject plan(String list, String id) throws ApiServer.Failure {
		for (Object each : seed.getJSONArray(list))
			if (((JSONObject) each).getString("projectID").equals(id))
				return sold((JSONObject) each);
		throw new ApiServer.Failure(404, "项目不存在");
	}

	/** Details of MB plans and scattered loans: the plan, its borrower and the investments in it. */
	private void productRoutes() {
		route("mbproject/mbDetail/*", call -> plan("mbPlans", call.tail));
		route("spproject/*", call -> {
			JSONObject plan = plan("scattPlans", call.tail);
			plan.put("financingAmountStr", amountText(plan.getDoubleValue("financingAmount")));
			plan.remove("borrower");
			plan.remove("invests");
			return plan;
		});
		route("spproject/borrowPerson/*", call -> plan("scattPlans", call.tail).getJSONObject("borrower"));
		route("spproject/invest/*", call -> {
			JSONArray list = new JSONArray();
			for (Object each : plan("scattPlans", call.tail).getJSONArray("invests")) {
				JSONObject invest = (JSONObject) ((JSONObject) each).clone();
				String phone = invest.getString("phone");
				invest.put("phone", phone.substring(0, 3) + "****" + phone.substring(7));
				list.add(invest);
			}
			JSONObject data = new JSONObject();
			data.put("total", list.size());
			data.put("list", list);
			return data;
		});
		route("version/versionInfo", call -> {
			JSONObject version = (JSONObject) seed.getJSONObject("version").clone();
			version.put("url", api.url() + version.getString("url"));
			return version;
		});
	}

	/** Accounts of the old version: phone → account (seed "accounts", then registrations). */
	final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	/** imsi → the phone signed in on that device (the app sends no token: the device is the session). */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** "register:PHONE" / "reset:PHONE" → the SMS code last sent. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Feedback texts as they came, "phone: text". */
	public final List<String> feedback = new ArrayList<String>();

	/** The signed-in account of the device, or Failure code 2 (the app's "登录过期"). */
	JSONObject signedIn(Call call) throws ApiServer.Failure {
		String phone = sessions.get(call.imsi);
		if (phone == null)
			throw new ApiServer.Failure(2, "请先登录");
		return accounts.get(phone);
	}

	/** Signs the device in; the login answer: isDepositUid and isCard as 0/1. */
	private JSONObject signIn(Call call, JSONObject account) {
		sessions.put(call.imsi, account.getString("phone"));
		JSONObject data = new JSONObject();
		data.put("isDepositUid", account.getString("depositAccountid").isEmpty() ? 0 : 1);
		data.put("isCard", account.getIntValue("userBk"));
		return data;
	}

	void sendCode(String purpose, String phone) {
		String code = String.format("%06d", new Random().nextInt(1000000));
		smsCodes.put(purpose + ":" + phone, code);
		System.out.println("[server] SMS to " + phone + ": 验证码 " + code);
	}

	void checkCode(String purpose, String phone, String code) throws ApiServer.Failure {
		if (code.isEmpty() || !code.equals(smsCodes.get(purpose + ":" + phone)))
			throw new ApiServer.Failure(400, "验证码错误");
		smsCodes.remove(purpose + ":" + phone);
	}

	private void accountRoutes() {
		for (Object each : seed.getJSONArray("accounts")) {
			JSONObject account = (JSONObject) ((JSONObject) each).clone();
			accounts.put(account.getString("phone"), account);
		}
		route("user/login", call -> {
			JSONObject account = accounts.get(call.des3("userName"));
			if (account == null || !account.getString("password").equals(call.des3("password")))
				throw new ApiServer.Failure(400, "用户名或密码错误");
			return signIn(call, account);
		});
		route("user/validcode", call -> {
			String phone = call.des3("phone");
			if (accounts.containsKey(phone))
				throw new ApiServer.Failure(400, "该手机号已注册");
			sendCode("register", phone);
			return null;
		});
		route("user/register", call -> {
			String phone = call.des3("phone");
			if (accounts.containsKey(phone))
				throw new ApiServer.Failure(400, "该手机号已注册");
			checkCode("register", phone, call.des3("validcode"));
			newAccount(phone, call.des3("password"));
			return signIn(call, accounts.get(phone));
		});
		route("user/resetPasswordValidCode", call -> {
			String phone = call.des3("phone");
			if (!accounts.containsKey(phone))
				throw new ApiServer.Failure(400, "该手机号未注册");
			sendCode("reset", phone);
			return null;
		});
		route("user/resetPassword", call -> {
			String phone = call.des3("phone");
			JSONObject account = accounts.get(phone);
			if (account == null)
				throw new ApiServer.Failure(400, "该手机号未注册");
			checkCode("reset", phone, call.des3("validcode"));
			account.put("password", call.des3("password"));
			return signIn(call, account);
		});
		// Signing out always succeeds, so a device the server no longer knows can still sign out.
		route("user/logout", call -> {
			sessions.remove(call.imsi);
			return null;
		});
		route("user/index", call -> {
			JSONObject info = (JSONObject) signedIn(call).clone();
			for (String field : new String[] { "password", "moneyLog", "investments", "tickets" })
				info.remove(field);
			return info;
		});
		route("feedback/feedBackText", call -> {
			JSONObject account = signedIn(call);
			if (call.get("text").trim().isEmpty())
				throw new ApiServer.Failure(400, "意见不能为空");
			feedback.add(account.getString("phone") + ": " + call.get("text"));
			System.out.println("[server] feedback from " + account.getString("phone") + ": " + call.get("text"));
			return null;
		});
	}

	/** A new account, as if its owner had registered (for a test's own account). */
	public synchronized void newAccount(String phone, String password) {
		JSONObject account = new JSONObject();
		account.put("phone", phone);
		account.put("password", password);
		account.put("userName", "");
		account.put("depositAccountid", "");
		account.put("userBk", 0);
		account.put("availableMoney", 0);
		account.put("acceptCountInterest", 0);
		account.put("withdrawmax", 0);
		accounts.put(phone, account);
	}

	/** Sets one field of an account (for a test's own account: userName, depositAccountid, userBk, availableMoney...). */
	public synchronized void putAccountField(String phone, String key, String value) {
		accounts.get(phone).put(key, value);
	}

	/** Marks the phone's last custody or payment order paid, as its owner would on the page; returns its id. */
	public synchronized String payLastOrder(String phone) {
		return trade.payLast(phone);
	}

	/** A plan as the lists show it: its progress in percent from what is left of its amount. */
	private static JSONObject sold(JSONObject seedPlan) {
		JSONObject plan = (JSONObject) seedPlan.clone();
		double amount = plan.getDoubleValue("financingAmount");
		plan.put("progress", Math.round((amount - plan.getDoubleValue("haveAmount")) * 10000 / amount) / 100.0);
		return plan;
	}

	/** 125000 → "12.5万", 8000 → "8,000元", as the plan lists write amounts. */
	private static String amountText(double amount) {
		DecimalFormat format = new DecimalFormat("###,###,###.##");
		return amount >= 10000 ? format.format(amount / 10000) + "万" : format.format(amount) + "元";
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			if (!"GET".equals(exchange.getRequestMethod())) {
				answer(exchange, 405, "GET only");
				return;
			}
			Call call = new Call();
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						call.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			call.imsi = call.get("imsi");
			String path = exchange.getRequestURI().getPath().substring("/1.0/".length());
			JSONObject answer = new JSONObject();
			synchronized (this) {
				call.key = deviceKeys.get(call.imsi);
				Route route = routes.get(path);
				if (route == null && path.lastIndexOf('/') > 0) {
					route = routes.get(path.substring(0, path.lastIndexOf('/')) + "/*");
					call.tail = path.substring(path.lastIndexOf('/') + 1);
				}
				if (route == null) {
					answer.put("code", "404");
					answer.put("message", "没有这个接口：" + path);
				} else if (call.key == null && !path.equals("user/setKey")) {
					answer.put("code", "500");
					answer.put("message", "该设备没有设置密钥");
				} else {
					try {
						Object data = route.handle(call);
						answer.put("code", "200");
						answer.put("message", "成功");
						if (data != null)
							answer.put("data", data);
					} catch (ApiServer.Failure failure) {
						answer.put("code", String.valueOf(failure.code));
						answer.put("message", failure.getMessage());
					}
				}
				// Without a key for the device the answer can only go out as it is.
				answer(exchange, 200, call.key == null ? answer.toJSONString() : encode(call.key, answer.toJSONString()));
			}
		} catch (GeneralSecurityException e) {
			answer(exchange, 500, e.toString());
		} finally {
			exchange.close();
		}
	}

	/**
	 * user/setKey: key is the device's session key (24 ASCII digits), RSA-encrypted (PKCS#1) with the
	 * server's public key, in Base64. It is kept for the imsi, and this answer already goes out with it.
	 */
	private Object setKey(Call call) throws ApiServer.Failure {
		String key;
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			key = new String(rsa.doFinal(Base64.getMimeDecoder().decode(call.get("key").replace(' ', '+'))), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new ApiServer.Failure("密钥无效");
		}
		if (key.getBytes(StandardCharsets.UTF_8).length < DESedeKeySpec.DES_EDE_KEY_LEN)
			throw new ApiServer.Failure("密钥无效");
		deviceKeys.put(call.imsi, key);
		call.key = key;
		return null;
	}

	private static Cipher des3(int mode, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))),
				new IvParameterSpec("01234567".getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}

	/** As the app's Des3.encode: 3DES (CBC, PKCS5, IV "01234567") of the UTF-8 text, in Base64. */
	public static String encode(String key, String text) throws GeneralSecurityException {
		return Base64.getEncoder().encodeToString(des3(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** As the app's Des3.decode; a '+' that came through a query string as a space is put back. */
	public static String decode(String key, String text) throws GeneralSecurityException {
		return new String(des3(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(text.replace(' ', '+'))), StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
