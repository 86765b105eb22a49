/*
 * Builds a trade record from a JSON object. A missing amount or fee becomes 0, a missing time
 * becomes the current time, and a missing type code becomes 1, which is mapped through
 * TradeType.getType.
 */
package com.norvenor.mode;

import com.norvenor.enums.TradeType;

import java.io.Serializable;

import org.json.JSONObject;

public class TradeInfo implements Serializable {
	
	public double tradeAmount;
	
	public double cashFee;
	
	public long createTime;

	public TradeType tradeType = TradeType.ALL_RECORDS;
	
	public static TradeInfo parse(JSONObject jData) {
		TradeInfo model = new TradeInfo();
		model.tradeAmount = jData.optDouble("amt", 0);
		model.cashFee = jData.optDouble("cashFee", 0);
		model.createTime = jData.optLong("createTime", System.currentTimeMillis());
		model.tradeType = TradeType.getType(jData.optInt("tradeType", 1));
		return model;
	}

}
