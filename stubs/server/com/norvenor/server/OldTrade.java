package com.norvenor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvenor.server.ApiServer.Failure;
import com.norvenor.server.OldApi.Call;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the older version's side of the stand-in server: the custody account (identity), the bank
 * card, top-up, withdrawal, buying a plan, the money log, the investments and the coupons, kept on
 * each old account (userName, idCard, depositAccountid; userBk, bankId, bankCard; availableMoney,
 * withdrawmax; moneyLog, investments, tickets).
 * Billing stand-in: binding, top-up, withdrawal and buying each make an order whose page is
 * /oldpay/{orderId}. The page ends unpaid (ret_code=9999) unless a test marked the order paid
 * (OldApi.payLastOrder); a paid order's page applies the operation once and ends on ret_code=0000.
 */
class OldTrade {
	private final OldApi old;
	/** The orders by id: kind, phone, amount, paid, applied (and what the kind needs). */
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();

	OldTrade(OldApi old) {
		this.old = old;
		identityRoutes();
		moneyRoutes();
		buyRoutes();
	}

	private void identityRoutes() {
		old.route("user/openValidCode", call -> {
			JSONObject account = old.signedIn(call);
			if (!account.getString("depositAccountid").isEmpty())
				throw new Failure(400, "您已开通资金托管账户");
			old.sendCode("open", account.getString("phone"));
			return null;
		});
		old.route("user/openHostingAccount", call -> {
			JSONObject account = old.signedIn(call);
			if (!account.getString("depositAccountid").isEmpty())
				throw new Failure(400, "您已开通资金托管账户");
			String name = call.des3("userName");
			String idCard = call.des3("IdCard");
			if (name.isEmpty() || !idCard.matches("\\d{17}[0-9Xx]|\\d{15}"))
				throw new Failure(400, "姓名或身份证号码有误");
			old.checkCode("open", account.getString("phone"), call.des3("validcode"));
			account.put("userName", name);
			account.put("idCard", idCard.toUpperCase());
			account.put("depositAccountid", "D" + account.getString("phone"));
			return "开户成功";
		});
		old.route("user/getUserInfo", call -> {
			JSONObject account = old.signedIn(call);
			JSONObject info = new JSONObject();
			info.put("userNamber", account.getString("depositAccountid"));
			info.put("name", account.getString("userName"));
			info.put("idCard", account.getString("idCard"));
			info.put("phone", account.getString("phone"));
			info.put("time", new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
			return info;
		});
		old.route("card/bankList", call -> old.seed.getJSONArray("banks"));
		// codeType (Des3): 100 binds a card, 200 tops up, 300 withdraws.
		old.route("card/sendMsgBindCard", call -> {
			JSONObject account = old.signedIn(call);
			String purpose = purpose(call.des3("codeType"));
			if (purpose.equals("bind") ? account.getString("depositAccountid").isEmpty() : account.getIntValue("userBk") != 1)
				throw new Failure(400, purpose.equals("bind") ? "请先进行实名认证" : "请先绑定银行卡");
			old.sendCode(purpose, account.getString("phone"));
			return null;
		});
		old.route("card/bindBank/*", call -> {
			JSONObject account = old.signedIn(call);
			if (account.getString("depositAccountid").isEmpty())
				throw new Failure(400, "请先进行实名认证");
			if (account.getIntValue("userBk") == 1)
				throw new Failure(400, "您已绑定银行卡");
			String bankId = call.des3("bankId");
			String card = call.des3("bankCard");
			if (bank(bankId) == null || !card.matches("\\d{12,19}"))
				throw new Failure(400, "银行卡号或银行有误");
			old.checkCode("bind", account.getString("phone"), call.tail);
			JSONObject order = order(account, "bind", 0);
			order.put("bankId", bankId);
			order.put("bankCard", card);
			return pageUrl(order);
		});
	}

	private static String purpose(String codeType) throws Failure {
		switch (codeType) {
		case "100":
			return "bind";
		case "200":
			return "charge";
		case "300":
			return "cash";
		}
		throw new Failure(400, "验证码类型有误");
	}

	private JSONObject bank(String metadataID) {
		for (Object bank : old.seed.getJSONArray("banks"))
			if (((JSONObject) bank).getString("metadataID").equals(metadataID))
				return (JSONObject) bank;
		return null;
	}

	private void moneyRoutes() {
		old.route("charge/charge/*", call -> {
			JSONObject account = old.signedIn(call);
			if (account.getIntValue("userBk") != 1)
				throw new Failure(400, "请先绑定银行卡");
			double amount = Trade.amount(call.des3("chargeMoney"));
			if (amount < 100 || amount > 5000)
				throw new Failure(400, "充值金额须在100元与5000元之间");
			old.checkCode("charge", account.getString("phone"), call.tail);
			return pageUrl(order(account, "charge", amount));
		});
		old.route("cash/drawals/*", call -> {
			JSONObject account = old.signedIn(call);
			if (account.getIntValue("userBk") != 1)
				throw new Failure(400, "请先绑定银行卡");
			double amount = Trade.amount(call.des3("money"));
			// Each withdrawal costs a fee of 2 on top of the amount (the screen says so).
			if (amount <= 0 || amount + 2 > account.getDoubleValue("withdrawmax"))
				throw new Failure(400, "您输入的提现金额大于可提现金额");
			old.checkCode("cash", account.getString("phone"), call.tail);
			return pageUrl(order(account, "cash", amount));
		});
		old.route("money/moneylog", call -> page(list(old.signedIn(call), "moneyLog"), call.des3("pageIndex")));
		old.route("invest/queryInvestLog", call -> page(list(old.signedIn(call), "investments"), call.des3("page")));
		// The path's last segment is the state: 1 unused, 2 used, 3 expired.
		old.route("ticket/queryTicketList/*", call -> {
			JSONArray list = new JSONArray();
			for (Object each : tickets(old.signedIn(call)))
				if (state((JSONObject) each).equals(call.tail))
					list.add(each);
			return page(list, call.des3("pageIndex"));
		});
	}

	/** A ticket's state: "2" used, "3" past its endTime, else "1". */
	private static String state(JSONObject ticket) {
		if (ticket.getBooleanValue("used"))
			return "2";
		return ticket.getString("endTime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0 ? "3" : "1";
	}

	/** One page of ten: {list, pageSize}, pageSize being the number of pages as the app reads it. */
	private static JSONObject page(JSONArray all, String number) throws Failure {
		int page;
		try {
			page = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			throw new Failure(400, "页码有误");
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * 10; i >= 0 && i < Math.min(all.size(), page * 10); i++)
			list.add(all.get(i));
		JSONObject data = new JSONObject();
		data.put("list", list);
		data.put("pageSize", Math.max(1, (all.size() + 9) / 10));
		return data;
	}

	private static JSONArray list(JSONObject account, String name) {
		if (account.getJSONArray(name) == null)
			account.put(name, new JSONArray());
		return account.getJSONArray(name);
	}

	/** The account's coupons: the seed's, each account with its own copy. */
	private JSONArray tickets(JSONObject account) {
		if (!account.containsKey("tickets")) {
			JSONArray tickets = new JSONArray();
			for (Object ticket : old.seed.getJSONArray("tickets"))
				tickets.add(((JSONObject) ticket).clone());
			account.put("tickets", tickets);
		}
		return account.getJSONArray("tickets");
	}

	/** An MB plan or a scattered loan of that id (the seed's own object), or null. */
	private JSONObject find(String id) {
		for (String kind : new String[] { "mbPlans", "scattPlans" })
			for (Object each : old.seed.getJSONArray(kind))
				if (((JSONObject) each).getString("projectID").equals(id))
					return (JSONObject) each;
		return null;
	}

	private JSONObject plan(String id) throws Failure {
		if (find(id) == null)
			throw new Failure(404, "项目不存在");
		return find(id);
	}

	private void buyRoutes() {
		// What SureBuy shows: the balance as a plain number and what is left to invest in the plan.
		old.route("mbproject/search/*", call -> {
			JSONObject account = old.signedIn(call);
			JSONObject plan = plan(call.tail);
			JSONObject data = new JSONObject();
			data.put("availableMoneyStr", new DecimalFormat("0.##").format(account.getDoubleValue("availableMoney")));
			data.put("financingAmount", plan.getDoubleValue("haveAmount"));
			data.put("yearRevenue", plan.getDoubleValue("yearRevenue"));
			data.put("startAmount", 100);
			return data;
		});
		old.route("mbinvest/*", call -> {
			JSONObject account = old.signedIn(call);
			JSONObject plan = plan(call.tail);
			double amount = Trade.amount(call.des3("investAmount"));
			if (amount < 100)
				throw new Failure(400, "投资金额必须不小于100");
			if (amount > account.getDoubleValue("availableMoney"))
				throw new Failure(400, "余额不足，请充值！");
			if (amount > plan.getDoubleValue("haveAmount"))
				throw new Failure(400, "您输入的金额大于该标的可投金额");
			JSONObject order = order(account, "invest", amount);
			order.put("projectID", plan.getString("projectID"));
			String ticketId = call.des3("ticketId");
			if (!ticketId.isEmpty()) {
				JSONObject ticket = ticket(account, ticketId);
				if (ticket == null || !state(ticket).equals("1"))
					throw new Failure(400, "该优惠券不可使用");
				order.put("ticketId", ticketId);
			}
			return pageUrl(order);
		});
	}

	private JSONObject ticket(JSONObject account, String quanId) {
		for (Object each : tickets(account))
			if (((JSONObject) each).getString("quanId").equals(quanId))
				return (JSONObject) each;
		return null;
	}

	private JSONObject order(JSONObject account, String kind, double amount) {
		JSONObject order = new JSONObject();
		order.put("id", String.valueOf(200001 + orders.size()));
		order.put("kind", kind);
		order.put("phone", account.getString("phone"));
		order.put("amount", amount);
		orders.put(order.getString("id"), order);
		return order;
	}

	private String pageUrl(JSONObject order) {
		return old.root() + "oldpay/" + order.getString("id");
	}

	/** Marks the phone's last order paid; returns its id, or null if it has none. */
	String payLast(String phone) {
		JSONObject last = null;
		for (JSONObject order : orders.values())
			if (order.getString("phone").equals(phone) && (last == null || order.getIntValue("id") > last.getIntValue("id")))
				last = order;
		if (last == null)
			return null;
		last.put("paid", true);
		return last.getString("id");
	}

	/** /oldpay/{id}: the billing stand-in page of an order (ApiServer.payPage). */
	void page(HttpExchange exchange) throws IOException {
		ApiServer.payPage(exchange, orders, old, this::apply);
	}

	/** A row of the money log (types as the app's MoneyRecordAdapter names them; direction 1 is "+"). */
	private static void log(JSONObject account, int type, int direction, double money) {
		JSONObject entry = new JSONObject();
		entry.put("type", type);
		entry.put("direction", direction);
		entry.put("money", money);
		entry.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		list(account, "moneyLog").add(0, entry);
	}

	/** Moves the balance and what can be withdrawn by the same amount. */
	private static void move(JSONObject account, double amount) {
		account.put("availableMoney", account.getDoubleValue("availableMoney") + amount);
		account.put("withdrawmax", Math.max(0, account.getDoubleValue("withdrawmax") + amount));
	}

	private void apply(JSONObject order) {
		JSONObject account = old.accounts.get(order.getString("phone"));
		double amount = order.getDoubleValue("amount");
		switch (order.getString("kind")) {
		case "bind":
			account.put("bankId", order.getString("bankId"));
			account.put("bankCard", order.getString("bankCard"));
			account.put("userBk", 1);
			break;
		case "charge":
			move(account, amount);
			log(account, 1, 1, amount);
			break;
		case "cash":
			move(account, -amount - 2);
			log(account, 8, 0, amount + 2);
			break;
		case "invest":
			JSONObject plan = find(order.getString("projectID"));
			move(account, -amount);
			log(account, 13, 0, amount);
			double rate = plan.getDoubleValue("yearRevenue");
			JSONObject ticket = order.containsKey("ticketId") ? ticket(account, order.getString("ticketId")) : null;
			if (ticket != null) {
				ticket.put("used", true);
				rate += ticket.getDoubleValue("rate");
				if (ticket.getDoubleValue("money") > 0) {
					move(account, ticket.getDoubleValue("money"));
					log(account, 6, 1, ticket.getDoubleValue("money"));
				}
			}
			JSONObject investment = new JSONObject();
			investment.put("projectID", plan.getIntValue("projectID"));
			investment.put("projectName", plan.getString("pname"));
			investment.put("tenderMoney", amount);
			investment.put("yield", rate);
			investment.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			investment.put("investPaid", 0);
			investment.put("investUnpaid", Math.round(amount * rate * plan.getIntValue("financingLimit") / 12) / 100.0);
			list(account, "investments").add(0, investment);
			break;
		}
		order.put("applied", true);
	}
}
