package com.norvenor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvenor.server.ApiServer.Failure;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Part of the stand-in API server: the current-deposit product (活期宝盒) from the seed data: its
 * recent batches, the quota and what is sold of it, each account's holding, its subscription and
 * redemption records, and the redemptions of the month, with the fee past the free ones.
 */
class Demand {
	private final ApiServer server;
	private final JSONObject seed;

	Demand(ApiServer server) {
		this.server = server;
		seed = server.seed.getJSONObject("demand");
	}

	void register() {
		server.route("product/demandProductList", call -> ApiServer.page(seed.getJSONArray("batches"), call));
		server.route("product/demandBasicData", call -> {
			JSONObject data = new JSONObject();
			for (String key : new String[] { "demandProductId", "productId", "productName", "dayCount", "award", "totalInvestDemandDeposits", "totalUserProfit" })
				data.put(key, seed.get(key));
			String today = server.seed.getJSONArray("weekRates").getString(0);
			data.put("aldYldTdyProduct", Double.parseDouble(today.substring(today.indexOf(':') + 1)));
			data.put("raiseProportion", seed.getDoubleValue("sold") / seed.getDoubleValue("quota"));
			data.put("currentLeftAmount", left());
			// The next batch opens at 10:00 tomorrow.
			data.put("nextDemandPshTime", left() > 0 ? 0 : LocalDate.now().plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
			data.put("systemTime", System.currentTimeMillis());
			return data;
		});
		server.sessionRoute("user/userDemandBasicData", call -> {
			JSONObject data = new JSONObject();
			data.put("currentHold", call.account.getDoubleValue("demandHold"));
			data.put("earningsYsd", call.account.getDoubleValue("demandEarningsYsd"));
			data.put("totalUserProfit", call.account.getDoubleValue("demandProfit"));
			data.put("userGetAwardSurDays", Records.awardDays(server, call.account));
			return data;
		});
		server.sessionRoute("user/subscribe", call -> {
			call.account.put("demandReminder", true);
			return new JSONObject();
		});
		server.route("product/getEnsures", call -> {
			if (!call.get("demandProductId").equals(seed.getString("demandProductId")))
				throw new Failure(400, "产品不存在");
			JSONArray list = new JSONArray();
			for (Object item : seed.getJSONArray("ensures")) {
				JSONObject ensure = (JSONObject) ((JSONObject) item).clone();
				ensure.put("imgUrl", server.url() + ensure.getString("imgUrl"));
				list.add(ensure);
			}
			return list;
		});
		server.sessionRoute("product/availableInvstDndAmt", call -> {
			JSONObject data = new JSONObject();
			data.put("availableInvstDndAmt", Math.min(100000 - call.account.getDoubleValue("demandHold"), left()));
			return data;
		});
		server.sessionRoute("product/availableDrawDndAmt", call -> {
			JSONObject data = new JSONObject();
			data.put("availableDrawDndAmt", call.account.getDoubleValue("demandHold"));
			return data;
		});
		server.sessionRoute("user/userRedeemChance", call -> {
			JSONObject data = new JSONObject();
			data.put("hasRedeemedCount", redeemed(call.account));
			data.put("freeCount", Math.max(0, seed.getIntValue("freeRedemptions") - redeemed(call.account)));
			data.put("poundageRate", seed.get("poundageRate"));
			data.put("minPoundage", seed.get("minPoundage"));
			return data;
		});
		server.sessionRoute("product/redeem", call -> {
			JSONObject account = call.account;
			double hold = account.getDoubleValue("demandHold");
			double amount = call.get("redeemAllFlag").equals("1") ? hold : Double.parseDouble(call.get("redeemMoney"));
			if (amount <= 0 || amount > hold)
				throw new Failure(400, "赎回金额有误");
			int count = redeemed(account);
			double fee = count < seed.getIntValue("freeRedemptions") ? 0 : Math.max(seed.getDoubleValue("minPoundage"), amount * seed.getDoubleValue("poundageRate"));
			long now = System.currentTimeMillis();
			account.put("demandHold", hold - amount);
			account.put("availableAmount", account.getDoubleValue("availableAmount") + amount - fee);
			account.put("redeemMonth", LocalDate.now().withDayOfMonth(1).toString());
			account.put("redeemCount", count + 1);
			JSONObject entry = new JSONObject();
			entry.put("amt", amount);
			entry.put("createTime", now);
			entry.put("tradeType", 20);
			entry.put("cashFee", fee);
			Trade.log(account).add(0, entry);
			Records.demandRecord(account, "R" + now, 2, amount).put("fee", fee);
			return new JSONObject();
		});
		server.sessionRoute("product/demandSubRecord", call -> {
			JSONObject record = record(call, 1);
			JSONObject data = detail(record);
			data.put("investTime", record.getLongValue("time"));
			data.put("investAmount", record.getDoubleValue("amount"));
			data.put("subscriptionStatus", 1);
			return data;
		});
		server.sessionRoute("product/demandRedeemRecord", call -> {
			JSONObject record = record(call, 2);
			JSONObject data = detail(record);
			data.put("redeemTime", record.getLongValue("time"));
			data.put("redeemAmount", record.getDoubleValue("amount"));
			data.put("redeemFee", record.getDoubleValue("fee"));
			data.put("redeemStatus", "成功");
			data.put("actualAmount", record.getDoubleValue("amount") - record.getDoubleValue("fee"));
			data.put("redeemReturnTime", record.getLongValue("time"));
			return data;
		});
		server.sessionRoute("product/demandRewardRecored", call -> detail(record(call, 3)));
	}

	/** A paid subscription (Trade applies it): the quota sold and the holding up. */
	static void subscribed(ApiServer server, JSONObject account, double amount) {
		JSONObject seed = server.seed.getJSONObject("demand");
		seed.put("sold", seed.getDoubleValue("sold") + amount);
		account.put("demandHold", account.getDoubleValue("demandHold") + amount);
	}

	/** The account's current-deposit record of that id (the app's tid) and type. */
	private static JSONObject record(ApiServer.Call call, int type) throws Failure {
		for (Object item : Records.demandRecords(call.account))
			if (((JSONObject) item).getString("id").equals(call.get("tid")) && ((JSONObject) item).getIntValue("type") == type)
				return (JSONObject) item;
		throw new Failure(400, "记录不存在");
	}

	private JSONObject detail(JSONObject record) {
		JSONObject data = new JSONObject();
		data.put("investId", record.getString("id"));
		data.put("productName", seed.getString("productName"));
		return data;
	}

	private double left() {
		return seed.getDoubleValue("quota") - seed.getDoubleValue("sold");
	}

	/** The redemptions of this month. */
	private static int redeemed(JSONObject account) {
		return LocalDate.now().withDayOfMonth(1).toString().equals(account.getString("redeemMonth")) ? account.getIntValue("redeemCount") : 0;
	}
}
