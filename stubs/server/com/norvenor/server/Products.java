package com.norvenor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvenor.server.ApiServer.Failure;

import java.util.Locale;

/**
 * Part of the stand-in API server: the fixed-term plans, the direct-invest loans and the experience
 * bid, from the seed data; their sold amounts and investment records are kept as they change.
 */
class Products {
	private final ApiServer server;
	private final JSONObject seed;

	Products(ApiServer server) {
		this.server = server;
		seed = server.seed.getJSONObject("products");
	}

	void register() {
		server.route("product/mbList", call -> list(seed.getJSONArray("mb")));
		server.route("product/looseList", call -> ApiServer.page(list(seed.getJSONArray("loose")), call));
		server.route("product/mbDetail", call -> detail(product("mb", call.get("productId"))));
		server.route("product/looseDetail", call -> detail(product("loose", call.get("productId"))));
		server.route("product/experienceDetail", call -> detail(seed.getJSONObject("experience")));
		server.route("data/weekRate", call -> {
			JSONObject rates = new JSONObject();
			rates.put("rates", server.seed.getJSONArray("weekRates"));
			return rates;
		});
		server.route("product/borrowInfo", call -> {
			JSONObject loan = product("loose", call.get("productId"));
			JSONObject borrower = new JSONObject();
			borrower.put("name", loan.getString("borrower"));
			borrower.put("borrowUse", loan.getString("borrowUse"));
			borrower.put("borrowType", loan.getIntValue("borrowType"));
			borrower.put("termRepay", loan.getString("termRepay"));
			return borrower;
		});
		server.route("product/borrowAuthList", call -> {
			product("loose", call.get("productId"));
			JSONArray list = new JSONArray();
			for (Object item : seed.getJSONArray("authentications")) {
				JSONObject auth = (JSONObject) ((JSONObject) item).clone();
				auth.put("url", server.url() + auth.getString("url"));
				list.add(auth);
			}
			return list;
		});
		server.route("product/investList", call -> {
			JSONObject page = new JSONObject();
			JSONArray records = seed.getJSONObject("records").getJSONArray(call.get("productId"));
			page.put("list", records == null ? new JSONArray() : records);
			return page;
		});
	}

	/** A plan, loan or the experience bid by id; a refused call when there is none. */
	JSONObject product(String kind, String id) throws Failure {
		for (Object item : kind.equals("experience") ? new JSONArray().fluentAdd(seed.get("experience")) : seed.getJSONArray(kind)) {
			if (((JSONObject) item).getString("id").equals(id))
				return (JSONObject) item;
		}
		throw new Failure(400, "产品不存在");
	}

	/** The rows of a list: each with its progress, sold over planned. */
	private static JSONArray list(JSONArray products) {
		JSONArray list = new JSONArray();
		for (Object item : products)
			list.add(detail((JSONObject) item));
		return list;
	}

	private static JSONObject detail(JSONObject product) {
		JSONObject row = (JSONObject) product.clone();
		row.put("progress", String.format(Locale.US, "%.1f%%", product.getDoubleValue("investAmount") * 100 / product.getDoubleValue("planAmount")));
		return row;
	}
}
