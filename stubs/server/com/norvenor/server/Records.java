package com.norvenor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvenor.server.ApiServer.Call;
import com.norvenor.server.ApiServer.Failure;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in API server: the account's records, computed from what the account holds.
 * Its investments (Trade: "investments", the experience bid's "experienceInvestments"), with their
 * interest worked out from the product's rate and term and the time passed; its current-product
 * records ("demandRecords": id, type 1 subscription / 2 redemption / 3 reward, amount, time; kept
 * by demandRecord()); the capital log ("capitalLog"); coupons, cash-coupon claims and exchange codes
 * (seed "exchangeCodes"); messages (seed "messages"); feedback; the contracts of its investments
 * (/contract/{investId}, a page that names the investor and the investment).
 */
class Records {
	static final long DAY = 86400000L;
	/** Capital log types that take money out of the balance: invest, withdraw, current subscription. */
	private static final String OUTGOING = ",2,3,23,";
	/** The capital log filter "奖励及兑换记录" (21) also shows cash coupons (7) and other awards (10). */
	private static final String AWARDS = ",7,10,21,";

	private final ApiServer server;

	Records(ApiServer server) {
		this.server = server;
	}

	void register(HttpServer http) {
		http.createContext("/contract/", this::contract);
		server.sessionRoute("user/isInvestAmt", call -> {
			double[] held = new double[5];
			for (JSONObject row : investments(call.account))
				if (row.getIntValue("investStatus") == 1)
					held[row.getIntValue("productType")] += row.getDoubleValue("investAmount");
			JSONObject data = new JSONObject();
			data.put("DODinveAmount", call.account.getDoubleValue("demandHold"));
			data.put("MbInvestAmount", held[1]);
			data.put("looseInvestAmount", held[2]);
			data.put("investExperienceAmount", held[3]);
			return data;
		});
		server.sessionRoute("user/investListApp", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject row : investments(call.account))
				if (row.getString("productType").equals(call.get("productType"))
						&& (call.get("investStatus").isEmpty() || row.getString("investStatus").equals(call.get("investStatus"))))
					list.add(row);
			return ApiServer.page(list, call);
		});
		server.sessionRoute("product/completeDODList", call -> {
			JSONArray list = new JSONArray();
			for (Object item : demandRecords(call.account)) {
				JSONObject record = (JSONObject) item;
				if (!call.get("type").equals("10") && !record.getString("type").equals(call.get("type")))
					continue;
				JSONObject row = new JSONObject();
				row.put("id", record.getString("id"));
				row.put("type", record.getIntValue("type"));
				row.put("productName", "活期宝盒");
				row.put("amount", record.getDoubleValue("amount"));
				row.put("time", time(record.getLongValue("time")));
				row.put("status", new String[] { "", "认购成功", "赎回成功", "奖息已发放" }[record.getIntValue("type")]);
				list.add(row);
			}
			return ApiServer.page(list, call);
		});
		server.sessionRoute("product/userGetAwardSurDays", call -> {
			JSONObject data = new JSONObject();
			data.put("userGetAwardSurDays", awardDays(server, call.account));
			return data;
		});
		server.sessionRoute("product/viewInvestAgreement", call -> {
			JSONObject record = null;
			for (Object item : demandRecords(call.account))
				if (((JSONObject) item).getString("id").equals(call.get("investId")))
					record = (JSONObject) item;
			if (record == null)
				throw new Failure(400, "没有这条记录");
			JSONObject data = new JSONObject();
			data.put("showType", "LOCAL");
			data.put("showMsg", record.getIntValue("type") == 1 ? String.format(Locale.US, "活期宝盒认购协议（编号 %s）已于 %s 签署，认购金额 %.2f 元。",
					record.getString("id"), time(record.getLongValue("time")), record.getDoubleValue("amount")) : "该记录没有合同。");
			return data;
		});
		server.sessionRoute("product/checkContract", call -> {
			String idCard = call.account.getString("idCard");
			if (idCard == null || !idCard.toUpperCase(Locale.US).endsWith(call.get("userIdCardno").toUpperCase(Locale.US))
					|| call.get("userIdCardno").length() != 8)
				throw new Failure(400, "身份证号不匹配");
			for (JSONObject row : investments(call.account))
				if (row.getString("investId").equals(call.get("agreementId")))
					return server.url() + "contract/" + row.getString("investId");
			throw new Failure(400, "没有这笔投资");
		});
		server.sessionRoute("user/capitalLogList", call -> {
			JSONArray list = new JSONArray();
			String type = call.get("type").isEmpty() ? "0" : call.get("type");
			for (Object item : Trade.log(call.account)) {
				JSONObject entry = (JSONObject) ((JSONObject) item).clone();
				String kind = "," + entry.getIntValue("tradeType") + ",";
				if (!type.equals("0") && !kind.equals("," + type + ",") && !(type.equals("21") && AWARDS.contains(kind)))
					continue;
				if (OUTGOING.contains(kind))
					entry.put("amt", -entry.getDoubleValue("amt"));
				list.add(entry);
			}
			return ApiServer.page(list, call);
		});
		server.sessionRoute("user/activateRed", call -> {
			for (Object item : new Trade(server).coupons(call.account)) {
				JSONObject coupon = (JSONObject) item;
				if (!coupon.getString("couponCode").equals(call.get("couponCode")) || coupon.getIntValue("couponType") != 1)
					continue;
				if (coupon.getBooleanValue("used") || coupon.getLongValue("endTime") < System.currentTimeMillis())
					throw new Failure(400, "该现金券已领取或已过期");
				coupon.put("used", true);
				call.account.put("availableAmount", call.account.getDoubleValue("availableAmount") + coupon.getDoubleValue("couponAmount"));
				JSONObject entry = new JSONObject();
				entry.put("amt", coupon.getDoubleValue("couponAmount"));
				entry.put("createTime", System.currentTimeMillis());
				entry.put("tradeType", 7);
				Trade.log(call.account).add(0, entry);
				return "领取成功";
			}
			throw new Failure(400, "没有这张现金券");
		});
		server.sessionRoute("user/exchangeCoupon", call -> {
			JSONObject code = null;
			for (Object item : server.seed.getJSONArray("exchangeCodes"))
				if (((JSONObject) item).getString("code").equalsIgnoreCase(call.get("couponCode").trim()))
					code = (JSONObject) item;
			if (code == null)
				throw new Failure(400, "兑换码无效");
			JSONArray coupons = new Trade(server).coupons(call.account);
			JSONObject coupon = (JSONObject) code.getJSONObject("coupon").clone();
			for (Object item : coupons)
				if (((JSONObject) item).getString("id").equals(coupon.getString("id")))
					throw new Failure(400, "该兑换码已兑换");
			coupon.put("couponCode", code.getString("code"));
			coupon.put("beginTime", System.currentTimeMillis());
			coupon.put("endTime", System.currentTimeMillis() + code.getIntValue("days") * DAY);
			coupons.add(0, coupon);
			return "兑换成功";
		});
		server.sessionRoute("user/webMessageList", call -> ApiServer.page(server.seed.getJSONArray("messages"), call));
		server.sessionRoute("user/feedBack", call -> {
			String content = call.get("content").trim();
			if (content.isEmpty() || content.length() > 200)
				throw new Failure(400, "意见须为1-200字");
			if (!call.account.containsKey("feedback"))
				call.account.put("feedback", new JSONArray());
			call.account.getJSONArray("feedback").add(content);
			System.out.println("[server] feedback from " + call.account.getString("mobile") + ": " + content);
			return "提交成功";
		});
	}

	/** Adds a current-product record (type 1 subscription, 2 redemption, 3 reward) to the account. */
	static JSONObject demandRecord(JSONObject account, String id, int type, double amount) {
		JSONObject record = new JSONObject();
		record.put("id", id);
		record.put("type", type);
		record.put("amount", amount);
		record.put("time", System.currentTimeMillis());
		demandRecords(account).add(0, record);
		return record;
	}

	static JSONArray demandRecords(JSONObject account) {
		if (account.getJSONArray("demandRecords") == null)
			account.put("demandRecords", new JSONArray());
		return account.getJSONArray("demandRecords");
	}

	/**
	 * Days left until the current product's reward (the product's "dayCount" without a redemption, counted
	 * from the first subscription or the last redemption after it); 0 when nothing is held.
	 */
	static int awardDays(ApiServer server, JSONObject account) {
		if (account.getDoubleValue("demandHold") <= 0)
			return 0;
		long since = 0;
		for (Object item : demandRecords(account)) {
			JSONObject record = (JSONObject) item;
			if (record.getIntValue("type") == 2) {
				since = record.getLongValue("time");
				break;
			}
			if (record.getIntValue("type") == 1)
				since = record.getLongValue("time");
		}
		long days = (System.currentTimeMillis() - since) / DAY;
		return (int) Math.max(0, server.seed.getJSONObject("demand").getIntValue("dayCount") - days);
	}

	/**
	 * The account's investments as user/investListApp lists them, each with its productType (1 plan,
	 * 2 loan, 3 experience bid), investStatus (1 paying interest, 2 repaid at the end of its term),
	 * the interest start and end, the interest and what was repaid.
	 */
	List<JSONObject> investments(JSONObject account) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONObject products = server.seed.getJSONObject("products");
		for (String key : new String[] { "investments", "experienceInvestments" }) {
			if (!account.containsKey(key))
				continue;
			for (Object item : account.getJSONArray(key)) {
				JSONObject row = (JSONObject) ((JSONObject) item).clone();
				JSONObject product = products.getJSONObject("experience");
				int type = 3;
				for (int kind = 1; kind <= 2; kind++)
					for (Object p : products.getJSONArray(kind == 1 ? "mb" : "loose"))
						if (((JSONObject) p).getString("id").equals(row.getString("productId"))) {
							product = (JSONObject) p;
							type = kind;
						}
				Calendar end = Calendar.getInstance();
				end.setTimeInMillis(row.getLongValue("investTime"));
				int term = product.getIntValue("term");
				boolean months = product.getIntValue("termType") == 2;
				end.add(months ? Calendar.MONTH : Calendar.DAY_OF_MONTH, term);
				double interest = row.getDoubleValue("investAmount") * product.getDoubleValue("interest") / 100 * (months ? term / 12.0 : term / 365.0);
				boolean repaid = end.getTimeInMillis() <= System.currentTimeMillis();
				int monthsLeft = (int) Math.ceil((end.getTimeInMillis() - System.currentTimeMillis()) / (30.0 * DAY));
				row.put("productType", type);
				row.put("interest", product.getDoubleValue("interest"));
				row.put("investStatus", repaid ? 2 : 1);
				row.put("interestBegin", row.getLongValue("investTime"));
				row.put("interestEnd", end.getTimeInMillis());
				row.put("notRepayInterest", repaid ? 0 : Math.round(interest * 100) / 100.0);
				row.put("repayInterest", repaid ? Math.round((row.getDoubleValue("investAmount") + interest) * 100) / 100.0 : 0);
				row.put("residualTerm", repaid ? 0 : months ? Math.max(1, monthsLeft) : 1);
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * user/userInfo's profile (Accounts) with what the account's records add: the count of unused
	 * coupons, the principal and interest still due on its investments (not the experience bid's),
	 * the interest received, the current product's principal, and the total of these with the balance.
	 */
	static JSONObject assets(ApiServer server, JSONObject account, JSONObject info) {
		int unused = 0;
		for (Object item : new Trade(server).coupons(account))
			if (!((JSONObject) item).getBooleanValue("used") && ((JSONObject) item).getLongValue("endTime") >= System.currentTimeMillis())
				unused++;
		double principal = 0, due = 0, received = 0;
		for (JSONObject row : new Records(server).investments(account)) {
			if (row.getIntValue("productType") == 3)
				continue;
			if (row.getIntValue("investStatus") == 1) {
				principal += row.getDoubleValue("investAmount");
				due += row.getDoubleValue("notRepayInterest");
			} else {
				received += row.getDoubleValue("repayInterest") - row.getDoubleValue("investAmount");
			}
		}
		info.put("couponAounts", unused);
		info.put("repayPrincipal", principal);
		info.put("repayInterest", Math.round(due * 100) / 100.0);
		info.put("totalInterest", Math.round(received * 100) / 100.0);
		info.put("DODholdPrincipal", account.getDoubleValue("demandHold"));
		info.put("totalMoney", Math.round((info.getDoubleValue("totalMoney") + principal + due + account.getDoubleValue("demandHold")) * 100) / 100.0);
		return info;
	}

	/** /contract/{investId}: the contract of an investment, naming the investor, product and amount. */
	private void contract(HttpExchange exchange) throws IOException {
		String id = exchange.getRequestURI().getPath().substring("/contract/".length());
		String body = "<html><body>没有这份合同</body></html>";
		synchronized (server) {
			for (JSONObject account : server.accounts.values())
				for (JSONObject row : investments(account))
					if (row.getString("investId").equals(id))
						body = String.format(Locale.US, "<html><head><meta charset=\"utf-8\"><title>投资合同</title></head><body><h3>投资合同 %s</h3>"
								+ "<p>出借人：%s（身份证 %s）</p><p>项目：%s</p><p>出借金额：%.2f 元，年化收益 %s%%</p><p>起息 %s，到期 %s</p></body></html>",
								id, account.getString("name"), account.getString("idCard"), row.getString("productName"), row.getDoubleValue("investAmount"),
								row.getString("interest"), time(row.getLongValue("interestBegin")), time(row.getLongValue("interestEnd")));
		}
		ApiServer.answer(exchange, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static String time(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}
}
