/*
 * Parses a redemption allowance: redemptions already made, free redemptions, fee rate and minimum
 * fee, each defaulting to 0 when absent. No fee is computed here.
 */
package com.norvenor.mode;

import org.json.JSONObject;

public class RedeemChance {
    public int hasRedeemedCount; // 已经赎回用户次数
    public int freeCount; // 赎回免费次数
    public double poundageRate; // 手续费率
    public double minPoundage; // 最低手续费

    public static RedeemChance parse(JSONObject jData) {
        RedeemChance model = new RedeemChance();
        model.hasRedeemedCount = jData.optInt("hasRedeemedCount", 0);
        model.freeCount = jData.optInt("freeCount", 0);
        model.poundageRate = jData.optDouble("poundageRate", 0);
        model.minPoundage = jData.optDouble("minPoundage", 0);
        return model;
    }
}
