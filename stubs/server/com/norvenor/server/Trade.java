package com.norvenor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvenor.server.ApiServer.Call;
import com.norvenor.server.ApiServer.Failure;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * Part of the stand-in API server: identity verification, the bank card, the quick-pay agreement,
 * recharge and withdrawal, computed from the account (name, idCard, authStatus; bankId, bankCard,
 * isBindCard; cardStatus = agreement signed; availableAmount; capitalLog).
 * Billing stand-in: binding, signing, recharge and withdrawal each make an order whose page is
 * /pay/{orderId}. The page answers unpaid (it ends on ret_code=9999) unless a test marked the order
 * paid (ApiServer.markPaid); a paid order's page applies the operation once and ends on ret_code=0000.
 */
class Trade {
	private final ApiServer server;

	Trade(ApiServer server) {
		this.server = server;
	}

	void register(HttpServer http) {
		http.createContext("/pay/", this::page);
		server.route("product/productAgreement", call -> {
			JSONObject data = new JSONObject();
			data.put("viewURL", server.url() + server.seed.getJSONObject("agreements").getString(call.get("reqProduct")));
			return data;
		});
		server.route("data/quickBankList", call -> server.seed.getJSONArray("banks"));
		server.sessionRoute("trade/realName", call -> {
			if (call.account.getIntValue("authStatus") == 1)
				throw new Failure(400, "您已完成实名认证");
			if (call.get("name").isEmpty() || !call.get("idCard").matches("\\d{17}[0-9Xx]|\\d{15}"))
				throw new Failure(400, "姓名或身份证号码有误");
			call.account.put("name", call.get("name"));
			call.account.put("idCard", call.get("idCard").toUpperCase());
			call.account.put("authStatus", 1);
			return "认证成功";
		});
		server.sessionRoute("trade/bindCard", call -> {
			if (call.account.getIntValue("authStatus") != 1)
				throw new Failure(400, "请先完成实名认证");
			if (call.account.getIntValue("isBindCard") == 1)
				throw new Failure(400, "您已绑定银行卡");
			if (bank(call.get("bankId")) == null || !call.get("bankCard").matches("\\d{12,19}"))
				throw new Failure(400, "银行卡号或银行有误");
			JSONObject order = order(call, "bind", 0);
			order.put("bankId", call.get("bankId"));
			order.put("bankCard", call.get("bankCard"));
			return pay(order);
		});
		server.sessionRoute("trade/rechargeInfo", call -> {
			JSONObject info = cardInfo(call.account);
			info.put("singleLimit", bank(call.account.getString("bankId")).getDoubleValue("singleLimit"));
			return info;
		});
		server.sessionRoute("trade/agreement", call -> {
			cardInfo(call.account);
			if (call.account.getIntValue("cardStatus") == 1)
				throw new Failure(400, "您已签署快捷支付协议");
			return pay(order(call, "sign", 0));
		});
		server.sessionRoute("trade/recharge", call -> {
			JSONObject bank = bank(cardInfo(call.account).getString("bankId"));
			if (call.account.getIntValue("cardStatus") != 1)
				throw new Failure(400, "请先签署快捷支付协议");
			double amount = amount(call.get("rechargeAmount"));
			if (amount < 100 || amount > bank.getDoubleValue("singleLimit"))
				throw new Failure(400, "充值金额须在100元与单笔限额之间");
			return pay(order(call, "recharge", amount));
		});
		server.sessionRoute("trade/cashInfo", call -> {
			JSONObject info = cardInfo(call.account);
			info.put("cashFee", server.seed.getDoubleValue("cashFee"));
			info.put("leftCashCount", 3 - todaysCash(call.account));
			info.put("availableForCash", call.account.getDoubleValue("availableAmount"));
			return info;
		});
		server.sessionRoute("user/couponList", call -> {
			JSONArray list = new JSONArray();
			long now = System.currentTimeMillis();
			for (Object item : coupons(call.account)) {
				JSONObject coupon = (JSONObject) item;
				boolean expired = coupon.getLongValue("endTime") < now;
				int flag = coupon.getBooleanValue("used") ? 2 : expired ? 3 : 1;
				if (String.valueOf(flag).equals(call.get("flag")))
					list.add(coupon);
			}
			return ApiServer.page(list, call);
		});
		server.sessionRoute("user/hasInvestWithPrincipal", call -> {
			JSONObject data = new JSONObject();
			data.put("hasInvest", call.account.containsKey("investments") || call.account.getDoubleValue("demandHold") > 0);
			return data;
		});
		server.sessionRoute("trade/demandInvest", call -> {
			double amount = Double.parseDouble(call.get("amount"));
			if (amount < 1 || amount > call.account.getDoubleValue("availableAmount"))
				throw new Failure(400, "认购金额有误");
			return pay(order(call, "demand", amount));
		});
		server.sessionRoute("trade/invest", call -> {
			JSONObject product = product(call.get("productId"));
			double amount = Double.parseDouble(call.get("amount"));
			if (product.getIntValue("status") != 1)
				throw new Failure(400, "该产品当前不可投资");
			if (amount < product.getDoubleValue("lowerLimit") || amount > call.account.getDoubleValue("availableAmount")
					|| amount > product.getDoubleValue("planAmount") - product.getDoubleValue("investAmount"))
				throw new Failure(400, "投资金额有误");
			JSONObject order = order(call, "invest", amount);
			order.put("productId", product.getString("id"));
			for (Object coupon : coupons(call.account))
				if (((JSONObject) coupon).getString("id").equals(call.get("couponId")) && !((JSONObject) coupon).getBooleanValue("used")
						&& amount >= ((JSONObject) coupon).getDoubleValue("minInvestAmount"))
					order.put("couponId", call.get("couponId"));
			return pay(order);
		});
		server.sessionRoute("trade/experienceInvest", call -> {
			JSONObject product = server.seed.getJSONObject("products").getJSONObject("experience");
			double experience = Double.parseDouble(call.get("experienceAmount"));
			double money = call.get("moneyAmount").isEmpty() ? 0 : Double.parseDouble(call.get("moneyAmount"));
			if (!product.getString("id").equals(call.get("productId")) || experience < product.getDoubleValue("lowerLimit")
					|| experience > call.account.getDoubleValue("experienceAmount") || money > call.account.getDoubleValue("availableAmount"))
				throw new Failure(400, "投资金额有误");
			call.account.put("experienceAmount", call.account.getDoubleValue("experienceAmount") - experience);
			call.account.put("availableAmount", call.account.getDoubleValue("availableAmount") - money);
			product.put("investAmount", product.getDoubleValue("investAmount") + experience + money);
			record(product.getString("id"), call.account.getString("mobile"), experience + money);
			if (!call.account.containsKey("experienceInvestments"))
				call.account.put("experienceInvestments", new JSONArray());
			JSONArray investments = call.account.getJSONArray("experienceInvestments");
			JSONObject investment = new JSONObject();
			investment.put("investId", "T" + call.account.getString("uid") + "-" + (investments.size() + 1));
			investment.put("productId", product.getString("id"));
			investment.put("productName", product.getString("productName"));
			investment.put("investAmount", experience + money);
			investment.put("investTime", System.currentTimeMillis());
			investments.add(0, investment);
			return "投资成功";
		});
		server.sessionRoute("trade/cash", call -> {
			cardInfo(call.account);
			double amount = amount(call.get("amount"));
			if (amount < 100 || amount > call.account.getDoubleValue("availableAmount"))
				throw new Failure(400, "提现金额须不少于100元且不超过可用余额");
			if (todaysCash(call.account) >= 3)
				throw new Failure(400, "今日提现次数已用完");
			return pay(order(call, "cash", amount));
		});
		server.sessionRoute("user/cashInfo", call -> {
			JSONObject last = call.account.getJSONObject("lastCash");
			if (last == null)
				throw new Failure(400, "没有提现记录");
			return last;
		});
	}

	/** The account's bank and card for the info paths; refuses an account with no card. */
	private JSONObject cardInfo(JSONObject account) throws Failure {
		if (account.getIntValue("isBindCard") != 1)
			throw new Failure(400, "请先绑定银行卡");
		JSONObject info = new JSONObject();
		String card = account.getString("bankCard");
		info.put("bankId", account.getString("bankId"));
		info.put("bankName", bank(account.getString("bankId")).getString("bankName"));
		info.put("bankCardLastNo", card.substring(card.length() - 4));
		return info;
	}

	private JSONObject bank(String id) {
		for (Object bank : server.seed.getJSONArray("banks"))
			if (((JSONObject) bank).getString("id").equals(id))
				return (JSONObject) bank;
		return null;
	}

	static double amount(String text) throws Failure {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			throw new Failure(400, "金额格式不正确");
		}
	}

	/** How many withdrawals the capital log holds for today. */
	private static int todaysCash(JSONObject account) {
		int count = 0;
		long day = System.currentTimeMillis() / Records.DAY;
		for (Object entry : log(account))
			if (((JSONObject) entry).getIntValue("tradeType") == 3 && ((JSONObject) entry).getLongValue("createTime") / Records.DAY == day)
				count++;
		return count;
	}

	static JSONArray log(JSONObject account) {
		if (account.getJSONArray("capitalLog") == null)
			account.put("capitalLog", new JSONArray());
		return account.getJSONArray("capitalLog");
	}

	/** The plan or loan of that id, from the seed's products; null if there is none. */
	private JSONObject find(String id) {
		JSONObject products = server.seed.getJSONObject("products");
		for (String kind : new String[] { "mb", "loose" })
			for (Object item : products.getJSONArray(kind))
				if (((JSONObject) item).getString("id").equals(id))
					return (JSONObject) item;
		return null;
	}

	private JSONObject product(String id) throws Failure {
		if (find(id) == null)
			throw new Failure(400, "产品不存在");
		return find(id);
	}

	private JSONObject order(Call call, String kind, double amount) {
		JSONObject order = new JSONObject();
		order.put("id", String.valueOf(100001 + server.orders.size()));
		order.put("kind", kind);
		order.put("mobile", call.account.getString("mobile"));
		order.put("amount", amount);
		server.orders.put(order.getString("id"), order);
		return order;
	}

	private JSONObject pay(JSONObject order) {
		JSONObject data = new JSONObject();
		data.put("url", server.url() + "pay/" + order.getString("id"));
		return data;
	}

	private void page(HttpExchange exchange) throws IOException {
		ApiServer.payPage(exchange, server.orders, server, this::apply);
	}

	/** The account's coupons: the seed's, each account with its own copy. */
	JSONArray coupons(JSONObject account) {
		if (!account.containsKey("coupons")) {
			JSONArray coupons = new JSONArray();
			for (Object coupon : server.seed.getJSONArray("coupons"))
				coupons.add(((JSONObject) coupon).clone());
			account.put("coupons", coupons);
		}
		return account.getJSONArray("coupons");
	}

	/** A row of the product's investment records (product/investList). */
	private void record(String productId, String mobile, double amount) {
		JSONObject records = server.seed.getJSONObject("products").getJSONObject("records");
		if (!records.containsKey(productId))
			records.put(productId, new JSONArray());
		JSONObject row = new JSONObject();
		row.put("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
		row.put("investAmount", amount);
		row.put("investTime", System.currentTimeMillis());
		records.getJSONArray(productId).add(0, row);
	}

	private void apply(JSONObject order) {
		JSONObject account = server.accounts.get(order.getString("mobile"));
		double amount = order.getDoubleValue("amount");
		double balance = account.getDoubleValue("availableAmount");
		JSONObject entry = new JSONObject();
		entry.put("amt", amount);
		entry.put("createTime", System.currentTimeMillis());
		switch (order.getString("kind")) {
		case "bind":
			account.put("bankId", order.getString("bankId"));
			account.put("bankCard", order.getString("bankCard"));
			account.put("isBindCard", 1);
			break;
		case "sign":
			account.put("cardStatus", 1);
			break;
		case "recharge":
			account.put("availableAmount", balance + amount);
			entry.put("tradeType", 1);
			log(account).add(0, entry);
			break;
		case "invest":
			JSONObject product = find(order.getString("productId"));
			account.put("availableAmount", balance - amount);
			product.put("investAmount", product.getDoubleValue("investAmount") + amount);
			entry.put("tradeType", 2);
			log(account).add(0, entry);
			record(product.getString("id"), account.getString("mobile"), amount);
			JSONObject investment = new JSONObject();
			investment.put("investId", order.getString("id"));
			investment.put("productId", product.getString("id"));
			investment.put("productName", product.getString("productName"));
			investment.put("investAmount", amount);
			investment.put("investTime", entry.getLongValue("createTime"));
			investment.put("interest", product.getDoubleValue("interest"));
			if (!account.containsKey("investments"))
				account.put("investments", new JSONArray());
			account.getJSONArray("investments").add(0, investment);
			for (Object coupon : coupons(account))
				if (((JSONObject) coupon).getString("id").equals(order.getString("couponId")))
					((JSONObject) coupon).put("used", true);
			break;
		case "demand":
			account.put("availableAmount", balance - amount);
			Demand.subscribed(server, account, amount);
			entry.put("tradeType", 23);
			log(account).add(0, entry);
			Records.demandRecord(account, order.getString("id"), 1, amount);
			break;
		case "cash":
			double fee = server.seed.getDoubleValue("cashFee");
			account.put("availableAmount", balance - amount);
			entry.put("tradeType", 3);
			entry.put("cashFee", fee);
			log(account).add(0, entry);
			JSONObject last = new JSONObject();
			last.put("cashAmount", amount);
			last.put("cashFee", fee);
			last.put("realAmount", amount - fee);
			last.put("residualAmount", balance - amount);
			account.put("lastCash", last);
			break;
		}
		order.put("applied", true);
	}
}
