/*
 * Reads holding amount, yesterday's earnings, total profit and the award day count from a JSON
 * object. Any missing key becomes 0, so parse fills in a value for every field.
 */
package com.norvenor.mode;

import org.json.JSONObject;

public class UserHoldingAmount {
	
	public double currentHold;//持有金额
	
	public double earningsYsd;//昨日收益
	
	public double totalUserProfit;//累计收益

	public int userGetAwardSurDays;// 领取天数
	
	public static UserHoldingAmount parse(JSONObject jData) {
		UserHoldingAmount model = new UserHoldingAmount();
		model.currentHold = jData.optDouble("currentHold", 0);
		model.earningsYsd = jData.optDouble("earningsYsd", 0);
		model.totalUserProfit = jData.optDouble("totalUserProfit", 0);
		model.userGetAwardSurDays = jData.optInt("userGetAwardSurDays", 0);
		return model;
	}

}
