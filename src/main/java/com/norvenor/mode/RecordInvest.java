/*
 * Parses one entry of an investment list: its time, mobile number and amount.
 */
package com.norvenor.mode;

import org.json.JSONObject;

public class RecordInvest {

    public long investTime;// 投资时间
    public String phoneNumber;// 手机号
    public double investAmount;// 投资金额

    public static RecordInvest parse(JSONObject jData) {
        RecordInvest rank = new RecordInvest();
        // A missing investTime becomes now, and a missing amount becomes 0.
        rank.investTime = jData.optLong("investTime",
                System.currentTimeMillis());
        rank.phoneNumber = jData.optString("mobile");
        rank.investAmount = jData.optDouble("investAmount", 0);
        return rank;
    }
}
