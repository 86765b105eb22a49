package com.norvenor.server;

import com.alibaba.fastjson.JSONObject;
import com.norvenor.server.ApiServer.Call;
import com.norvenor.server.ApiServer.Failure;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in API server: accounts. The picture code and the SMS code it issued are kept in
 * the client's session (each SMS code is printed, as if sent); passwords are checked against the
 * registered ones; signing in puts the account in the session.
 */
class Accounts {
	/** Digits 0-9 drawn on a 3x5 grid, a row a number of three bits. */
	private static final int[][] DIGITS = { { 7, 5, 5, 5, 7 }, { 2, 6, 2, 2, 7 }, { 7, 1, 7, 4, 7 }, { 7, 1, 7, 1, 7 },
			{ 5, 5, 7, 1, 1 }, { 7, 4, 7, 1, 7 }, { 7, 4, 7, 5, 7 }, { 7, 1, 1, 1, 1 }, { 7, 5, 7, 5, 7 }, { 7, 5, 7, 1, 7 } };

	private final ApiServer server;
	private final Random random = new Random();

	Accounts(ApiServer server) {
		this.server = server;
	}

	void register() {
		server.route("picValidCode", call -> {
			String code = digits(4);
			call.session.put("picCode", code);
			server.lastPictureCode = code;
			System.out.println("[server] picture code: " + code);
			JSONObject data = new JSONObject();
			data.put("codePic", picture(code));
			return data;
		});
		server.route("smsValidCode", call -> {
			if (!call.get("verificationCode").equalsIgnoreCase(call.session.getString("picCode")))
				throw new Failure(400, "图形验证码错误");
			boolean registered = server.accounts.containsKey(call.get("mobile"));
			if (call.get("codeuse").equals("1") && registered)
				throw new Failure(400, "该手机号已注册");
			if (call.get("codeuse").equals("2") && !registered)
				throw new Failure(400, "该手机号尚未注册");
			String code = digits(6);
			call.session.put("smsMobile", call.get("mobile"));
			call.session.put("smsCode", code);
			call.session.put("smsUse", call.get("codeuse"));
			server.smsSent.put(call.get("mobile"), code);
			System.out.println("[server] SMS to " + call.get("mobile") + ": 验证码 " + code);
			return "验证码已发送";
		});
		server.route("user/register", call -> {
			checkSms(call, "1");
			JSONObject account = server.newAccount(call.get("mobile"), call.get("password"));
			account.put("inviteFrom", call.get("inviteFrom"));
			call.session.put("account", account);
			JSONObject data = new JSONObject();
			data.put("uid", account.getString("uid"));
			data.put("isDepositUid", 0);
			data.put("isCard", 0);
			return data;
		});
		server.route("user/login", call -> {
			JSONObject account = server.accounts.get(call.get("mobile"));
			if (account == null || !account.getString("password").equals(call.get("password")))
				throw new Failure(400, "手机号或密码错误");
			call.session.put("account", account);
			JSONObject data = new JSONObject();
			data.put("userId", account.getString("uid"));
			data.put("isRealName", account.getIntValue("authStatus") == 1);
			data.put("isBindCard", account.getIntValue("isBindCard") == 1);
			data.put("cardStatus", account.getIntValue("cardStatus"));
			return data;
		});
		server.route("user/resetPwd", call -> {
			checkSms(call, "2");
			JSONObject account = server.accounts.get(call.get("mobile"));
			account.put("password", call.get("password"));
			JSONObject data = new JSONObject();
			data.put("isDepositUid", account.getIntValue("authStatus"));
			data.put("isCard", account.getIntValue("isBindCard"));
			return data;
		});
		server.route("user/logout", call -> {
			call.session.remove("account");
			return "";
		});
		server.sessionRoute("user/changePwd", call -> {
			if (!call.account.getString("password").equals(call.get("oldPwd")))
				throw new Failure(400, "原密码错误");
			call.account.put("password", call.get("newPwd"));
			return "密码修改成功";
		});
		server.sessionRoute("user/userInfo", call -> Records.assets(server, call.account, userInfo(call.account)));
	}

	/** The profile as user/userInfo answers it (the app's PersonalInfo keys). */
	static JSONObject userInfo(JSONObject account) {
		JSONObject info = new JSONObject();
		String mobile = account.getString("mobile");
		info.put("mobile", mobile);
		info.put("name", account.getString("name"));
		info.put("fullName", account.getString("name"));
		info.put("authStatus", account.getIntValue("authStatus"));
		info.put("isBindCard", account.getIntValue("isBindCard"));
		info.put("cardStatus", account.getIntValue("cardStatus"));
		info.put("IDCardNo", account.getString("idCard"));
		String idCard = account.getString("idCard");
		info.put("idcard", idCard == null ? "" : idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4));
		double available = account.getDoubleValue("availableAmount");
		info.put("availableAmount", available);
		info.put("experienceAmount", account.getDoubleValue("experienceAmount"));
		info.put("totalMoney", available);
		return info;
	}

	private void checkSms(Call call, String use) throws Failure {
		if (!call.get("mobile").equals(call.session.getString("smsMobile")) || !use.equals(call.session.getString("smsUse"))
				|| !call.get("verificationCode").equals(call.session.getString("smsCode")))
			throw new Failure(400, "短信验证码错误");
		call.session.remove("smsCode");
	}

	private String digits(int n) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < n; i++)
			code.append(random.nextInt(10));
		return code.toString();
	}

	/** The code drawn as a small PNG, Base64-encoded. */
	private static String picture(String code) {
		int scale = 6;
		BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, 0xFFF2E0);
		for (int i = 0; i < code.length(); i++) {
			int[] rows = DIGITS[code.charAt(i) - '0'];
			for (int row = 0; row < 5; row++)
				for (int col = 0; col < 3; col++)
					if ((rows[row] >> (2 - col) & 1) == 1)
						for (int dx = 0; dx < scale; dx++)
							for (int dy = 0; dy < scale; dy++)
								image.setRGB((1 + i * 4 + col) * scale + dx, (1 + row) * scale + dy, 0x8A3B00);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
